/*
 * SAX handler that builds a map from animation type name to a list of AnimationEntry objects. A
 * ReplacementTable element starts a new map, and each AnimationType element puts a new empty list
 * under its name attribute. Each AnimationList element appends an entry built from its name,
 * replacerType and replacerList attributes to the most recently created list. Elements therefore
 * have to arrive in that nesting order.
 */
package com.belvaren.massistant.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ReplacementTableHandler extends DefaultHandler {

  private Map replacementTable;
  private List animationList;

  public final Map getReplacementTable() {
    return replacementTable;
  }

  @Override
  public final void startElement(final String uri, final String name, final String qname, final Attributes attributes) {
    final String tagName;
    // Falls back to the qualified name when a parser that is not namespace-aware passes an empty
    // local name.
    if (name == null || name.length() == 0) {
      tagName = qname;
    } else {
      tagName = name;
    }
    if ("ReplacementTable".equals(tagName)) {
      replacementTable = new HashMap();
    } else if ("AnimationType".equals(tagName)) {
      final String animationType = attributes.getValue("name");
      animationList = new ArrayList();
      // A repeated type name replaces the earlier list in the map.
      replacementTable.put(animationType, animationList);
    } else if ("AnimationList".equals(tagName)) {
      final String animationListName = attributes.getValue("name");
      final String replacerSuffix = attributes.getValue("replacerType");
      final String replacerKey = attributes.getValue("replacerList");
      final AnimationEntry animationEntry = new AnimationEntry(animationListName, replacerSuffix, replacerKey);
      animationList.add(animationEntry);
    }
  }
}
