/*
 * One stop on a service, with a favourite flag.
 */
package bin.power.nct.Models;

public class StopLabel{
	public String stop_name;
	public String atco_code;
	public boolean isFavourite;
}
