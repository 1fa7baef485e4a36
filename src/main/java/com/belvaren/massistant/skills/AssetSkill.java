/*
 * Serves a skill packaged in the app assets under skills/<id>, answering metadata questions from a
 * SkillInfo and file requests from the shared AssetIndex listing. The constructor first runs
 * collectDirs, which probes the locale, language, density and root directories and caches each
 * listing in filesByDir, and only then runs loadIcon, which reads those cached listings. Lookups
 * of the dialog, files and paths scan dirs in order, so the most specific directory holding a name
 * wins. loadStrings walks the same order backwards so that specific strings override general ones.
 */
package com.belvaren.massistant.skills;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.model.HtmlLoader;
import com.belvaren.massistant.skills.definition.SkillInfo;
import com.belvaren.massistant.util.DisplayDensity;
import com.belvaren.massistant.xml.XmlMapParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

public class AssetSkill extends Skill {
	private static final String TAG = AssetSkill.class.getSimpleName();

	private SkillInfo meta;
	/**
	 * Directories with at least one entry, most specific first; built once by collectDirs.
	 */
	private String[] dirs;
	/**
	 * Maps an asset directory path to its file names; every probed directory is present, with an
	 * empty array when it has no entries.
	 */
	private final Map filesByDir;
	private BitmapDrawable icon;
	/**
	 * Asset path of the chosen icon, or null when none of the density directories holds it.
	 */
	private String assetPath;

	public AssetSkill(Context context, SkillInfo meta) {
		super(context);
		if (meta == null)
			throw new IllegalArgumentException("meta info null");
		this.meta = meta;
		if (context == null)
			throw new IllegalArgumentException("context null");
		this.filesByDir = new HashMap();
		// Must run before loadIcon, which finds icons only through the listings stored here.
		this.dirs = collectDirs(context);
		try {
			loadIcon(context, this.meta.getIcon());
		} catch (IOException e) {
			this.icon = null;
		}
	}

	private void loadIcon(Context context, String iconName) throws IOException {
		if (!ArrayUtils.isBlank(iconName)) {
			AssetManager assets = context.getAssets();
			int density;

			String densityName = DisplayDensity.getDensityName(context);

			density = 0;
			this.assetPath = null;
			String[] densities = (String[]) densityFallbacks.get(densityName);
			// Tries the density directories in fallback order for the current screen; on an hdpi
			// screen with the icon only in skills/<id>/xhdpi, the hdpi listing misses, the xhdpi
			// one matches and density becomes the xhdpi value.
			for (String dir : densities) {
				String path = TextUtils.join(File.separator, new String[] { "skills",
						this.meta.getId(), dir });
				String[] files = (String[]) this.filesByDir.get(path);
				if ((files == null) || (files.length == 0))
					continue;
				for (String file : files) {
					if (file.equals(iconName)) {
						density = DisplayDensity.getDensity(dir);
						this.assetPath = TextUtils
								.join(File.separator, new String[] { "skills",
										this.meta.getId(), dir, file });
						// Leaves only the inner loop; the check below ends the outer one.
						break;
					}
				}
				if (this.assetPath != null)
					break;
			}
			if (this.assetPath == null) {
				this.icon = null;
				return;
			}

			InputStream icon = assets.open(this.assetPath);
			if (icon == null) {

				return;
			}

			Bitmap bitmap = BitmapFactory.decodeStream(icon);
			if (bitmap == null) {
				this.icon = null;
				return;
			}

			// Tags the bitmap with the density of the directory it came from so the drawable
			// scales it relative to the screen.
			bitmap.setDensity(density);
			this.icon = new BitmapDrawable(context.getResources(), bitmap);
			return;
		}
	}

	@Override
	public final Drawable getIcon() {
		return this.icon;
	}

	@Override
	public final String getSkillId() {
		return this.meta.getId();
	}

	@Override
	public final float getScale() {
		return this.meta.getWeight();
	}

	@Override
	public final int getRevision() {
		return this.meta.getRevision();
	}

	@Override
	public final String getProduct() {
		return this.meta.getProduct();
	}

	@Override
	public final Map loadStrings(Context context) {
		Map result = new HashMap();
		AssetManager assets = context.getAssets();
		// Walks dirs backwards so the root is merged first and each more specific directory
		// overwrites its keys; a key in both skills/<id> and skills/<id>/fr ends up with the fr
		// value.
		for (int i = this.dirs.length - 1; i >= 0; i--) {
			String dir = this.dirs[i];
			String[] files = (String[]) this.filesByDir.get(dir);
			if ((files == null) || (files.length == 0))
				continue;
			for (String file : files) {
				if (file.equals(this.meta.getLangFileName())) {
					String path = TextUtils.join(File.separator, new String[] { dir, file });
					// An unreadable strings file is skipped and the remaining directories still
					// merge.
					try {
						Map strings = XmlMapParser.parse2(assets.open(path));
						if (strings != null) {
							result.putAll(strings);
						}
					} catch (IOException e) {
					}
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final InputStream openDialog() {
		String name = this.meta.getDialog();
		try {
			AssetManager assets = this.context.getAssets();
			// The first directory in dirs that holds the dialog name wins; null when none does or
			// opening fails.
			for (String dir : this.dirs) {
				String[] files = (String[]) this.filesByDir.get(dir);
				for (String file : files) {
					if (file.equals(name)) {
						return assets.open(TextUtils.join(File.separator,
								new String[] { dir, name }));
					}
				}
			}

		} catch (IOException e) {
		}

		return null;
	}

	@Override
	public final boolean supportsLanguage(String language) {
		String[] supportedLanguages = this.meta.getLanguages();
		// No language list means every language is accepted.
		if ((supportedLanguages == null) || (supportedLanguages.length == 0))
			return true;

		for (String lang : supportedLanguages) {
			if (lang.equals(language)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int getApiLevel() {
		// The first feature that fully matches apiPattern decides, so
		// com.belvaren.everfriends.api.12 gives 12; with no match the level is 0.
		for (String feature : (List<String>) this.meta.getFeatures()) {
			Matcher matcher = apiPattern.matcher(feature);
			if (matcher.matches()) {
				return Integer.parseInt(matcher.group(1));
			}
		}
		return 0;
	}

	private String[] collectDirs(Context context) {
		ArrayList result = new ArrayList();
		AssetIndex index = AssetIndex.getInstance(context);
		// Without the asset listing there are no directories, so every later lookup finds nothing.
		if (index == null)
			return new String[0];

		Configuration config = context.getResources().getConfiguration();
		Locale locale;
		// Falls back to the default locale when the configuration has none.
		if (config.locale != null)
			locale = config.locale;
		else {
			locale = Locale.getDefault();
		}

		String language = locale.getLanguage();
		String fullLang = locale.toString();

		String[] files;
		String[] emptyArray = new String[0];

		// For a fr_CA locale this probes skills/<id>/fr and then skills/<id>/fr/fr_CA.
		String basePath = TextUtils.join(File.separator, new String[] { "skills",
				this.meta.getId(), language });
		files = index.listFiles(basePath);
		// The locale-specific directory is probed only when the language directory has entries,
		// and it is placed before the language directory in the result.
		if ((files == null) || (files.length <= 0)) {
			this.filesByDir.put(basePath, emptyArray);
		} else {
			String localePath = TextUtils.join(File.separator, new String[] { "skills",
					this.meta.getId(), language, fullLang });
			String[] localeFiles = index.listFiles(localePath);
			if ((localeFiles == null) || (localeFiles.length <= 0)) {
				this.filesByDir.put(localePath, emptyArray);
			} else {
				result.add(localePath);
				this.filesByDir.put(localePath, localeFiles);
			}

			result.add(basePath);
			this.filesByDir.put(basePath, files);
		}

		String densityName = DisplayDensity.getDensityName(context);

		String[] densities = (String[]) densityFallbacks.get(densityName);
		// Density directories are added in fallback order, so for an xhdpi screen the order is
		// xhdpi, hdpi, mdpi.
		for (String dir : densities) {
			basePath = TextUtils
					.join(File.separator, new String[] { "skills", this.meta.getId(), dir });
			files = index.listFiles(basePath);
			if ((files == null) || (files.length <= 0))
				this.filesByDir.put(basePath, emptyArray);
			else {
				result.add(basePath);
				this.filesByDir.put(basePath, files);
			}
		}

		// The skill root comes last and so is the final fallback.
		basePath = TextUtils.join(File.separator, new String[] { "skills", this.meta.getId() });
		files = index.listFiles(basePath);
		if ((files == null) || (files.length <= 0))
			this.filesByDir.put(basePath, emptyArray);
		else {
			result.add(basePath);
			this.filesByDir.put(basePath, files);
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public final InputStream openFile(String name) {
		for (String dir : dirs) {
			// Only directories from dirs are scanned, and each of them was stored with a non-empty
			// listing, so files is never null here.
			String[] files = (String[]) this.filesByDir.get(dir);
			for (String file : files) {
				if (file.equals(name)) {
					AssetManager assets = context.getAssets();
					String path = TextUtils
							.join(File.separator, new String[] { dir, file });
					try {
						// Returns null when opening fails instead of trying later directories.
						return assets.open(path);
					} catch (IOException e) {
						return null;
					}
				}
			}
		}
		return null;
	}

	public final String getBasePath() {
		// No separator is inserted between the base URL and the id.
		return HtmlLoader.getSkillsBaseUrl() + this.meta.getId();
	}

	public final String resolvePath(String name) {
		for (String dir : dirs) {
			String[] files = (String[]) filesByDir.get(dir);
			for (String file : files) {
				// The name is joined straight onto getBasePath, so the subdirectory where it was
				// found does not appear in the URL.
				if (file.equals(name)) {
					return getBasePath() + File.separatorChar + name;
				}
			}
		}
		return null;
	}

	public final AssetFileDescriptor openFileDescriptor(String name) {
		for (String dir : dirs) {
			String[] files = (String[]) filesByDir.get(dir);
			for (String file : files) {
				if (file.equals(name)) {
					AssetManager assets = context.getAssets();
					String path = TextUtils
							.join(File.separator, new String[] { dir, file });
					try {
						// openFd gives a descriptor with a start offset and length into the asset
						// data.
						return assets.openFd(path);
					} catch (IOException e) {
						return null;
					}
				}
			}
		}
		return null;
	}

	@Override
	public final String getIconUrl() {
		// Uses the standard Android asset URL scheme; assetPath is set only when loadIcon found an
		// icon.
		return "file:///android_asset/" + assetPath;
	}

	public final String getMetaPath() {
		// Returns the icon name from the metadata.
		return meta.getIcon();
	}

	@Override
	public final Integer getEduTime() {
		return meta.getEduTime();
	}

	@Override
	public final String getEduProductAlias() {
		return meta.getEduProductAlias();
	}
}
