/*
 * Keeps a catalogue of animation types, each held as a Question keyed by its name. The types are
 * split into a committed map and a pending map, and both are saved to an XML file at filePath
 * together with the resource and pending-resource version codes. The factory methods open that XML
 * from app assets or from a file. The full constructor first parses regions.xml and resources.xml
 * from the file's parent directory, then feeds the stream to AnimationTypesXmlHandler, which fills
 * the maps and bundles directly, and finally opens a SoundManager. New types are extracted under a
 * "_new" name and staged as pending. commitPendingAnimations swaps them into place, installs any
 * staged resources.zip and rewrites the file.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

import com.belvaren.massistant.animation.sound.SoundManager;

/**
 * Represents a set of available animation types
 *
 */
public class AnimationTypeSet extends AnimationTables implements BitmapProvider {
	static final String TAG = AnimationTypeSet.class.getSimpleName();

	/**
	 * Shared by every instance and by the static copyFile; it does the zip extraction and the
	 * stream copying.
	 */
	private static final ZipExtractor fileUtils = new ZipExtractor();

	
	/**
	 * Caller-supplied label; it is only stored here and handed back by getSource.
	 */
	private String source;	
	/**
	 * The XML file that save overwrites. Its parent directory also holds resources.xml and
	 * regions.xml and is the root passed to SoundManager.
	 */
	private String filePath;
	/**
	 * Holds the animation type folders, their "_new" and "_old" variants, and a staged
	 * resources.zip. When null, addPendingAnimationType does nothing.
	 */
	private String directory;

	/**
	 * resources is the installed bundle, and pendingResources is a version waiting for
	 * commitPendingAnimations to install directory/resources.zip.
	 */
	ResourceBundle resources;
	ResourceBundle pendingResources;

	/**
	 * Committed types keyed by Question key. AnimationTypesXmlHandler writes into this map and
	 * into pendingAnimationTypes directly through package access.
	 */
	protected Map animationTypes = new HashMap();
	Map pendingAnimationTypes = new HashMap();

	private SoundManager helper;

	/**
	 * Used by create: it loads nothing and only makes sure the directory exists.
	 */
	private AnimationTypeSet(String filePath, String directory) {
		this.filePath = filePath;
		this.directory = directory;
		ensureDirectory();
	}

	/**
	 * Parses app resources and sounds
	 * 
	 * @param context
	 * @param filePath
	 * @param fromFile
	 * @param source
	 * @param folder
	 * @param fromAssets
	 */
	private AnimationTypeSet(Context context, String filePath,
			InputStream fromFile, String source, String folder,
			boolean fromAssets, boolean haveAssetFallback) {
		// Delegating first sets filePath and directory, which the path helpers below need.
		this(filePath, folder);
		this.source = source;

		// try regions
		try {
			// Each load step has its own try block, so a missing regions.xml does not stop
			// resources or types from loading. Errors are dropped, and the set may come back
			// partly filled.
			String regionsXmlPath = getRegionsXmlPath();
			parseRegions(regionsXmlPath);

		} catch (Exception e) {
		}

		try {
			// load resources.xml at initialization
			String resourcesXmlPath = getResourcesXmlPath();
			// parseResources creates an empty bundle before it opens the file, so a missing
			// resources.xml still leaves a bundle. The types XML below relies on that, because its
			// Resources element can only store a version on an existing bundle.
			parseResources(resourcesXmlPath);
		} catch (Exception e) {
		}

		if (fromFile != null)
			try {
				XMLReader xmlReader = SAXParserFactory.newInstance()
						.newSAXParser().getXMLReader();

				// The handler puts every parsed type straight into this object's maps.
				AnimationTypesXmlHandler animationTypesXmlHandler = new AnimationTypesXmlHandler(
						this);
				xmlReader.setContentHandler(animationTypesXmlHandler);
				xmlReader.parse(new InputSource(fromFile));

			} catch (Exception e) {
			}

		// load sound files at initialization
		if (fromAssets)
			helper = SoundManager.openFromAssets(context);
		else {
			// Sounds come from the parent directory plus folder. If that yields null, assets are
			// used only when haveAssetFallback is set. Otherwise helper stays null, and pause,
			// resume and release do nothing.
			helper = SoundManager.openFromFile(getParentDirectory(), folder,
					context);
			if (helper == null) {
				if (haveAssetFallback) {
					// failed to load sound files - using assets
					helper = SoundManager.openFromAssets(context);
				}
			}
		}
	}

	/**
	 * Returns a new AnimationTypeSet
	 * that will persist itself in the given file
	 * 
	 * @param filePath
	 * @param directory
	 * @return
	 */
	public static AnimationTypeSet create(String filePath, String directory) {
		// The returned set starts empty, so its first save writes only what is added afterwards.
		return new AnimationTypeSet(filePath, directory);
	}

	/**
	 * Constructs an AnimationTypeSet and fills it from an XML file
	 * in the application's assets.
	 * 
	 * @param context The application's context
	 * @param assetsPath The path of the animation type listing file in app assets
	 * @return A new instance. Returns null if it cannot be created.
	 */
	public static AnimationTypeSet openFromAssets(Context context, String assetsPath
			, String filePath, String directory, String source
			, boolean haveAssetFallback) {
		InputStream inputStream = null;
		AnimationTypeSet typeSet = null;
		try {
			// Returns null only if the asset cannot be opened or the constructor throws. Parse
			// errors inside the constructor are swallowed and still yield an instance. Sounds are
			// taken from assets, while filePath still names where save writes.
			inputStream = context.getAssets().open(assetsPath);
			
			typeSet = new AnimationTypeSet(context, filePath, inputStream
					, source, directory, true, haveAssetFallback);
			
		} catch (Exception e) {
			typeSet = null;
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
				}
		}
		return typeSet;
	}

	/**
	 * Constructs an AnimationTypeSet and fills it from an XML file
	 * on the device's external storage.
	 * 
	 * @param context The application's context
	 * @param filePath The Xml file path
	 * @return A new instance. Returns null if it cannot be created.
	 */
	public static AnimationTypeSet openFromFile(Context context, String filePath
			, String folder, String source, boolean haveAssetFallback) {
		InputStream inputStream = null;
		AnimationTypeSet typeSet = null;
		try {
			// The stream is closed in finally once the constructor has consumed it, whether or not
			// construction succeeded.
			inputStream = new BufferedInputStream(new FileInputStream(filePath));
	
			typeSet = new AnimationTypeSet(context, filePath, inputStream,
					source, folder, false, haveAssetFallback);
		} catch (Exception e) {
			typeSet = null;
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
				}
		}
		return typeSet;
	}

	public final List getAnimationTypes() {
		// A new list built from the committed types only; pending types are not included.
		return new ArrayList(animationTypes.values());
	}

	/**
	 * Rewrites the whole file each time. If the file cannot be opened for writing, the method
	 * returns without saving. The element and attribute names it writes are the ones
	 * AnimationTypesXmlHandler reads back.
	 */
	private void save() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			return;
		}

		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(fos, "UTF-8");
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "AnimationTypes");

			// Committed types go out as AnimationType and pending types as PendingAnimationType.
			// Each has one AnimationList child per Choice. For example, a type with weight 1 gets
			// location="external".
			if (animationTypes != null && animationTypes.isEmpty() == false) {
				Iterator itr = animationTypes.values().iterator();
				while (itr.hasNext()) {
					Question animationType = (Question) itr.next();
					serializer.startTag(null, "AnimationType");
					serializer.attribute(null, "name", animationType.getKey());
					serializer.attribute(null, "versionCode", animationType
							.getHint());
					serializer.attribute(null, "size", animationType
							.getCountText());
					String location = locationToString(animationType
							.getWeight());
					serializer.attribute(null, "location", location);

					List animationList = animationType.getChoices();
					if (animationList != null)
						for (Iterator i = animationList.iterator(); i.hasNext();) {
							Choice list = (Choice) i.next();
							serializer.startTag(null, "AnimationList");
							serializer.attribute(null, "name", list.getText());
							serializer.attribute(null, "count", Integer
									.toString(list.getValue()));
							serializer.endTag(null, "AnimationList");
						}
					serializer.endTag(null, "AnimationType");
				}
			}
			if (pendingAnimationTypes != null
					&& pendingAnimationTypes.isEmpty() == false) {
				Iterator itr = pendingAnimationTypes.values().iterator();
				while (itr.hasNext()) {
					Question animationType = (Question) itr.next();
					serializer.startTag(null, "PendingAnimationType");
					serializer.attribute(null, "name", animationType.getKey());
					serializer.attribute(null, "versionCode", animationType
							.getHint());
					serializer.attribute(null, "size", animationType
							.getCountText());
					String location = locationToString(animationType
							.getWeight());
					serializer.attribute(null, "location", location);
					List animationList = animationType.getChoices();
					if (animationList != null)
						for (Iterator i = animationList.iterator(); i.hasNext();) {
							Choice list = (Choice) i.next();
							serializer.startTag(null, "AnimationList");
							serializer.attribute(null, "name", list.getText());
							serializer.attribute(null, "count", Integer
									.toString(list.getValue()));
							serializer.endTag(null, "AnimationList");
						}
					serializer.endTag(null, "PendingAnimationType");
				}
			}
			// A Resources or PendingResources element is written only when its bundle has a
			// non-null version.
			if (resources != null) {
				if (resources.version != null) {
					serializer.startTag(null, "Resources");
					serializer.attribute(null, "versionCode", resources.version);
					serializer.endTag(null, "Resources");
				}
			}
			if (pendingResources != null) {
				if (pendingResources.version != null) {
					serializer.startTag(null, "PendingResources");
					serializer.attribute(null, "versionCode",
							pendingResources.version);
					serializer.endTag(null, "PendingResources");
				}
			}
			serializer.endTag(null, "AnimationTypes");

			serializer.endDocument();
			serializer.flush();
			fos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * The inverse of the mapping in AnimationTypesXmlHandler: 0 is "assets" and 1 is "external".
	 * Any other weight gives null.
	 */
	private static String locationToString(int location) {
		switch (location) {
		case 0:
			return "assets";
		case 1:
			return "external";
		default:
			return null;
		}
	}

	/**
	 * @param key
	 * @return true if animation type exists in current animation type set or in
	 *         pending
	 */
	public final boolean containsAnimationType(String key) {
		 
		return (animationTypes != null && animationTypes.containsKey(key))
				|| (pendingAnimationTypes != null && pendingAnimationTypes
						.containsKey(key));
	}

	/**
	 * retrieves the question object
	 * 
	 * @param key
	 * @return animation type question
	 */
	public final Question getAnimationType(String key) {
		// When a key is in both maps, the committed entry is returned.
		Question question = null;
		if (animationTypes != null)
			question = (Question) animationTypes.get(key);
		if (question == null && pendingAnimationTypes != null)
			question = (Question) pendingAnimationTypes.get(key);
		return question;
	}

	/**
	 * returns the source of the file
	 * 
	 * @return
	 */
	public final String getSource() {
		return source;
	}

	/**
	 * returns the target directory
	 * 
	 * @return target directory
	 * 
	 */
	public final String getDirectory() {
		return directory;
	}

	/**
	 * Adds a new animation type to pending list .
	 * @param pathToUnzipFrom
	 * this is the zip file path of animation type
	 */
	public final synchronized void addPendingAnimationType(Question animationType
			, String pathToUnzipFrom) {
		// Starts true so that a type with no zip path, such as an asset type, is staged without
		// extraction.
		boolean success = true;
		if (directory == null) {
			return;
		}

		// Weight 1 is saved as location "external".
		animationType.setWeight(1);
		if (pathToUnzipFrom != null) { // may be an asset question
			// Extraction is given the key and the key with "_new" appended, for example "birds"
			// and "birds_new". commitPendingAnimations later looks for directory/birds_new. The
			// type is staged and saved only if extraction reports success.
			success = fileUtils.extractWithPrefix(pathToUnzipFrom,
					directory, animationType.getKey(), String.format(
							"%s_new", animationType.getKey()));
		}
		if (success) {
			pendingAnimationTypes.put(animationType.getKey(), animationType);
			save();
		}
	}

	/**
	 * Commits the pending changes
	 */
	public final synchronized void commitPendingAnimations(Context context) {

		// For a key such as "birds", the current "birds" is renamed to "birds_old", then
		// "birds_new" is renamed to "birds", and then "birds_old" is deleted. Moving the old entry
		// aside first frees the target name. Rename results are not checked, and the type moves to
		// the committed map either way.
		for (Iterator itr = pendingAnimationTypes.values().iterator(); itr
				.hasNext();) {
			Question animationType = (Question) itr.next();
			String name = animationType.getKey();
			File target = new File(directory, name);
			if (target.exists())
				target.renameTo(new File(directory, String.format("%s_old",
						name)));
			name = animationType.getKey();
			target = new File(directory, String.format("%s_new", name));
			if (target.exists())
				target.renameTo(new File(directory, String.format("%s", name)));

			deleteInDirectory(String.format("%s_old", animationType.getKey())); 

			animationTypes.put(animationType.getKey(), animationType);
		}
		// Cleared after the loop, because removing entries while iterating values() would break
		// the iterator.
		pendingAnimationTypes.clear();

		// Installs the zip that setPendingResources moved into directory, then removes the zip and
		// the staged bundle so they are not installed twice.
		if (pendingResources != null) {
			String zipPath = new File(directory, "resources.zip")
					.getAbsolutePath();
			installResources(context, pendingResources.version, zipPath);
			new File(directory, "resources.zip").delete();
			pendingResources = null;
		}

		save();
	}

	/**
	 * The name is resolved inside directory. A target that does not exist counts as deleted.
	 */
	private boolean deleteInDirectory(String targetFileOrDirectory) {
		boolean success = true;
		File toBeDeleted = new File(directory, 
				targetFileOrDirectory);
		if (toBeDeleted.exists()) {
			success = deleteRecursively(new File(directory, 
					targetFileOrDirectory));
		}

		return success;
	}
	
	/**
	 * Deletes children before their parent, because File.delete removes only empty directories. It
	 * stops at the first child that fails, and then the short-circuit && leaves the target in
	 * place.
	 */
	private static boolean deleteRecursively(File target) {
		boolean success = true;
		if (target.isDirectory()) {
			File[] children = target.listFiles();
			for (File child : children)
				if (!deleteRecursively(child)) {
					success = false;
					break;
				}
		}

		return success && target.delete();
	}

	/**
	 * Deletes all animation types, pending ones, resources and sound files
	 */
	public final synchronized void clearAll() {
		// Committed types are deleted by their plain name and pending ones by their "_new" name.
		// This method does not call save, so the file keeps listing the types until the next save.
		Iterator itr = animationTypes.keySet().iterator();
		while (itr.hasNext())
			deleteInDirectory((String) itr.next());

		itr = pendingAnimationTypes.keySet().iterator();
		while (itr.hasNext())
			deleteInDirectory(String.format("%s_new", (String) itr.next()));

		animationTypes.clear();
		pendingAnimationTypes.clear();

		if (resources != null) {
			String path = getResourcesXmlPath();
			resources.deleteFiles(path);
		}

		if (helper != null) {
			helper.deleteSoundFiles();
		}
	}

	/**
	 * This also changes the parent directory from which resources.xml, regions.xml and the sounds
	 * are resolved.
	 */
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setDirectory(String directory) {
		this.directory = directory;
		ensureDirectory();
	}

	/**
	 * Creates any missing parent folders as well; the result of mkdirs is not checked.
	 */
	private void ensureDirectory() {
		if (directory != null) {
			File dirFile = new File(directory);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
	}

	/**
	 * Sets pending resources
	 * 
	 * @param version
	 *            Version of the pending resources
	 * @param path
	 *            Path of the resources.zip file
	 */
	public final synchronized void setPendingResources(String version
			, String path) {
		// The zip is moved rather than copied. A version is staged only if the rename succeeds,
		// and a failed rename is not reported. The change reaches the XML file only at a later
		// save.
		if (new File(path).renameTo(new File(directory, "resources.zip")))
			pendingResources = new ResourceBundle(this, version);
	}

	/**
	 * Called from commitPendingAnimations. It removes the old resources.xml and background image,
	 * then extracts the zip into directory. It copies resources.xml and regions.xml from there
	 * into the parent directory, deletes the extracted copies, reparses both files and replaces
	 * the sounds.
	 */
	private synchronized void installResources(Context context, String version
			, String zipPath) {  
		if (resources != null)
			resources.deleteFiles(getResourcesXmlPath());
		boolean extracted = false;
		extracted = fileUtils.extractTo(zipPath, directory);
		if (extracted) {

			// load resources.xml
			String newPath = getResourcesXmlPath();

			// The new bundle carries the committed version. parseResources keeps this bundle
			// because it is non-null, and it sets the bundle's background.
			resources = new ResourceBundle(this, version);
			String extractedPath = String.format("%s/resources.xml", directory);
			if (copyFile(extractedPath, newPath)) {
				new File(extractedPath).delete();
				try {
					resources.owner.parseResources(newPath);
				} catch (Exception e) {
				}
			}

			// load regions.xml
			newPath = getRegionsXmlPath();
			extractedPath = String.format("%s/regions.xml", directory);
			if (copyFile(extractedPath, newPath)) {
				File file = new File(extractedPath);
				file.delete();
				try {
					parseRegions(newPath);
				} catch (Exception e) {
				}
			}

			// load (replace) question sound files
			if (helper == null)
				// load sound files from assets until they become available
				helper = SoundManager.openFromAssets(context);

			helper.replaceSounds(context, directory, getParentDirectory());

		}
	}

	/**
	 * Relative to the XML file, not to directory. For example, filePath "/sdcard/app/types.xml"
	 * gives "/sdcard/app/resources.xml".
	 */
	private String getResourcesXmlPath() {
		return String.format("%s/resources.xml", getParentDirectory());
	}

	private String getRegionsXmlPath() {
		return String.format("%s/regions.xml", getParentDirectory());
	}

	private String getParentDirectory() {
		return new File(filePath).getParentFile().getAbsolutePath();
	}

	/**
	 * Replaces the inherited replacements map with the handler's map. That map stays null if the
	 * file has no Regions element.
	 */
	private void parseRegions(String path) throws IOException,
			ParserConfigurationException, SAXException {
		FileInputStream inStream = new FileInputStream(path);
		SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
		RegionsXmlHandler regionsXmlHandler = new RegionsXmlHandler();
		saxParser.parse(new InputSource(inStream), regionsXmlHandler);
		replacements = regionsXmlHandler.regions;
	}

	/**
	 * Returns false when the source is missing or the copy throws, and true otherwise. It creates
	 * the target's parent directories first.
	 */
	public static boolean copyFile(String inFileName, String outFileName) {
		InputStream inStream = null;
		OutputStream outStream = null;
		File infile = new File(inFileName);
		if (infile.exists() == false) {
			return false;
		}

		File outfile = new File(outFileName);
		File parentDirectory = outfile.getParentFile();
		if (!parentDirectory.exists()) {
			parentDirectory.mkdirs();
		}
		try {
			inStream = new FileInputStream(infile);
			outStream = new FileOutputStream(outfile);

			fileUtils.copyStream(inStream, outStream);
		} catch (Exception e) {
			return false;
		} finally {
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException e) {
				}
			if (outStream != null)
				try {
					outStream.close();
				} catch (IOException e) {
				}
		}

		return true;
	}

	/**
	 * The background becomes the handler's Application entry, or null if the file has no
	 * Application element.
	 */
	private void parseResources(String path) throws IOException,
			ParserConfigurationException, SAXException {
		if (resources == null) {
			resources = new ResourceBundle(this);
		}
		FileInputStream inStream = new FileInputStream(path);
		SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
		ResourcesXmlHandler resourcesXmlHandler = new ResourcesXmlHandler(this,
				directory);
		saxParser.parse(new InputSource(inStream), resourcesXmlHandler);
		resources.background = resourcesXmlHandler.application;
	}

	public final String getResourcesVersion() {
		return resources == null ? null : resources.version;
	}

	@Override
	public final Bitmap getBitmap() {
		// Decodes the image from disk on every call; this returns null when there is no bundle or
		// no background.
		return resources != null && resources.background != null ? 
				resources.background.loadBitmap() : null;
	}

	@Override
	public final String getLabel() { 
		return resources != null && resources.background != null ? 
				resources.background.getFullPath() : null;
	}
	 
	/**
	 * Sums the size attributes of committed types only. A missing or non-numeric size is skipped,
	 * because Long.parseLong throws NumberFormatException for both. For example, "1200", "abc" and
	 * "300" give 1500.
	 */
	public final long getTotalSize() {
		long size = 0;
		Iterator itr = animationTypes.values().iterator();
		while (itr.hasNext()) {
			Question animationType = (Question) itr.next();
			try {
				size += Long.parseLong(animationType.getCountText());
			} catch (NumberFormatException e) {
			}
		}
		return size;
	}

	/**
	 * pause, resume and release forward to the SoundManager and do nothing when no sounds were
	 * loaded.
	 */
	public final void pause(Context context) {
		if (helper != null) {
			helper.unregister(context);
		}
	}

	public final void resume(Context context) {
		if (helper != null) {
			helper.register(context);
		}
	}

	public final void release(Context context) {
		if (helper != null) {
			helper.release(context);
		}
	}
}
