/*
 * Forwards the login outcome to the caller's callback. On success it first stores the token on
 * VkAuth so that callApi already works inside onSuccess.
 */
package com.belvaren.vk;

final class VkCallbackAdapter implements VkAuthCallback {
	private VkAuth vkAuth;
	private VkAuthCallback callback;

	VkCallbackAdapter(VkAuth vkAuth, VkAuthCallback callback) {
		this.vkAuth = vkAuth;
		this.callback = callback;
	}
	
	@Override
	public void onError(int errorCode) {
		callback.onError(errorCode);
	}

	@Override
	public void onSuccess(VkToken token) {
		vkAuth.token = token;
		callback.onSuccess(token);
	}

	@Override
	public void onCancel() {
		callback.onCancel();
	}
}
