/*
 * Parcels one system cache entry's status, size, name and path; SystemCacheModelCreator must read
 * them back in this same order.
 */
package pelmelix.fg.module.deepclean.rubbish;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemCacheModel implements Parcelable {
	public static Parcelable.Creator CREATOR = new SystemCacheModelCreator();
	public String mName;
	public int mStatus = 0;
	public long mSize;
	public String mpath;

	@Override
	public int describeContents() {
		return 4;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(mStatus);
		parcel.writeLong(mSize);
		parcel.writeString(mName);
		parcel.writeString(mpath);
		return;
	}
}
