/*
 * Loads a skill from a directory on storage. The constructor builds an ordered list of search
 * directories, then loadMetadata reads META-INF/service.json and fills in the id, dialog path,
 * icon, weight, strings file name, product, features, languages, revision and learning fields.
 * loadMetadata depends on searchDirs already being set, because the dialog is located through
 * findFile. Lookups by name take the first search directory where the file exists, while
 * loadStrings merges every directory's strings file from last to first so that specific values
 * override general ones. Missing metadata, a missing id or dialog field, or an unfound dialog stop
 * construction with an exception.
 */
package com.belvaren.massistant.skills;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.util.DisplayDensity;
import com.belvaren.massistant.util.JsonUtils;
import com.belvaren.massistant.util.StorageDirs;
import com.belvaren.massistant.xml.XmlMapParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileSkill extends Skill {
	private static final String TAG = Skill.class.getSimpleName();

	/**
	 * Root directory of the skill; every other directory is resolved under it.
	 */
	private String path;

	private Drawable icon;
	/**
	 * Absolute path of the icon file, null when no icon was found.
	 */
	private String iconPath;
	private float weight;
	private String skillId;
	private String[] languages;
	private String langFile;
	private String dialogPath;
	private int apiLevel;
	/**
	 * Directories searched by findFile, most specific first; the skill root is always last.
	 */
	private final String[] searchDirs;
	private String product;
	private int revision;
	private Integer eduTime;
	private String eduProductAlias;

	public FileSkill(Context context, String path, int revision)
			throws FileNotFoundException, JSONException {
		super(context);
		this.path = path;
		List accepableDirs = new ArrayList();

		Configuration config = context.getResources().getConfiguration();
		Locale locale;
		if (config.locale != null)
			locale = config.locale;
		else {
			locale = Locale.getDefault();
		}

		String language = locale.getLanguage();
		String fullLang = locale.toString();

		File dir = resolveDir(language);
		// The locale directory is checked only when the language directory exists; with de_DE this
		// tries <path>/de and <path>/de/de_DE and adds the latter first.
		if ((dir.exists()) && (dir.isDirectory())) {
			File localeDir = resolveDir(language + File.separator + fullLang);
			if ((localeDir.exists()) && (localeDir.isDirectory())) {
				accepableDirs.add(localeDir.getAbsolutePath());
			}
			accepableDirs.add(dir.getAbsolutePath());
		}

		// Only the exact screen density directory is added here, without the fallbacks that
		// findIcon uses.
		String density = DisplayDensity.getDensityName(context);
		dir = resolveDir(density);
		if ((dir.exists()) && (dir.isDirectory()))
			accepableDirs.add(dir.getAbsolutePath());

		accepableDirs.add(path);

		this.searchDirs = ((String[]) accepableDirs.toArray(new String[accepableDirs.size()]));

		// Runs after searchDirs is assigned because resolving the dialog uses findFile.
		loadMetadata(context, revision);
	}

	public final File getBaseDir() {
		return new File(this.path);
	}

	private void loadMetadata(Context context, int defaultRevision)
			throws FileNotFoundException, JSONException {

		File file = new File(TextUtils.join(File.separator,
				new String[] { this.path, "META-INF/service.json" }));
		if (!file.exists()) {
			throw new FileNotFoundException(String.format(
					"Can't access metadata for skill located in [%s]",
					new Object[] { this.path }));
		}

		String content = StorageDirs.readFileToString(file.getPath());
		JSONObject metadata = new JSONObject(content);

		// A non-blank result names the required key that is absent and is reported in the error.
		String skillId = JsonUtils.firstMissingKey(metadata, "id", "dialog");
		if (!ArrayUtils.isBlank(skillId)) {
			throw new RuntimeException(String.format(
					"Metadata field [%s] is undefined for [%s]",
					new Object[] { skillId, this.path }));
		}

		this.skillId = metadata.getString("id");

		String iconName = null;
		if (metadata.has("icon")) {
			iconName = metadata.getString("icon");
			if (iconName != null) {

				// Icons are searched across the density fallbacks, and the bitmap is tagged with
				// the density of the directory it was found in so it scales relative to the
				// screen.
				SkillIcon skillIcon = findIcon(context, iconName);
				if (skillIcon != null) {
					this.iconPath = skillIcon.file.getAbsolutePath();
					File iconFile = skillIcon.file;
					BitmapFactory.Options options = new BitmapFactory.Options();
					Bitmap icon = BitmapFactory.decodeFile(iconFile.getPath(), options);
					icon.setDensity(skillIcon.density);
					this.icon = new BitmapDrawable(context.getResources(), icon);
				}
			}
		}

		String dialog = metadata.getString("dialog");
		// The dialog must exist in one of the search directories; its absolute path is fixed here
		// and reopened by openDialog.
		File dialogFile = findFile(dialog);
		if (dialogFile == null) {
			throw new RuntimeException(String.format(
					"Cannot get dialog [%s] for [%s]", new Object[] { dialog,
							this.path }));
		}
		this.dialogPath = dialogFile.getAbsolutePath();

		if (metadata.has("weight")) {
			// Weight defaults to 1 when absent and is returned by getScale.
			this.weight = ((float) metadata.getDouble("weight"));
		} else {
			this.weight = 1.0F;
		}

		if (metadata.has("lang-file")) {
			this.langFile = metadata.getString("lang-file");
		} else {
			// The default name is the id plus _strings.xml, so id weather gives
			// weather_strings.xml.
			this.langFile = String.format("%s_strings.xml",
					new Object[] { this.skillId });
		}
		this.product = null;
		// isNull is true both for an absent key and for an explicit JSON null, so product stays
		// null in either case.
		if (!(metadata.isNull("product"))) {
			this.product = metadata.getString("product");
		}
		if (metadata.has("uses-features")) {
			parseFeatures(metadata.getJSONArray("uses-features"));
		}

		if (metadata.has("languages")) {
			JSONArray languageArray = metadata.getJSONArray("languages");
			this.languages = new String[languageArray.length()];

			for (int i = 0; i < languageArray.length(); i++) {
				this.languages[i] = languageArray.getString(i);
			}
		}
		if (metadata.has("revision")) {
			this.revision = metadata.getInt("revision");
		} else {
			// A revision in the metadata takes precedence over the value passed to the
			// constructor.
			this.revision = defaultRevision;
		}
		if (metadata.has("eduTime")) {
			// eduTime and eduProductAlias stay null when absent, and a null eduTime makes
			// isLearnable false.
			eduTime = metadata.getInt("eduTime");
		}
		if (metadata.has("eduProductAlias")) {
			eduProductAlias = metadata.getString("eduProductAlias");
		}

	}

	private void parseFeatures(JSONArray features) throws JSONException {
		for (int i = 0; i < features.length(); i++) {
			String feature = features.getString(i);
			Matcher matcher = apiPattern.matcher(feature);
			// Every matching entry overwrites apiLevel, so the last match wins; with no match it
			// stays 0.
			if (matcher.matches()) {
				this.apiLevel = Integer.parseInt(matcher.group(1));
			}
		}
	}

	@Override
	public final Map loadStrings(Context context) {
		Map strings = new HashMap();
		// Iterates from the root back to the locale directory, so for a key defined in both the
		// root and <path>/de the de value is kept.
		for (int i = this.searchDirs.length - 1; i >= 0; i--) {
			Map dirStrings = readStringsFile(new File(this.searchDirs[i],
					this.langFile));
			if (dirStrings != null) {
				strings.putAll(dirStrings);
			}
		}
		return strings;
	}

	@Override
	public final InputStream openDialog() {
		File dialogFile = new File(this.dialogPath);

		InputStream stream = null;
		// Returns null if the dialog file no longer exists or cannot be opened.
		if (dialogFile.exists()) {
			try {
				stream = new FileInputStream(dialogFile);
			} catch (FileNotFoundException e) {
			}
		}

		return stream;
	}

	private static Map readStringsFile(File file) {
		// An absent file yields null, which loadStrings skips.
		if (file.exists())
			try {
				return XmlMapParser.parse2(new BufferedInputStream(new FileInputStream(file)));
			} catch (FileNotFoundException e) {
			}
		return null;
	}

	public final File findFile(String fileName) {
		File file = null;

		for (String currentDir : this.searchDirs) {
			// fileName may include subdirectories, since it is simply joined onto each search
			// directory.
			file = new File(TextUtils.join(File.separator, new String[] { currentDir,
					fileName }));
			if (file.exists()) {
				return file;
			}
		}

		return null;
	}

	private SkillIcon findIcon(Context context, String iconName) {
		File file;
		String density = DisplayDensity.getDensityName(context);

		String[] densitiesFallbacks = (String[]) densityFallbacks.get(density);
		for (String currentDensity : densitiesFallbacks) {
			File densityDir = resolveDir(currentDensity);
			// Icons are looked for only in density directories, never in the root.
			if (densityDir.exists()) {
				file = new File(densityDir, iconName);
				if (file.exists()) {
					// The density comes from the name of the directory where the icon was found,
					// not from the screen.
					return new SkillIcon(this, file, DisplayDensity.getDensity(currentDensity));
				}
			}
		}
		return null;
	}

	private File resolveDir(String lang) {
		// Used for language, locale and density subdirectories alike.
		return new File(TextUtils.join(File.separator, new String[] { this.path, lang }));
	}

	@Override
	public final Drawable getIcon() {
		return this.icon;
	}

	@Override
	public final String getIconUrl() {
		// Returns a plain filesystem path, not a URL, and null when no icon was found.
		return this.iconPath;
	}

	@Override
	public final String getSkillId() {
		return this.skillId;
	}

	@Override
	public final float getScale() {
		return this.weight;
	}

	@Override
	public final int getApiLevel() {
		return this.apiLevel;
	}

	@Override
	public final InputStream openFile(String file) {
		File stream = findFile(file);
		Context context = this.context;

		InputStream in = null;
		// Null when no search directory holds the file or it cannot be opened.
		if (stream != null) {
			try {
				in = new FileInputStream(stream);
			} catch (FileNotFoundException e) {
			}
		}
		return in;
	}

	@Override
	public final boolean supportsLanguage(String language) {
		// An absent or empty languages list accepts every language.
		if ((this.languages == null) || (this.languages.length == 0)) {
			return true;
		}
		for (String supportedLanguage : this.languages) {
			if (supportedLanguage.equals(language)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String getFullId() {
		String version = getVersion();

		// Null until a SkillField with a version has been set.
		return version != null ? String.format("%s.%s", new Object[] {
				this.skillId, version }) : null;
	}

	@Override
	public final String getProduct() {
		return this.product;
	}

	@Override
	public final int getRevision() {
		return this.revision;
	}

	@Override
	public final Integer getEduTime() {
		return eduTime;
	}

	@Override
	public final String getEduProductAlias() {
		return eduProductAlias;
	}
}
