/*
 * Holds a type string and a list of coordinates that Gson fills from the JSON keys type and
 * coordinates, and carries them between Android components as a Parcelable.
 */
package bin.power.nct.Pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result geometry, a GeoJSON point whose coordinates are longitude then latitude; the
 * parcel order is type, coordinates.
 */
public class Geometry implements Parcelable {
	/**
	 * These two label constants are read only by toString and spell the same keys as the
	 * SerializedName annotations below.
	 */
	private static final String FIELD_TYPE = "type";
	private static final String FIELD_COORDINATES = "coordinates";
	@SerializedName("type")
	private String mType;
	@SerializedName("coordinates")
	private List<Double> mCoordinates;
	public Geometry(){ }
	public void setType(String type){
		this.mType=type;
	}
	public String getType(){
		return this.mType;
	}
	public void setCoordinates(List<Double> coordinates){
		this.mCoordinates=coordinates;
	}
	public List<Double> getCoordinates(){
		return this.mCoordinates;
	}
	/**
	 * Always builds a new list, so null coordinates that are written come back empty here.
	 */
	public Geometry(Parcel in) {
		mType = in.readString();
		// The list has to exist before readList, because readList adds the parcelled items to a
		// list it is given instead of returning a new one.
		mCoordinates = new ArrayList<Double>();
		in.readList(mCoordinates, Double.class.getClassLoader());
	}
	@Override
	public int describeContents(){
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(mType);
		// The Parcel constructor must read these two values in this same order, or the type and
		// coordinates are misread.
		dest.writeList(mCoordinates);
	}
	/**
	 * Android finds this static CREATOR field by name to rebuild a Geometry, and it hands the
	 * parcel to the Parcel constructor.
	 */
	public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
		@Override
		public Geometry createFromParcel(final Parcel in) {
			return new Geometry(in);
		}
		@Override
		public Geometry[] newArray(final int size) {
			return new Geometry[size];
		}
	};
	@Override
	public String toString() {
		// Gives text such as "type = Point, coordinates = [1.5, 2.0]", with "null" for an unset
		// field.
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_TYPE).append(" = ").append(mType);
		builder.append(", ");
		builder.append(FIELD_COORDINATES).append(" = ").append(mCoordinates);
		return builder.toString();
	}
}
