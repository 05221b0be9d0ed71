/*
 * Parcelable Gson model of one bus service from the services list: its id, name, description,
 * status Operation and Information list. Identity rests only on the numeric id, so equals and
 * hashCode treat two instances with the same id as the same service whatever their other fields
 * hold, which suits sets and list lookups. The Parcel constructor reads the nested Operation, the
 * id, the Information list, the name and the description in the same order that writeToParcel
 * writes them.
 */
package bin.power.nct.Pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Service implements Parcelable {
	private static final String FIELD_OPERATION = "operation";
	private static final String FIELD_ID = "id";
	private static final String FIELD_INFORMATION = "information";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_DESCRIPTION = "description";
	@SerializedName("operation")
	private Operation mOperation;
	@SerializedName("id")
	private long mId;
	@SerializedName("information")
	private List<Information> mInformations;
	@SerializedName("name")
	private String mName;
	@SerializedName("description")
	private String mDescription;
	public Service(){ }
	public void setOperation(Operation operation){
		this.mOperation=operation;
	}
	public Operation getOperation(){
		return this.mOperation;
	}
	public void setId(long id){
		this.mId=id;
	}
	public long getId(){
		return this.mId;
	}
	public void setInformations(List<Information> informations){
		this.mInformations=informations;
	}
	public List<Information> getInformations(){
		return this.mInformations;
	}
	public void setName(String name){
		this.mName=name;
	}
	public String getName(){
		return this.mName;
	}
	public void setDescription(String description){
		this.mDescription=description;
	}
	public String getDescription(){
		return this.mDescription;
	}
	
	/**
	 * For example, two Service objects with id 36 but different names are equal.
	 */
	@Override
    public boolean equals(Object obj) {
            return obj instanceof Service && ((Service) obj).getId() == mId;
    }
    @Override
    public int hashCode() {
            // Hashes the same value that equals compares, which keeps the equals/hashCode contract
            // for HashSet and HashMap use.
            return Long.valueOf(mId).hashCode();
    }
	
	public Service(Parcel in) {
		mOperation = in.readParcelable(Operation.class.getClassLoader());
		mId = in.readLong();
		// readTypedList fills a list that already exists, so an empty one is created first, and
		// each element is rebuilt with Information.CREATOR.
		mInformations = new ArrayList<Information>();
		in.readTypedList(mInformations, Information.CREATOR);
		mName = in.readString();
		mDescription = in.readString();
	}
	@Override
	public int describeContents(){
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags){
		// This order is the wire format; changing it requires the same change in the Parcel
		// constructor.
		dest.writeParcelable(mOperation, flags);
		dest.writeLong(mId);
		dest.writeTypedList(mInformations);
		dest.writeString(mName);
		dest.writeString(mDescription);
	}
	public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
		@Override
		public Service createFromParcel(final Parcel in) {
			return new Service(in);
		}
		@Override
		public Service[] newArray(final int size) {
			return new Service[size];
		}
	};
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_OPERATION).append(" = ").append(mOperation);
		builder.append(", ");
		builder.append(FIELD_ID).append(" = ").append(mId);
		builder.append(", ");
		builder.append(FIELD_INFORMATION).append(" = ").append(mInformations);
		builder.append(", ");
		builder.append(FIELD_NAME).append(" = ").append(mName);
		builder.append(", ");
		builder.append(FIELD_DESCRIPTION).append(" = ").append(mDescription);
		return builder.toString();
	}
}
