// Stand-in for the GetJar SDK's CloseResponse (not on any public registry); carries no data.
package com.getjar.sdk.response;

import java.io.Serializable;

public class CloseResponse implements Serializable {
}
