/*
 * Looks up a keyword in a wiki and exposes the found page to scripts under the module name wiki.
 * Scripts set keyword, run getInfo, then read success, link and text; onStart must run first to
 * build the WikiClient from the wiki_url resource. Each setProperty call notifies the registry
 * listener, and the service registers with RegistrySync on start and unregisters on disable.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.wiki.SearchResult;
import com.belvaren.wiki.WikiClient;

public class WikiService extends ServiceBase {

	private static final String TAG = WikiService.class.getSimpleName();
	private WikiClient wikiClient;
	private SearchResult wikiPage;
	private String keyword;

	public WikiService(MAssistantService assistantService) {
		super(assistantService);
	}

	@Override
	public final String getModuleName() {
		return "wiki";
	}

	@Override
	public final void onStart() {
		super.onStart();

		String wikiUrl = context.getResources().getString(R.string.wiki_url);
		this.wikiClient = new WikiClient(wikiUrl);

		RegistrySync.getInstance(context).addRegistry(this);
	}

	@Override
	public final void onDisable() {
		super.onDisable();
		RegistrySync.getInstance(context).removeRegistry(this);
	}

	@Override
	public final Object getProperty(String name) {
		// When no page has been found, link and text fall through to the base class instead.
		if ("link".equalsIgnoreCase(name)) {
			if (wikiPage != null) {
				return wikiPage.getUrl();
			}
		} else if ("text".equalsIgnoreCase(name)) {

			if (wikiPage != null) {
				return wikiPage.getText();
			}

		} else if ("success".equalsIgnoreCase(name)) {

			return (wikiPage != null);

		} else if ("keyword".equalsIgnoreCase(name)) {

			return keyword;

		}
		return super.getProperty(name);
	}

	@Override
	public final void setProperty(String name, Object param) {

		if ("keyword".equalsIgnoreCase(name)) {
			keyword = (String) param;
		} else {
			super.setProperty(name, param);
		}

		// The listener is notified even when the name was handed to the base class.
		if (listener != null) {
			listener.onRegistryUpdated(this);
		}
	}

	@Override
	public final Object dispatchValue(Activity caller, String name, Object value) {
		Object result;
		if ("getInfo".equalsIgnoreCase(name)) {

			// An empty or null keyword fails without sending a request.
			if (TextUtils.isEmpty(keyword)) {
				result = false;
			} else {
				wikiPage = wikiClient.search(keyword);
				// A failed search records wikierror when the network is available and nointernet
				// otherwise, as the errors service's last code.
				if (wikiPage == null) {
					ErrorService errorService = (ErrorService) assistantService.getService("errors");
					if (ArrayUtils.isNetworkAvailable(context)) {
						errorService.saveLastCode("wikierror");
					} else {
						errorService.saveLastCode("nointernet");
					}
				} else {
					// the found text is too short, fall back to the page summary
					if (!wikiPage.hasSubstantialText(50)) {
						// The summary replaces the page even when it comes back null, which then
						// makes getInfo return false.
						wikiPage = wikiClient.fetchPageSummary(keyword);
					}
				}
				result = (wikiPage != null);
			}
		} else {
			result = super.dispatchValue(caller, name, value);
		}
		return result;
	}
}
