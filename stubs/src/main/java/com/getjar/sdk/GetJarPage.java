// Stand-in for the GetJar SDK's reward/purchase page (not on any public registry).
// As an app-store stand-in it sells nothing: showing the page answers at once that the page
// was closed without a purchase (a CloseResponse to the context's receiver).
package com.getjar.sdk;

import android.os.Bundle;

import com.getjar.sdk.response.CloseResponse;

public final class GetJarPage {

	private final GetJarContext context;

	public GetJarPage(GetJarContext context) {
		this.context = context;
	}

	/**
	 * The product is ignored here, while GetJar shows it on the page for purchase.
	 */
	public void setProduct(String productId, String productName, String productDescription, long amount) {
	}

	public void showPage() {
		if (context.receiver != null) {
			Bundle result = new Bundle();
			result.putSerializable("close", new CloseResponse());
			context.receiver.send(0, result);
		}
	}
}
