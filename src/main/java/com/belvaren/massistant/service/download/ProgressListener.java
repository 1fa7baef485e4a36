/*
 * Per-chunk callback from the copy loop; returning false stops copying.
 */
package com.belvaren.massistant.service.download;

public interface ProgressListener
{
	boolean onProgress(long written);
}
