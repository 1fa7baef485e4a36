package com.belvaren.massistant.theme;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads theme definitions with a pull parser. A Theme start tag creates a builder, nested Dialog
 * elements add names to it, and the Theme end tag builds the theme.
 */
public class ThemeParser {

    private static final String TAG = ThemeParser.class.getName();

    // always reads R.xml.themes; xmlResource is not used
    public static final List parseThemes(Resources resource, int xmlResource) {
        ArrayList result = new ArrayList();
        ThemeBuilder themeBuilder = null;
        XmlResourceParser parser = resource.getXml(com.belvaren.massistant.R.xml.themes);
        if (parser != null)
            try {
                int eventType;
                do {
                    // Event 2 is START_TAG and 3 is END_TAG. The loop ends at 1, END_DOCUMENT.
                    switch ((eventType = parser.next())) {
                        case 2: // '\002'
                            String elementName = parser.getName();
                            // A Dialog element needs an earlier Theme start tag, because it is
                            // added to the current builder.
                            if ("Theme".equals(elementName)) {
                                // Each of these attributes may be a string resource reference or a
                                // literal.
                                String title = readAttribute(resource, parser, "title");
                                String text = readAttribute(resource, parser, "text");
                                String type = readAttribute(resource, parser, "type");
                                String rootDialog = readAttribute(resource, parser, "rootDialog");
                                String weightStr = readAttribute(resource, parser, "weight");
                                boolean visible = parser.getAttributeBooleanValue(null, "visible", true);
                                String service = parser.getAttributeValue(null, "service");
                                // A missing weight means 1.0. A non-numeric weight throws
                                // NumberFormatException, which is not caught here.
                                float weight = weightStr != null ? Float.parseFloat(weightStr) : 1.0F;
                                // A missing type throws NullPointerException and an unknown type
                                // throws IllegalArgumentException. Neither is caught here.
                                ThemeType themeType = ThemeType.valueOf(type);
                                int drawableRes = parser.getAttributeResourceValue(null, "icon", -1);
                                // The icon is loaded only when the attribute references a
                                // resource. Otherwise it is null.
                                Drawable drawable = drawableRes != -1 ? resource.getDrawable(drawableRes) : null;
                                themeBuilder = new ThemeBuilder().setRootDialog(rootDialog).setType(themeType).setText(text).setTitle(title).setIcon(drawable).setWeight(weight).setVisible(visible);
                                if (service != null)
                                    themeBuilder.setService(service);
                            }
                            else
                            if ("Dialog".equals(elementName))
                                themeBuilder.addDialog(readAttribute(resource, parser, "name"));
                            break;

                        case 3: // '\003'
                            String elementName1 = parser.getName();
                            // Each Theme end tag adds exactly one theme, in document order.
                            if ("Theme".equals(elementName1))
                                result.add(themeBuilder.build());
                            break;

                        default:
                            break;
                    }
                } while (eventType != 1);
            } catch (XmlPullParserException e) {
                // parsing stops; the themes read so far are returned
            } catch (IOException e) {
                // parsing stops; the themes read so far are returned
            } finally {
                // Runs on every exit, including after a parse error.
                parser.close();
            }
            return result;
    }

    private static final String readAttribute(Resources resource, AttributeSet paramsArrtibutes, String name) {
        int attributeResourceValue = paramsArrtibutes.getAttributeResourceValue(null, name, -1);

        // -1 means the attribute is not a resource reference, so the raw value is used. That value
        // is null when the attribute is absent.
        String name2 = attributeResourceValue != -1 ? resource.getString(attributeResourceValue) : paramsArrtibutes.getAttributeValue(null, name);

        return name2;
    }
}
