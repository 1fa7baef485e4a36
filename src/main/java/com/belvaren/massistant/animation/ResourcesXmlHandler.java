/*
 * A SAX handler for resources.xml. An Application element creates an AppBackground rooted at the
 * given directory, and a Background element sets its image path. Tag names match without regard to
 * case.
 */
package com.belvaren.massistant.animation;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ResourcesXmlHandler extends DefaultHandler {

	private AnimationTypeSet owner;
	private String baseDirectory;
	AppBackground application; 
	
	public ResourcesXmlHandler(AnimationTypeSet owner, String baseDirectory) {
		this.owner = owner;
		this.baseDirectory = baseDirectory;
	}
	
    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) {
        if (localName == null || localName.length() == 0) {
            localName = name;    
        }
        if ("Application".equalsIgnoreCase(localName)) {
        	application = new AppBackground(owner, baseDirectory);
        } else if ("Background".equalsIgnoreCase(localName)) {
        	String imagePath = attributes.getValue("image");
        	// Requires Application to come first, because application is null until then.
        	application.setRelativePath(imagePath);
        }
    }
	
}
