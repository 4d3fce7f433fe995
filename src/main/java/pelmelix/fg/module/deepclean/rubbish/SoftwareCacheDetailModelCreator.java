/*
 * Rebuilds SoftwareCacheDetailModel for its CREATOR, reading status, name, app, package, size,
 * flag and paths in the order writeToParcel wrote them.
 */
package pelmelix.fg.module.deepclean.rubbish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class SoftwareCacheDetailModelCreator implements Parcelable.Creator {
	public final SoftwareCacheDetailModel[] newModelArray(int count) {
		return new SoftwareCacheDetailModel[count];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return readModel(parcel);
	}

	public final SoftwareCacheDetailModel readModel(Parcel parcel) {
		SoftwareCacheDetailModel model = new SoftwareCacheDetailModel();
		model.mStatus = parcel.readInt();
		model.mName = parcel.readString();
		model.mApp = parcel.readString();
		model.mPkg = parcel.readString();
		model.mTotalSize = parcel.readLong();
		// Reads into the model's own one-element val, so the written array must also hold exactly
		// one value.
		parcel.readBooleanArray(model.val);
		model.isCarefulDelete = model.val[0];
		// readStringList fills an existing list, so an empty one is created first.
		model.mPaths = new ArrayList();
		parcel.readStringList(model.mPaths);
		return model;
	}

	@Override
	public final Object[] newArray(int count) {
		return newModelArray(count);
	}
}
