// Stand-in for the GetJar SDK's DeviceUnsupportedResponse (not on any public registry).
package com.getjar.sdk.response;

import java.io.Serializable;
import java.util.Map;

public class DeviceUnsupportedResponse implements Serializable {

	private Map<String, String> deviceMetadata;

	public Map<String, String> getDeviceMetadata() {
		return deviceMetadata;
	}
}
