package com.belvaren.massistant.service;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.HtmlLoader;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.skills.AssetSkill;
import com.belvaren.massistant.skills.FileSkill;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Module "html" has two load modes: a page with key=value parameters built through HtmlLoader, or
 * a URL loaded in the invisible web view.
 */
public class HtmlService extends ServiceBase implements TextFormatter {

	final static String TAG = HtmlService.class.getSimpleName();

	private final Map params;
	private String html;
	WebViewClient webViewClient;
	/**
	 * A signaler for the asynchronous loading process; released when loading
	 * ends or the service is enabled again.
	 */
	CountDownLatch loadLatch;
	/**
	 * The result of the last page load.
	 */
	Boolean loadResult;

	/**
	 * Returns the web view client of the service, creating it on first use.
	 */
	static WebViewClient getWebViewClient(HtmlService service) {
		// Created lazily. This check is not guarded by a lock.
		if (service.webViewClient == null) {
			service.webViewClient = new HtmlPageClient(service, (byte) 0);
		}
		return service.webViewClient;
	}

	public HtmlService() {
		params = new HashMap();
		loadResult = false;
	}

	public HtmlService(MAssistantService service) {
		super(service);
		params = new HashMap();
		loadResult = false;
	}

	@Override
	public final void onEnable() {
		super.onEnable();
		// Releases a thread blocked in dispatchCall. It then returns whatever loadResult holds,
		// which is false if the load never reported.
		if (loadLatch != null) {
			loadLatch.countDown();
		}
	}

	/**
	 * A dispatchCall used to initiate module to load data and then get results
	 * in its properties.
	 * 
	 * @param method
	 *            the called method, only "load" is handled here
	 * @param params
	 *            an arguments containing URL to load with optional parameters
	 * 
	 * @return a success of operation
	 */
	@Override
	public final Object dispatchCall(Activity activity, String moduleManager, String method, Object params[]) {
		Object result;

		if ("load".equals(method)) {
			if (params == null || params.length == 0) {
				result = Boolean.FALSE;
			} else {
				String url = null;
				String skillName = moduleManager;

				// With more than one argument, params[1..] become properties. With exactly one,
				// the URL is loaded in the web view and the call blocks.
				if (params.length > 1) {
					// reflect arguments as call parameters
					this.params.clear();
					url = String.valueOf(params[0]);
					for (int i = 1; i < params.length; i++) {
						if (!(params[i] instanceof String)) {
							continue;
						}

						// The limit of 2 keeps later '=' in the value: "q=a=b" gives key "q" and
						// value "a=b". Non-strings and items without '=' are skipped.
						String[] parts = ((String) params[i]).split("=", 2);
						if (parts.length == 2) {
							this.params.put(parts[0], parts[1]);
						}
					}

					// From here the variable holds page text. The order is: activity preparation,
					// variable expansion, then image and CSS paths. A null page still answers
					// TRUE.
					url = HtmlLoader.loadHtml(context, moduleManager, url);
					if (url != null) {
						// let the activity process the page first
						if (activity instanceof Main) {
							url = ((Main) activity).localize(url);
						}

						// substitute global and skill-local resources
						url = VariableExpander.expandText(context, url);
						url = resolveResourcePaths(skillName, url, IMAGE_PATTERN, 1);
						url = resolveResourcePaths(skillName, url, CSS_PATTERN, 1);
					}

					this.html = url;
					result = Boolean.TRUE;
				} else {
					// load the url in the invisible web view
					loadLatch = null;
					url = String.valueOf(params[0]);
					String encodedUrl = url;
					// Encodes each query key and value, for example "a?x=1 2" becomes "a?x=1+2".
					// Splitting "x=" yields only "x", so a bare "=" is lost. The encoded form is
					// only stored; the raw URL is what gets loaded.
					int pos = url.indexOf("?") + 1;
					if (pos > 0) {
						String[] parts = url.substring(pos).split("&");
						for (int i = 0; i < parts.length; i++) {
							String part = parts[i];
							String[] values = part.split("=");
							for (int j = 0; j < values.length; j++)
								values[j] = URLEncoder.encode(values[j]);
							parts[i] = TextUtils.join("=", (Object[]) values);
						}
						encodedUrl = url.substring(0, pos) + TextUtils.join("&", (Object[]) parts);
					}
					this.html = encodedUrl;

					View view = activity.findViewById(R.id.invisibleWebView);
					if (!(view instanceof WebView)) {
						result = Boolean.FALSE;
					} else {
						// wait until the web view reports the result
						loadLatch = new CountDownLatch(1);
						loadResult = false;
						WebView webView = (WebView) view;
						webView.post(new LoadUrlTask(this, webView, url));
						try {
							loadLatch.await();
						} catch (InterruptedException e) {
							return Boolean.FALSE;
						}
						result = loadResult;
					}
				}
			}
		} else {
			result = super.dispatchCall(activity, moduleManager, method, params);
		}
		return result;
	}

	/**
	 * Group 1 is the path inside the quotes, so the surrounding src="…" and href="…" stay intact.
	 */
	private static final Pattern IMAGE_PATTERN = Pattern.compile("src=\"(.+?(jpg|png|gif|bmp))\"");
	private static final Pattern CSS_PATTERN = Pattern.compile("href=\"(.+?\\.css)\"");

	private String resolveResourcePaths(String skillName, String url, Pattern pattern, int group) {
		SkillManager sm = SkillManager.getInstance(this.context);
		SkillEntry entry;
		String result = url;
		// Text is returned unchanged when the skill is not a Skill, which includes null.
		if (!((entry = sm.getSkill(skillName)) instanceof Skill)) {
			return url;
		}

		Matcher matcher = pattern.matcher(url);

		StringBuilder sb = new StringBuilder();
		int firstMark = 0;
		while (matcher.find()) {
			String val = matcher.group(group);

			String replacement;

			// we have to substitute skill-local resources with distributed
			// attributes if they're available
			if (entry instanceof FileSkill) {
				FileSkill fskill = (FileSkill) entry;
				File file = fskill.findFile(val);
				if (file != null) {
					replacement = file.getAbsolutePath();
				} else {
					replacement = val;
				}

			} else if (entry instanceof AssetSkill) {
				AssetSkill aSkill = (AssetSkill) entry;
				String path = aSkill.resolvePath(val);
				if (path != null) {
					replacement = path;
				} else {
					replacement = val;
				}
			} else {
				replacement = val;
			}

			// concatenate substrings wrapping replacement
			sb.append(url.substring(firstMark, matcher.start(group)));
			// put replacement marked
			sb.append(replacement);
			// remember the position of rest substrings
			firstMark = matcher.end(group);
		}
		sb.append(url.substring(firstMark));
		result = sb.toString();
		return result;
	}

	/**
	 * Gives access to returned HTML.
	 */
	@Override
	public final Object getProperty(String name) {

		Object result;
		if ("result".equals(name)) {
			result = this.html;
		} else if (this.params.containsKey(name)) {
			// Parameters shadow base properties of the same name; "result" always wins.
			result = (String) this.params.get(name);
		} else {
			result = super.getProperty(name);
		}
		return result;
	}

	@Override
	public final String getModuleName() {
		return "html";
	}

	@Override
	public final String format2(String format, Object value) {
		EncodingType et;
		try {
			// The format must match an EncodingType constant name exactly, such as "encoded".
			et = EncodingType.valueOf(format);
		} catch (IllegalArgumentException e) {
			throw new ModuleException(String.format("Format %s is NOT known to %s", format, getModuleName()));
		}

		String result;

		switch (et) {
		case encoded:
			if (value instanceof String) {
				String incoming = (String) value;
				try {
					incoming = URLEncoder.encode(incoming, "UTF-8");
					result = incoming;
				} catch (UnsupportedEncodingException e) {
					result = (String) value;
				}
			} else {
				// Non-string values are converted to text but not encoded.
				result = String.valueOf(value);
			}
			break;

		default:
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", format, getModuleName()));
		}

		return result;
	}
}
