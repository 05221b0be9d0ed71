/*
 * Holds one live departure row as strings.
 */
package bin.power.nct.Models;

public class BusTrackerModel {
	public String busService;
	public String destinationName;
	public String departureType;
	public String time;
	public String minutes;
    
	public String toString(){
		String str = "";
		str += busService + "|";
		str += destinationName + "|";
		str += departureType + "|";
		str += time + "|";
		str += minutes;
		return str;
    }
	
	/**
	 * Joins the service text and the minutes text before parsing, so "36" and "5" give 365; any
	 * non-digit text throws NumberFormatException.
	 */
	public long GetID(){
		return Long.parseLong(busService + minutes);
	}
}
