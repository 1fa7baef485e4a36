/*
 * Transfer kinds returned by Downloader.resolveType for a pair of downloaders.
 */
package com.belvaren.massistant.service.download;

public enum TransferType
{

	NONE,
	ASSISTANT_ASSISTANT,
	ASSISTANT_SUITE,
	SUITE_ASSISTANT,
	UPDATE_SUITE,
	SUITE_SUITE
}
