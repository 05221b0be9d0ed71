/*
 * One stop on a route, convertible to the StopsModel used elsewhere.
 */
package bin.power.nct.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStopModel implements Serializable {
	public String common_name;
	public String indicator;
	public String lat;
	
	/**
	 * The JSON key "long" is a Java keyword, so it is mapped onto lng.
	 */
	@SerializedName("long")
	public String lng;
	public String naptan;
	public String atco;
	public String landmark;
	public String street;
	
	public StopsModel toStopModel(){
		StopsModel stop = new StopsModel();
		stop.commonname = common_name;
		stop.lat = lat;
		stop.lng = lng;
		// indicator fills localityname and atco fills ref; naptan, landmark and street are not
		// carried over.
		stop.localityname = indicator;
		stop.ref = atco;
		return stop;
	}
}
