/*
 * Turns the catalog service's selected suite into a PageInfo for JournalView.reload. The journal
 * moves between suites only through the selection held by the catalog service.
 */
package com.belvaren.massistant.journal;

import com.belvaren.massistant.service.CatalogService;
import com.belvaren.massistant.service.catalog.Suite;

/**
 * The journal's pages: the suites of the current assistant as the catalog service holds them,
 * the selected suite being the current page.
 */
public final class JournalContent {

	private final CatalogService catalogService;

	public JournalContent(CatalogService catalogService) {
		this.catalogService = catalogService;
	}

	/**
	 * @return the page of the selected suite, or null when there is no catalog or no suite
	 */
	public final PageInfo getCurrentPage() {
		if (catalogService == null) {
			return null;
		}
		Suite suite;
		try {
			suite = catalogService.selectedSuite();
		} catch (NullPointerException e) {
			// the suites have not been loaded yet
			return null;
		}
		if (suite == null) {
			return null;
		}
		// The back and forward flags are the negations of isFirstSuite and isLastSuite. With a
		// single suite, both are false and the page cannot turn.
		return new PageInfo(suite.getDisplayTitle(), suite.getDescription(), suite.getLabel(),
			!catalogService.isFirstSuite(), !catalogService.isLastSuite());
	}
}
