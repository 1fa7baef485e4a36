/*
 * Serves the "share" module, keeping its state in static fields shared by all instances: the
 * current source item, an edited item built field by field, and the last result string.
 * "saveSource" stores a ContentItem, "edit" discards pending edits, setProperty with "content.*"
 * names fills the edited item, and "commit" makes it the current source. "send..." then starts an
 * ACTION_SEND activity for the named package and for the class passed as the value, carrying text
 * composed from the source. isAllowedTarget rejects app labels that contain any of the stop words
 * loaded from resources.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.content.ContentType;

public class ShareService extends ServiceBase {
	static final String TAG = ShareService.class.getSimpleName();
	private static String result;
	private static ContentItem currentSource;
	private static ContentItem editedContent;
	String[] stopWords;

	// true when the label contains none of the stop words
	static boolean isAllowedTarget(ShareService service, String label, String packageName) {
		for (String stopWord : service.stopWords) {
			// The label is lowercased but the stop words are used as given, e.g. "bluetooth"
			// rejects the label "Bluetooth Share".
			if (label.toLowerCase().contains(stopWord)) {
				return false;
			}
		}
		return true;
	}

	public ShareService(MAssistantService service) {
		super(service);
		this.stopWords = service.getResources().getStringArray(
				R.array.applist_stopwords);
	}

	@Override
	public String getModuleName() {
		return "share";
	}

	@Override
	public Object dispatchValue(Activity activity, String s, Object obj) {
		Object value;
		if (s.startsWith("send")) {
			// Drops the first five characters, which are "send" and the one character after it.
			String packageName = s.substring(5);
			String className = (String) obj;
			Intent intent = new Intent("android.intent.action.SEND");
			if (currentSource == null) {
				value = "fail";
			} else {
				String text = currentSource.getText();
				String shareText = currentSource.getUrl();
				// With both text and URL the share text is "text URL" joined by a space; with only
				// one of them, that one is used; with neither, the result is "fail".
				if (!TextUtils.isEmpty(text)) {
					if (!TextUtils.isEmpty(shareText)) {
						shareText = String.format("%s %s", new Object[] {
								text, shareText });
					} else {
						shareText = text;
					}
				}
				if (TextUtils.isEmpty(shareText)) {
					value = "fail";
				} else {
					intent.setClassName(packageName, className);
					intent.setType("text/plain");
					intent.putExtra("android.intent.extra.SUBJECT",
							currentSource.getTitle());
					intent.putExtra("android.intent.extra.TITLE",
							currentSource.getTitle());
					intent.putExtra("android.intent.extra.TEXT",
							shareText);
					// If no activity matches the package and class, startActivity throws
					// ActivityNotFoundException.
					activity.startActivity(intent);
					value = "success";
					// The static result changes only on success; the "fail" results leave it as it
					// was.
					result = "success";
				}
			}
		} else if (s.equals("saveSource")) {
			// A null or non-ContentItem value clears the current source.
			if (!(obj instanceof ContentItem)) {
				currentSource = null;
				value = Boolean.FALSE;
			} else {
				currentSource = (ContentItem) obj;
				value = Boolean.TRUE;
			}
		} else {
			if (s.equals("edit")) {
				// The next "content.*" setProperty then starts a fresh ContentItem.
				editedContent = null;
				value = Boolean.TRUE;
			} else if (s.equals("commit")) {
				// The edited item replaces the source even when it is null because nothing was set
				// since "edit".
				currentSource = editedContent;
				value = Boolean.TRUE;
			} else {
				value = super.dispatchValue(activity, s, obj);
			}
		}
		return value;
	}

	@Override
	public Object getProperty(String s) {
		Object value = null;
		if ("appList".equals(s)) {
			// A new provider is created on every read.
			value = new ShareTargetProvider(this);
		} else if ("content".equals(s)) {
			value = currentSource;
		} else if ("flurryTag".equals(s)) {
			// "flurryTag" reads the image URL field, which is the field that setProperty
			// "content.flurryTag" writes.
			value = (currentSource != null ? currentSource.getImageUrl()
					: null);
		} else if ("result".equals(s)) {
			value = result;
		} else {
			// "content.contentType" is answered here; any other "content.x" goes to the base class
			// with the prefix removed, e.g. "content.title" becomes "title".
			if (s.startsWith("content")) {
				s = s.substring("content.".length());
				if (s.equals("contentType")) {
					value = (currentSource != null ? currentSource.getType()
							: null);
					return value;
				}
			}
			value = super.getProperty(s);
		}
		return value;
	}

	@Override
	public void setProperty(String s, Object obj) {
		if ("result".equals(s)) {
			// obj must be non-null, since toString is called on it.
			result = obj.toString();
		} else if (s.startsWith("content")) {
			String field = s.substring("content.".length());
			String fieldValue = (String) obj;
			// The edited item is created lazily, so even an unknown field name creates an empty
			// item and sets nothing on it.
			if (editedContent == null) {
				editedContent = new ContentItem();
			}
			if ("title".equals(field)) {
				editedContent.setTitle(fieldValue);
				return;
			} else if ("text".equals(field)) {
				editedContent.setText(fieldValue);
				return;
			} else if ("contentType".equals(field)) {
				// The value is upper-cased to match the enum constant; an unknown name makes
				// valueOf throw IllegalArgumentException.
				ContentType contentType = ContentType.valueOf(fieldValue.toUpperCase());
				editedContent.setType(contentType);
				return;
			} else if ("url".equals(field)) {
				editedContent.setUrl(fieldValue);
				return;
			} else if ("flurryTag".equals(field)) {
				editedContent.setImageUrl(fieldValue);
				return;
			} else if ("imageUrl".equals(field)) {
				// "imageUrl" is stored as the subtitle, not as the image URL.
				editedContent.setSubtitle(fieldValue);
				return;
			}
		} else {
			super.setProperty(s, obj);
		}
	}
}
