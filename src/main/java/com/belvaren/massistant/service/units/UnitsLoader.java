/*
 * Parses the units XML resource into a map from group name to UnitGroup. Each "units" element
 * opens a new group, and each "value" element creates a Unit in the current group. Each "country"
 * element maps its code to the most recent unit. A value with no country children becomes its
 * group's default when its end tag is reached. Attributes may be literal text or string resource
 * references.
 */
package com.belvaren.massistant.service.units;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;

import com.belvaren.massistant.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UnitsLoader {

    private static final String TAG = UnitsLoader.class.getSimpleName();

    public static final Map loadUnits(Resources resources, int resId) {
        Map unitGroups = new HashMap();
        XmlResourceParser parser = resources.getXml(R.xml.units_list);

        // A null parser yields an empty map rather than an exception.
        if (parser == null) {
            return unitGroups;
        }
        // set while the last unit read has no country codes; such a unit becomes the group default
        boolean flag = false;
        String group = null;
        UnitGroup unitGroup = null;
        Unit unit = null;
        // Parse and I/O errors are swallowed below, so a malformed document returns whatever
        // groups were read before the failure.
        try {
        	int evt;
        	do {

        		evt = parser.next();
        		switch (evt) {
                default:
                	break;
                case XmlPullParser.START_TAG:
                	String name = parser.getName();
                    if ("units".equals(name)) {
                        // A second "units" element with the same name replaces the earlier group
                        // in the map.
                        group = readAttribute(resources, parser, "name");
                        unitGroup = new UnitGroup();
                        unitGroups.put(group, unitGroup);
                    } else if ("value".equals(name)) {
                    	String unitDesc = readAttribute(resources, parser, "description");
                        String notation = readAttribute(resources, parser, "notation");
                        String unitName = readAttribute(resources, parser, "name");

                        // The name must be known before construction, because Unit picks its
                        // converter from it.
                        unit = new Unit(unitName);
                        unit.setDescription(unitDesc);
                        unit.setNotation(notation);
                        // Precondition: a value must sit inside a units element; before one,
                        // unitGroup is null and this call throws.
                        unitGroup.addUnit(unit);
                        flag = true;
                    } else if ("country".equals(name)) {
                        // Maps the code to the last value read. Clearing flag stops that value
                        // from becoming the default when its end tag arrives.
                        unitGroup.addCountryUnit(readAttribute(resources, parser, "code"), unit);
                        flag = false;
                    }
                	break;
                	
                case XmlPullParser.END_TAG:
                    // Example: a value with two country children has flag cleared and is not the
                    // default. A value with none keeps flag true and becomes the default. If
                    // several values have no countries, the last one wins.
                    if ("value".equals(parser.getName()) && flag)
                        unitGroup.setDefaultUnit(unit);
                    break;
                }
        	} while (evt != XmlPullParser.END_DOCUMENT);
        } catch (XmlPullParserException xmlpullparserexception) {

        } catch (IOException ioexception) {

        } finally {
            // Runs on every path, including the swallowed errors and any runtime exception thrown
            // during parsing.
            parser.close();
        }
        return unitGroups;
    }

    /**
     * If the attribute is a resource reference, its id is returned and resolved to the string.
     * Otherwise -1 comes back and the raw attribute text is used, which is null when the attribute
     * is absent.
     */
    private static final String readAttribute(Resources resources, AttributeSet attrs, String tag) {
        int attrValue = attrs.getAttributeResourceValue(null, tag, -1);

        if (attrValue != -1) {
            return resources.getString(attrValue);
        }
        return attrs.getAttributeValue(null, tag);
    }
}
