package com.belvaren.vk;

public interface VkAuthCallback {
	void onError(int errorCode);
    void onSuccess(OAuthToken token);
    void onCancel();
}
