/*
 * Rebuilds SystemCacheModel for its CREATOR by reading status, size, name and path in
 * writeToParcel's order; reading out of order would misplace every later field.
 */
package pelmelix.fg.module.deepclean.rubbish;

import android.os.Parcel;
import android.os.Parcelable;

final class SystemCacheModelCreator implements Parcelable.Creator {
	public final SystemCacheModel[] newModelArray(int count) {
		return new SystemCacheModel[count];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return readModel(parcel);
	}

	public final SystemCacheModel readModel(Parcel parcel) {
		SystemCacheModel model = new SystemCacheModel();
		model.mStatus = parcel.readInt();
		model.mSize = parcel.readLong();
		model.mName = parcel.readString();
		model.mpath = parcel.readString();
		return model;
	}

	@Override
	public final Object[] newArray(int count) {
		return newModelArray(count);
	}
}
