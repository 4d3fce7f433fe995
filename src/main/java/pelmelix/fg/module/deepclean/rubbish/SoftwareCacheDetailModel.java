/*
 * Carries one app cache entry's status, name, app, package, size, careful-delete flag and paths
 * across a Parcel; SoftwareCacheDetailModelCreator rebuilds it by reading the fields in the order
 * written here.
 */
package pelmelix.fg.module.deepclean.rubbish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SoftwareCacheDetailModel implements Parcelable {
	public static Parcelable.Creator CREATOR = new SoftwareCacheDetailModelCreator();
	public String mApp;
	public String mKey;
	public String mName;
	public List mPaths;
	public String mPkg;
	public boolean isAppDeleted;
	public int mStatus = 0;
	public long mTotalSize;
	public List mFiles;

	public boolean isCarefulDelete = false; //是否需要谨慎删除的标志

	public boolean[] val = {false};

	@Override
	public int describeContents() {
		return 6;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(mStatus);
		parcel.writeString(mName);
		parcel.writeString(mApp);
		parcel.writeString(mPkg);
		parcel.writeLong(mTotalSize);
		// The flag is copied into the reused one-element val array because it is written as a
		// boolean array.
		val[0] = isCarefulDelete;
		parcel.writeBooleanArray(val);
		parcel.writeStringList(mPaths);

		return;
	}
}
