// Stand-in for the GetJar SDK's BlacklistedResponse (not on any public registry); carries no data.
package com.getjar.sdk.response;

import java.io.Serializable;

public class BlacklistedResponse implements Serializable {
}
