/*
 * Exposes the attributes of the SAX element being started to an ElementHandler; SkillXmlHandler
 * sets its fields only during one startElement call.
 */
package com.belvaren.massistant.xml;

import org.xml.sax.Attributes;

class AttributesAccessor
  implements AttributeReader
{
  Attributes attributes;
  String elementName;
  final SkillXmlHandler owner;

  AttributesAccessor(SkillXmlHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public String getAttribute(String name)
  {
    return getAttribute(name, false);
  }

  @Override
  public String getAttribute(String name, boolean localized)
  {
    String value;
    // Outside that call attributes is null, so every lookup returns null.
    if (this.attributes != null)
      value = this.attributes.getValue(this.elementName, name);
    else
      value = null;
    // Null stays null; only non-null values go to the owner's localizer.
    return (localized) && (value != null) ? this.owner.localizer.lookup(value) : value;
  }
}
