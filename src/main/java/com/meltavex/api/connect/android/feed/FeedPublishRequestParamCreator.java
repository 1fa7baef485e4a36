/*
 * Parcelable.Creator that Android uses to rebuild FeedPublishRequestParam objects from a Parcel
 * through that class's Parcel constructor, and to make typed arrays of it.
 */
package com.meltavex.api.connect.android.feed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可通过Parcelable接口创建相应类对象（FeedPublishRequestParam）
 * 
 * 
 */

final class FeedPublishRequestParamCreator implements
		Parcelable.Creator<FeedPublishRequestParam> {
	public FeedPublishRequestParamCreator() {
	}

	public FeedPublishRequestParam createFromParcel(Parcel parcel) {
		return new FeedPublishRequestParam(parcel);
	}

	public FeedPublishRequestParam[] newArray(int size) {
		return new FeedPublishRequestParam[size];
	}
}
