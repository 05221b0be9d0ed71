/*
 * Serializable stop record that can be built from a stored Favourite.
 */
package bin.power.nct.Models;

import bin.power.nct.Favourite;

import java.io.Serializable;

public class StopsModel implements Serializable {
	public String commonname;
	public String localityname;
	public String ref;
	public String lat;
	public String lng;
	public String[] routesServed;
	
	public static StopsModel fromDatabase(Favourite fav){
		StopsModel stop = new StopsModel();
		stop.commonname = fav.getStop_name();
		stop.lat = fav.getLat();
		stop.lng = fav.getLng();
		stop.ref = fav.getStop_code();
		stop.localityname = fav.getStop_local_name();
		// Turns "36,37" into {"36","37"}; a null or empty stored value yields a null array rather
		// than an empty one, so readers must null-check routesServed.
		if(fav.getStops_served() != null && !fav.getStops_served().isEmpty()){
			stop.routesServed = fav.getStops_served().split(",");
		} else {
			stop.routesServed = null;
		}
		
		return stop;		
	}
}
