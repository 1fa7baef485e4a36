/*
 * A SAX handler that reads the file AnimationTypeSet.save writes. It builds a Question for each
 * AnimationType or PendingAnimationType element and a Choice for each nested AnimationList.
 * Results go straight into the owner's maps and resource bundles. A Choice is attached at its own
 * end tag to the type that is open at that moment.
 */
package com.belvaren.massistant.animation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class AnimationTypesXmlHandler extends DefaultHandler {

	private AnimationTypeSet owner;  
	private Question currentType;
	private Choice currentList;

	AnimationTypesXmlHandler(AnimationTypeSet owner) {
		this.owner = owner;
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Without namespace processing, the tag arrives only as the qualified name.
		if (localName == null || localName.length() == 0) {
			localName = name;
		}

		if (localName.equals("AnimationType")
				|| localName.equals("PendingAnimationType")) {
			String typeName = attributes.getValue("name");
			String animationTypeSource = attributes.getValue("location");
			String versionCode = attributes.getValue("versionCode");
			String sizeInBytes = attributes.getValue("size");
			// A missing name aborts the parse. location "assets" maps to 0 and "external" to 1.
			// Any other value throws a RuntimeException, not a SAXException. A missing location
			// leaves the weight unset.
			if (typeName == null)
				throw new SAXException("animation type must have a name");

			currentType = new Question(typeName);
			currentType.setHint(versionCode);
			currentType.setCountText(sizeInBytes);
			if (animationTypeSource != null) {
				int location = -1;
				if (animationTypeSource.equals("assets"))
					location = 0;
				else if (animationTypeSource.equals("external"))
					location = 1;

				if (location == -1)
					throw new RuntimeException(
							"location is not set for animation type");
				else
					currentType.setWeight(location);
			}
		} else if (localName.equals("AnimationList")) {
			String name_ = attributes.getValue("name");
			String countString = attributes.getValue("count");
			if (name_ == null)
				throw new SAXException("animation list must have a name");

			// count is checked before it is used. For example, "12" gives a Choice with value 12,
			// while "1.5" or a missing count aborts the parse.
			if (countString != null)
				try {
					Integer.parseInt(countString);
				} catch (NumberFormatException e) {
					throw new SAXException(
							"count attribute must have an integer value");
				}
			else
				throw new SAXException(
						"animation list must have count attribute");

			currentList = new Choice(name_, Integer.parseInt(countString));
		} else if ("Resources".equals(localName)) {
			String version = attributes.getValue("versionCode");
			// Resources only sets the version on a bundle that already exists. PendingResources
			// always creates a new staged bundle.
			if (owner.resources != null)
				owner.resources.version = version;
		} else if ("PendingResources".equals(localName)) {
			String version = attributes.getValue("versionCode");
			owner.pendingResources = new ResourceBundle(owner, version);
		}

	}

	@Override
	public final void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (localName == null || localName.length() == 0) {
			localName = name;
		}
		// The closing tag name decides which map receives the type. A later type with the same
		// name replaces the earlier one.
		if (localName.equals("AnimationType")) {
			owner.animationTypes.put(currentType.getKey(), currentType);
			currentType = null;
		} else if (localName.equals("PendingAnimationType")) {
			owner.pendingAnimationTypes.put(currentType.getKey(), currentType);
			currentType = null;
		} else if (localName.equals("AnimationList")) {
			// An AnimationList outside any type is dropped.
			if (currentType != null)
				currentType.addChoice(currentList);
			currentList = null;
		}
	}

}
