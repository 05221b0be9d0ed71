/*
 * Contract through which an implementer is handed a RouteModel to initialise from.
 */
package bin.power.nct.Interfaces;

import bin.power.nct.Models.RouteModel;

public interface IRoute {
	public void initialiseModel(RouteModel model);
}
