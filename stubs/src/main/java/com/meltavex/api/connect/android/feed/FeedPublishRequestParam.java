// Stand-in for the Renren Connect SDK's feed-publish request parameters (renamed com.meltavex;
// on no public registry). Only the Parcel constructor its creator calls; it carries no fields.
package com.meltavex.api.connect.android.feed;

import android.os.Parcel;

public class FeedPublishRequestParam {

	FeedPublishRequestParam(Parcel parcel) {
	}
}
