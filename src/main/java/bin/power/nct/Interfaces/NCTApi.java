/*
 * Retrofit service interface for the transit API's HTTP GET endpoints; each method returns void
 * and runs asynchronously, delivering the Gson-parsed body or the error to its Callback.
 */
package bin.power.nct.Interfaces;

import bin.power.nct.Models.BusTrackerModel;
import bin.power.nct.Models.StopLabel;
import bin.power.nct.Models.StopsModel;
import bin.power.nct.Pojos.SearchResults;
import bin.power.nct.Pojos.Service;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface NCTApi {
	@GET("/api/v1/services")
	public void getRoutes(Callback<List<Service>> cb);
	
	/**
	 * The route and direction arguments replace the matching braces in the URL path.
	 */
	@GET("/api/v1/fare/stop-labels-for-service/{route}/{direction}")
    public void GetStopsForRoute(
            @Path("route") String route, 
            @Path("direction") String direction, 
            Callback<List<StopLabel>> cb);
    
    @GET("/api/v1/departures/{stop_id}/realtime")
    public void getLiveDepartures(@Path("stop_id") String atco_code, Callback<List<BusTrackerModel>>cb);
    
    @GET("/api/v1/geo/search")
    public void getStopSearch(@Query("q") String q, Callback<StopsModel> cb);
    
    /**
     * Uses the same search endpoint as getStopSearch, but parses the response as SearchResults
     * instead of StopsModel.
     */
    @GET("/api/v1/geo/search")
    public void getSearchResults(@Query("q") String q, Callback<SearchResults> cb);
}
