/*
 * Parses a JSON response and keeps its integer post_id, or 0 when the text isn't JSON or has no
 * such key.
 */
package com.meltavex.api.connect.android.feed;

import com.meltavex.api.connect.android.ConnectLogger;
import com.meltavex.api.connect.android.common.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布Feed后返回的Feed的id
 * <p>
 * 解析成功返回Feed ID，解析失败，则返回Feed ID为0
 * 
 * 
 * 
 * 
 */
public final class FeedPostResult extends BaseResponse {
	private int postId;

	public FeedPostResult(String rawResponse) {
		postId = 0;
		try {
			JSONObject json = new JSONObject(rawResponse);
			// getInt also throws JSONException for a value it can't read as a number, and the
			// catch turns that into 0 as well.
			postId = json.getInt("post_id");
		} catch (JSONException e) {
			ConnectLogger.log(e.getMessage());
			this.postId = 0;
		}
	}

	public int getPostId() {
		return postId;
	}

	public String toString() {
		return (new StringBuilder()).append("post_id: ").append(postId)
				.toString();
	}
}
