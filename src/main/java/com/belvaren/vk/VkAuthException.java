/*
 * Signals an API call attempted with no token; the VkAuth argument is not kept.
 */
package com.belvaren.vk;

public final class VkAuthException extends Exception {

	public VkAuthException(VkAuth vkAuth) {}
}
