/*
 * Builds a map from package name to file paths while SAX parses the installed-packages XML.
 * Packages creates the map, each Package adds a fresh list under its name attribute, and each File
 * appends its path attribute to the most recent list.
 */
package com.belvaren.massistant.service.tts.svox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class InstalledPackagesXmlHandler extends DefaultHandler {

	private Map packages;
	private List currentFiles;

	InstalledPackagesXmlHandler() {
	}

	public final Map getPackages() {
		return packages;
	}

	@Override
	public final void startElement(String uri, String name, String qName, Attributes attributes) {
		// The elements must arrive nested in this order, since Package writes into the map and
		// File into the current list.
		if ("Packages".equals(name)) {
			packages = new HashMap();
		} else if ("Package".equals(name)) {
			currentFiles = new ArrayList();
			String packageName = attributes.getValue("name");
			packages.put(packageName, currentFiles);
		} else if ("File".equals(name)) {
			String filePath = attributes.getValue("path");
			currentFiles.add(filePath);
		}
	}
}
