/*
 * Rebuilds ViewUtil.History objects from a parcel and allocates typed arrays of them for the
 * Parcelable machinery.
 */
package com.belvaren.massistant.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of <code>ViewUtil.History</code>.
 */
final class HistoryCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ViewUtil.History(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ViewUtil.History[size];
	}
}
