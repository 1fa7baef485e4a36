/*
 * Keeps a record, per voice package, of the file paths it installed. The record is stored as
 * installed_packages.xml and cached in a static map after the first read. hasInstalledFiles
 * requires the voice config file in the external voice directory, an entry for the package, a
 * non-empty list, and every listed path to exist on disk. savePackageFiles updates the cached map
 * and rewrites the whole XML. A shared setting picks app-private storage or the external storage
 * root, and both reads and writes follow it.
 */
package com.belvaren.massistant.service.tts.svox;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.belvaren.massistant.R;
import com.belvaren.massistant.util.SharedSettings;
import com.belvaren.massistant.util.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

public final class InstalledPackagesStore {

	/**
	 * Null until loadPackages first runs; after that it is never null, even when the file is
	 * missing or fails to parse.
	 */
	private static Map cache;
	private static final String packagesPath = (new StringBuilder())
			.append(Environment.getExternalStorageDirectory())
			.append("/installed_packages.xml").toString();

	public static boolean hasInstalledFiles(Context context, String packageName) {
		File extDir = StorageDirs.getExternalDir(context,
				context.getResources().getString(R.string.svox_voice_dir));
		if (extDir == null || !(new File(extDir,
				context.getResources().getString(R.string.svox_config_file_name))).exists()) {
			(new Object[1])[0] = packageName;
			return false;
		}
		Map packages = loadPackages(context);
		if (!packages.containsKey(packageName)) {
			(new Object[1])[0] = packageName;
			return false;
		}
		List files = (List) packages.get(packageName);
		if (files == null || files.isEmpty()) {
			(new Object[1])[0] = packageName;
			return false;
		}
		for (Iterator iterator = files.iterator(); iterator.hasNext();) {
			String path = (String) iterator.next();
			if (!(new File(path)).exists()) {
				(new Object[2])[0] = path;
				(new Object[2])[1] = packageName;
				return false;
			}
		}

		return true;
	}

	public static void savePackageFiles(Context context, String packageName,
										List files) {
		// Loading first means the rewrite keeps every earlier package, not just this one.
		loadPackages(context).put(packageName, files);
		if (cache != null && !cache.isEmpty()) {
			OutputStream os = openPackagesOutput(context);
			if (os != null)
				writePackages(os);
		}
	}

	private static Map loadPackages(Context context) {
		if (cache == null) {
			InputStream is = openPackagesInput(context);
			if (is != null) {
				try {
					SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
					XMLReader xr = parser.getXMLReader();
					// external entities are never resolved
					xr.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					InstalledPackagesXmlHandler handler = new InstalledPackagesXmlHandler();
					xr.setContentHandler(handler);
					xr.parse(new InputSource(is));
					// getPackages is null when no Packages element was seen; the check below
					// replaces that, or any parse failure, with an empty map.
					cache = handler.getPackages();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cache == null)
					cache = new HashMap();
			} else {
				cache = new HashMap();
			}
		}
		return cache;
	}

	private static InputStream openPackagesInput(Context context) {
		FileInputStream is;
		// With the flag set, the file is read from the external storage root, otherwise from
		// app-private storage. A missing file returns null, which loadPackages turns into an empty
		// cache.
		if (SharedSettings.getInstance(context).getBoolean(
				"ExternalInstalledPackagesFile", false)) {
			try {
				is = new FileInputStream(packagesPath);
			} catch (FileNotFoundException e) {
				is = null;
				e.printStackTrace();
			}
		} else {
			try {
				is = context.openFileInput("installed_packages.xml");
			} catch (FileNotFoundException e) {
				is = null;
				e.printStackTrace();
			}
		}
		return is;
	}

	private static OutputStream openPackagesOutput(Context context) {
		FileOutputStream os;
		if (SharedSettings.getInstance(context).getBoolean(
				"ExternalInstalledPackagesFile", false)) {
			try {
				os = new FileOutputStream(packagesPath);
			} catch (FileNotFoundException e) {
				os = null;
				e.printStackTrace();
			}
		} else {
			try {
				// Mode 0 is private mode, which replaces the file's previous content.
				os = context.openFileOutput("installed_packages.xml", 0);
			} catch (FileNotFoundException e) {
				os = null;
				e.printStackTrace();
			}
		}
		return os;
	}

	private static void writePackages(OutputStream os) {
		XmlSerializer xs = Xml.newSerializer();
		try {
			xs.setOutput(os, "UTF-8");
			xs.startDocument("utf-8", Boolean.valueOf(true));
			xs.startTag(null, "Packages");
			String key;
			// The endTag calls sit in the loop update clauses, so each Package, and each File
			// inside it, is closed after its attributes are written. The result is one Packages
			// root holding a Package with a name attribute per entry, and inside it a File with a
			// path attribute per listed path.
			for (Iterator iterator = cache.keySet().iterator(); iterator.hasNext(); xs
					.endTag(null, "Package")) {
				key = (String) iterator.next();
				xs.startTag(null, "Package");
				xs.attribute(null, "name", key);
				String file;
				for (Iterator iterator1 = ((List) cache.get(key)).iterator(); iterator1
						.hasNext(); xs.endTag(null, "File")) {
					file = (String) iterator1.next();
					xs.startTag(null, "File");
					xs.attribute(null, "path", file);
				}

			}

			xs.endTag(null, "Packages");
			xs.endDocument();
			xs.flush();
			// The stream is closed only when every write succeeds.
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
