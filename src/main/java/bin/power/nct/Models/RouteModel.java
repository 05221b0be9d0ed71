/*
 * Serializable route record whose raw per-direction stop lists are converted into StopsModel
 * lists.
 */
package bin.power.nct.Models;

import java.io.Serializable;
import java.util.List;

public class RouteModel implements Serializable {
private static final long serialVersionUID = 1L;

	public String route;
	public String line;
	public String updated_at;
	public List<RouteStopModel> outjourney;
	public List<RouteStopModel> injourney;
	public List<RouteStopModel> circularjourney;
	
	public List<StopsModel> stopsOut;	
	public List<StopsModel> stopsIn;	
	public List<StopsModel> stopsCircular;
	
	/**
	 * Appends and never clears, so a second call adds every stop again; all six lists must be
	 * non-null before calling.
	 */
	public void convertStops(){
		for(RouteStopModel s : outjourney){
			stopsOut.add(s.toStopModel());
		}
		
		for(RouteStopModel s : injourney){
			stopsIn.add(s.toStopModel());
		}
		
		for(RouteStopModel s : circularjourney){
			stopsCircular.add(s.toStopModel());
		}
	}
}
