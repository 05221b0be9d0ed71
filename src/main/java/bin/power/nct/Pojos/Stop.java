/*
 * Parcelable Gson model of one stop in search results: its names, a reference, coordinates, a
 * direction and a favourite flag. Gson fills the fields from the JSON keys, and setFavourite lets
 * callers mark a stop afterwards. The Parcel constructor reads the seven values back in exactly
 * the order writeToParcel writes them, so any new field must be added at the same position in
 * both.
 */
package bin.power.nct.Pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Stop implements Parcelable {
	private static final String FIELD_COMMONNAME = "commonname";
	private static final String FIELD_LOCALITYNAME = "localityname";
	private static final String FIELD_REF = "ref";
	private static final String FIELD_LAT = "lat";
	private static final String FIELD_DIRECTION = "direction";
	private static final String FIELD_LNG = "lng";
	private static final String FIELD_FAVOURITE = "favourite";
	
	@SerializedName("commonname")
	private String mCommonname;
	@SerializedName("localityname")
	private String mLocalityname;
	@SerializedName("ref")
	private String mRef;
	/**
	 * Latitude is held as a number while lng below stays a string, so the two go through different
	 * Parcel calls.
	 */
	@SerializedName("lat")
	private double mLat;
	@SerializedName("direction")
	private String mDirection;
	@SerializedName("lng")
	private String mLng;
	@SerializedName("favourite")
	private boolean mFavourite;
	public Stop(){ }
	public void setCommonname(String commonname){
		this.mCommonname=commonname;
	}
	public String getCommonname(){
		return this.mCommonname;
	}
	public void setLocalityname(String localityname){
		this.mLocalityname=localityname;
	}
	public String getLocalityname(){
		return this.mLocalityname;
	}
	public void setRef(String ref){
		this.mRef=ref;
	}
	public String getRef(){
		return this.mRef;
	}
	public void setLat(double lat){
		this.mLat=lat;
	}
	public double getLat(){
		return this.mLat;
	}
	public void setDirection(String direction){
		this.mDirection=direction;
	}
	public String getDirection(){
		return this.mDirection;
	}
	public void setLng(String lng){
		this.mLng=lng;
	}
	public String getLng(){
		return this.mLng;
	}
	public void setFavourite(boolean fav){
		this.mFavourite = fav;
	}
	
	public boolean getFavourite(){
		return this.mFavourite;
	}
	public Stop(Parcel in) {
		mCommonname = in.readString();
		mLocalityname = in.readString();
		mRef = in.readString();
		mLat = in.readDouble();
		mDirection = in.readString();
		mLng = in.readString();
		// The flag travels as the text "true" or "false"; parseBoolean turns "true" in any case
		// into true, and anything else, including null, into false.
		mFavourite = Boolean.parseBoolean(in.readString());
	}
	@Override
	public int describeContents(){
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(mCommonname);
		dest.writeString(mLocalityname);
		dest.writeString(mRef);
		dest.writeDouble(mLat);
		dest.writeString(mDirection);
		dest.writeString(mLng);
		// String concatenation yields "true" or "false", matching the parse in the Parcel
		// constructor.
		dest.writeString(""+mFavourite);
	}
	public static final Parcelable.Creator<Stop> CREATOR = new Parcelable.Creator<Stop>() {
		@Override
		public Stop createFromParcel(final Parcel in) {
			return new Stop(in);
		}
		@Override
		public Stop[] newArray(final int size) {
			return new Stop[size];
		}
	};
	/**
	 * Produces text such as "commonname = A, localityname = B, ref = C, lat = 0.0, direction = D,
	 * lng = E"; the favourite flag is not included.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_COMMONNAME).append(" = ").append(mCommonname);
		builder.append(", ");
		builder.append(FIELD_LOCALITYNAME).append(" = ").append(mLocalityname);
		builder.append(", ");
		builder.append(FIELD_REF).append(" = ").append(mRef);
		builder.append(", ");
		builder.append(FIELD_LAT).append(" = ").append(mLat);
		builder.append(", ");
		builder.append(FIELD_DIRECTION).append(" = ").append(mDirection);
		builder.append(", ");
		builder.append(FIELD_LNG).append(" = ").append(mLng);
		return builder.toString();
	}
}
