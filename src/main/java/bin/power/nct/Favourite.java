/*
 * Plain data holder for one saved stop row. It keeps the stop's code, two names, coordinates, a
 * favourite flag and the stops it serves, with one getter and setter per field. Nothing here
 * checks or converts values, so any field can be null.
 */
package bin.power.nct;

/**
 * Entity mapped to table FAVOURITE.
 */
public class Favourite {

    private String stop_code;
    private String stop_name;
    /**
     * Latitude and longitude are held as text, not numbers, and nothing in this class parses or
     * checks them.
     */
    private String lat;
    private String lng;
    private String stop_local_name;
    /**
     * A boxed Boolean, so it can be null, and reading it into a plain boolean would then throw.
     */
    private Boolean is_favourite;
    private String stops_served;

    /** Arguments follow the column order of FavouriteDao.Properties. */
    public Favourite(String stop_code, String stop_name, String lat, String lng, String stop_local_name, Boolean is_favourite, String stops_served) {
        this.stop_code = stop_code;
        this.stop_name = stop_name;
        this.lat = lat;
        this.lng = lng;
        this.stop_local_name = stop_local_name;
        this.is_favourite = is_favourite;
        this.stops_served = stops_served;
    }

    public String getStop_code() {
        return stop_code;
    }

    public void setStop_code(String stop_code) {
        this.stop_code = stop_code;
    }

    public String getStop_name() {
        return stop_name;
    }

    public void setStop_name(String stop_name) {
        this.stop_name = stop_name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getStop_local_name() {
        return stop_local_name;
    }

    public void setStop_local_name(String stop_local_name) {
        this.stop_local_name = stop_local_name;
    }

    public Boolean getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(Boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getStops_served() {
        return stops_served;
    }

    public void setStops_served(String stops_served) {
        this.stops_served = stops_served;
    }

}
