/*
 * Parcelable Gson model of a geographic search response: a type string, a Geometry and a list of
 * Stop. After it is parsed from the search endpoint, it can be passed between Android components
 * through a Parcel. The constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package bin.power.nct.Pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchResults implements Parcelable {
	private static final String FIELD_TYPE = "type";
	private static final String FIELD_GEOMETRY = "geometry";
	private static final String FIELD_STOPS = "stops";
	@SerializedName("type")
	private String mType;
	@SerializedName("geometry")
	private Geometry mGeometry;
	@SerializedName("stops")
	private List<Stop> mStops;
	public SearchResults(){ }
	public void setType(String type){
		this.mType=type;
	}
	public String getType(){
		return this.mType;
	}
	public void setGeometry(Geometry geometry){
		this.mGeometry=geometry;
	}
	public Geometry getGeometry(){
		return this.mGeometry;
	}
	public void setStops(List<Stop> stops){
		this.mStops=stops;
	}
	public List<Stop> getStops(){
		return this.mStops;
	}
	public SearchResults(Parcel in) {
		mType = in.readString();
		// The class loader lets the Parcel find Geometry's creator when it rebuilds the nested
		// object.
		mGeometry = in.readParcelable(Geometry.class.getClassLoader());
		// readTypedList fills a list that already exists rather than returning one, so an empty
		// list is created first.
		mStops = new ArrayList<Stop>();
		in.readTypedList(mStops, Stop.CREATOR);
	}
	@Override
	public int describeContents(){
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(mType);
		// Only the stops' contents are written; on reading, Stop.CREATOR rebuilds each element.
		dest.writeParcelable(mGeometry, flags);
		dest.writeTypedList(mStops);
	}
	public static final Parcelable.Creator<SearchResults> CREATOR = new Parcelable.Creator<SearchResults>() {
		@Override
		public SearchResults createFromParcel(final Parcel in) {
			return new SearchResults(in);
		}
		@Override
		public SearchResults[] newArray(final int size) {
			return new SearchResults[size];
		}
	};
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_TYPE).append(" = ").append(mType);
		builder.append(", ");
		builder.append(FIELD_GEOMETRY).append(" = ").append(mGeometry);
		builder.append(", ");
		builder.append(FIELD_STOPS).append(" = ").append(mStops);
		return builder.toString();
	}
}
