/*
 * Builds a map from grid cell index to AnimationLabel. Each Region element collects its Rect
 * children. At the Region's end tag, every index that GridIndexer.toIndexArray yields is mapped to
 * that region. Where regions overlap, the later region overwrites the earlier one's cells.
 */
package com.belvaren.massistant.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RegionsXmlHandler extends DefaultHandler {

	
	HashMap regions;
	private AnimationLabel currentRegion;
	private List currentRects;

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Without namespace processing the parser gives the tag only as the qualified name.
		if (localName == null || localName.length() == 0)
			localName = name;
		if (localName.equals("Regions")) {
			// The map exists only after a Regions element. Regions that appear before it are
			// dropped at their end tag.
			regions = new HashMap();
		} else if (localName.equals("Region")) {
			currentRegion = new AnimationLabel();
			String value = attributes.getValue("name");
			currentRegion.setValue(value);
			currentRects = new ArrayList();
		} else if (localName.equals("Rect")) {
			String startRow = attributes.getValue("x");
			String startColumn = attributes.getValue("y");
			String subregionWidth = attributes.getValue("width");
			String subregionHeight = attributes.getValue("height");
			// A Rect with a missing or non-numeric attribute is skipped, because Integer.parseInt
			// throws NumberFormatException for both. The stack trace is printed and parsing goes
			// on.
			try {
				int firstRow = Integer.parseInt(startRow);
				int firstCol = Integer.parseInt(startColumn);
				int width = Integer.parseInt(subregionWidth);
				int height = Integer.parseInt(subregionHeight);
				GridIndexer rect = new GridIndexer(firstRow, firstCol, width,
						height);
				currentRects.add(rect);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String tag) {
		if (localName == null || localName.length() == 0)
			localName = tag;
		if (localName.equals("Region")) {
			if (currentRects == null)
				return;
			if (regions == null)
				return;
			if (currentRegion == null)
				return;

			// for every subregion in region
			for (Iterator itrRect = currentRects.iterator(); itrRect.hasNext();) {
				int[] rectangle = ((GridIndexer) itrRect.next())
						.toIndexArray();
				for (int i = 0; i < rectangle.length; i++) {
					// The cell index is boxed as an Integer key.
					regions.put(rectangle[i], currentRegion);
				}
			}
		}

	}

}
