// Stand-in for the GetJar SDK's PurchaseSucceededResponse (not on any public registry).
package com.getjar.sdk.response;

public class PurchaseSucceededResponse extends PurchaseResponse {
}
