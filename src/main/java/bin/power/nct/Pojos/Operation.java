/*
 * Parcelable, Gson-mapped status for a service, with a plain-text message and an HTML message.
 * Gson fills the private fields by their JSON names. The Parcel constructor and writeToParcel move
 * the same three strings through an Android Parcel. The constructor's read order must match the
 * write order, or values land in the wrong fields.
 */
package bin.power.nct.Pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Operation implements Parcelable {
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_MESSAGE_TEXT = "message_text";
	private static final String FIELD_MESSAGE_HTML = "message_html";
	@SerializedName("status")
	private String mStatus;
	@SerializedName("message_text")
	private String mMessageText;
	@SerializedName("message_html")
	private String mMessageHtml;
	public Operation(){ }
	public void setStatus(String status){
		this.mStatus=status;
	}
	public String getStatus(){
		return this.mStatus;
	}
	public void setMessageText(String messageText){
		this.mMessageText=messageText;
	}
	public String getMessageText(){
		return this.mMessageText;
	}
	public void setMessageHtml(String messageHtml){
		this.mMessageHtml=messageHtml;
	}
	public String getMessageHtml(){
		return this.mMessageHtml;
	}
	public Operation(Parcel in) {
		mStatus = in.readString();
		mMessageText = in.readString();
		mMessageHtml = in.readString();
	}
	@Override
	public int describeContents(){
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(mStatus);
		dest.writeString(mMessageText);
		dest.writeString(mMessageHtml);
	}
	/**
	 * Android uses this to rebuild instances, including the Operation nested inside a Service
	 * parcel.
	 */
	public static final Parcelable.Creator<Operation> CREATOR = new Parcelable.Creator<Operation>() {
		@Override
		public Operation createFromParcel(final Parcel in) {
			return new Operation(in);
		}
		@Override
		public Operation[] newArray(final int size) {
			return new Operation[size];
		}
	};
	/**
	 * Produces text such as "status = x, messageText = y, messageHtml = z"; null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_STATUS).append(" = ").append(mStatus);
		builder.append(", ");
		builder.append("messageText").append(" = ").append(mMessageText);
		builder.append(", ");
		builder.append("messageHtml").append(" = ").append(mMessageHtml);
		return builder.toString();
	}
}
