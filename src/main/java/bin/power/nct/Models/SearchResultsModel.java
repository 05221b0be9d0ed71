/*
 * A result type label with its list of matching stops.
 */
package bin.power.nct.Models;

import java.util.List;

public class SearchResultsModel {
	public String type;
	public List<StopsModel> stops;
}
