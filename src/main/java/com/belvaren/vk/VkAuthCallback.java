/*
 * Receives exactly one outcome of a VK login dialog: an error code, a token, or a cancel.
 */
package com.belvaren.vk;

public interface VkAuthCallback {
	void onError(int errorCode);
    void onSuccess(VkToken token);
    void onCancel();
}
