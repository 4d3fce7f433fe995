/*
 * Describes one category of system rubbish, whose mType takes one of the type codes 0 to 5, and
 * parcels its status, name, size, type, careful-delete flag and paths.
 * SystemRubbishTypeModelCreator reads these back in that order, and mFiles is not written.
 */
package pelmelix.fg.module.deepclean.rubbish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SystemRubbishTypeModel implements Parcelable {

	public static final int TYPE_BROKEN_APK = 4;
	public static final int TYPE_EMPTY_DIRECTORY = 3;
	public static final int TYPE_SOFT_LOG_FILE = 1;
	public static final int TYPE_SOFT_TEMP_FILE = 0;
	public static final int TYPE_SYS_CAMERA_CACHE = 5;
	public static final int TYPE_USELESS_FILE = 2;
	public static Parcelable.Creator CREATOR = new SystemRubbishTypeModelCreator();
	public List mFiles;
	public String mName;
	public List mPaths;
	public int mStatus = 0;
	public long mTotalSize;
	public int mType;
	public boolean isCarefulDelete; //是否需要谨慎删除的标志

	public boolean[] val = {false};

	@Override
	public int describeContents() {
		return 6;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(mStatus);
		parcel.writeString(mName);
		parcel.writeLong(mTotalSize);
		parcel.writeInt(mType);
		// As in the cache detail model, the flag travels as the one-element val array.
		val[0] = isCarefulDelete;
		parcel.writeBooleanArray(val);
		parcel.writeStringList(mPaths);
		return;
	}
}
