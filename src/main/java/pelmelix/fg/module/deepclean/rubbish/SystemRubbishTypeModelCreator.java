/*
 * Rebuilds SystemRubbishTypeModel for its CREATOR from fields read in writeToParcel's order,
 * ending with the careful-delete array and the path list.
 */
package pelmelix.fg.module.deepclean.rubbish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class SystemRubbishTypeModelCreator implements Parcelable.Creator {
	public final SystemRubbishTypeModel[] newModelArray(int count) {
		return new SystemRubbishTypeModel[count];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return readModel(parcel);
	}

	public final SystemRubbishTypeModel readModel(Parcel parcel) {
		SystemRubbishTypeModel model = new SystemRubbishTypeModel();
		model.mStatus = parcel.readInt();
		model.mName = parcel.readString();
		model.mTotalSize = parcel.readLong();
		model.mType = parcel.readInt();
		// The one-element val receives the written array, and its value is then copied into
		// isCarefulDelete.
		parcel.readBooleanArray(model.val);
		model.isCarefulDelete = model.val[0];
		model.mPaths = new ArrayList();
		parcel.readStringList(model.mPaths);
		return model;
	}

	@Override
	public final Object[] newArray(int count) {
		return newModelArray(count);
	}
}
