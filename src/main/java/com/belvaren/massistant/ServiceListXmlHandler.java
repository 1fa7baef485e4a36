/*
 * SAX handler that turns a services XML document into a list of ServiceLoadingInfo. The Services
 * element supplies a package name, and each Service element adds one entry with its class name,
 * user-service flag and weight. startDocument creates a fresh list, so getServices returns null
 * before any parse and only the latest document's entries afterwards.
 */
package com.belvaren.massistant;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler for service list xml loading ddl
 * 
 */
public final class ServiceListXmlHandler extends DefaultHandler {

	private List services;
	private String packageName;

	@Override
	public final void startDocument() {
		services = new ArrayList();
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		String elementName = qName;
		// localName is used when the parser supplies it, and qName otherwise; this covers parsers
		// both with and without namespace processing.
		if (!TextUtils.isEmpty(localName)) {
			elementName = localName;
		}
		if ("Services".equals(elementName)) {
			// If several Services elements appear, the last one's package name wins.
			packageName = attributes.getValue("package");
		} else if ("Service".equals(elementName)) {
			final String className = attributes.getValue("class");
			final String usrService = attributes.getValue("userService");
			final String weightVal = attributes.getValue("weight");

			// Only the exact lowercase string "true" sets the flag; "TRUE", an absent attribute or
			// any other value gives false.
			boolean isUserService = Boolean.TRUE.toString().equals(usrService);
			ServiceLoadingInfo serviceLoadingInfo = new ServiceLoadingInfo();
			serviceLoadingInfo.setClassName(className);
			serviceLoadingInfo.setUserService(isUserService);

			// -1 marks an absent or unparsable weight. For example, weight="abc" and a missing
			// attribute both store -1, while "2.5" stores 2.5.
			float weight = -1f;
			if (weightVal != null) {
				try {
					weight = Float.parseFloat(weightVal);
				} catch (NumberFormatException e) {
					// Skip it
				}
			}
			serviceLoadingInfo.setWeight(weight);
			services.add(serviceLoadingInfo);
		}
	}

	/**
	 * @return the services
	 */
	public final List getServices() {
		return services;
	}

	/**
	 * @return the packageName
	 */
	public final String getPackageName() {
		return packageName;
	}

}
