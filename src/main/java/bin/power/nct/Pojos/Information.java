/*
 * Holds a title and a URL that Gson fills from the JSON keys title and url, and carries them
 * between Android components as a Parcelable.
 */
package bin.power.nct.Pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Link to further information about a service; the parcel order is title, url.
 */
public class Information implements Parcelable {
	/**
	 * These label constants are read only by toString and spell the same keys as the
	 * SerializedName annotations.
	 */
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_URL = "url";
	@SerializedName("title")
	private String mTitle;
	@SerializedName("url")
	private String mUrl;
	public Information(){ }
	public void setTitle(String title){
		this.mTitle=title;
	}
	public String getTitle(){
		return this.mTitle;
	}
	public void setUrl(String url){
		this.mUrl=url;
	}
	public String getUrl(){
		return this.mUrl;
	}
	/**
	 * Reads the two strings back in the order writeToParcel writes them, so swapping either side
	 * swaps the title and the url.
	 */
	public Information(Parcel in) {
		mTitle = in.readString();
		mUrl = in.readString();
	}
	@Override
	public int describeContents(){
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(mTitle);
		dest.writeString(mUrl);
	}
	public static final Parcelable.Creator<Information> CREATOR = new Parcelable.Creator<Information>() {
		@Override
		public Information createFromParcel(final Parcel in) {
			return new Information(in);
		}
		@Override
		public Information[] newArray(final int size) {
			return new Information[size];
		}
	};
	@Override
	public String toString() {
		// Builds text such as "title = Timetable, url = …", with "null" for an unset field.
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_TITLE).append(" = ").append(mTitle);
		builder.append(", ");
		builder.append(FIELD_URL).append(" = ").append(mUrl);
		return builder.toString();
	}
}
