/*
 * Builds a map from the key attribute of each entry element to the text inside it, gathering text
 * between an entry start tag and the next end tag.
 */
package com.belvaren.massistant.xml;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class EntryHandler extends DefaultHandler
{
  private Map entries;
  private String currentKey;
  private StringBuffer currentText;

  EntryHandler()
  {
    this.entries = new HashMap();
  }

  @Override
  public final void characters(char[] ch, int start, int length)
  {
    if (this.currentKey != null)
    {
      if (this.currentText == null)
        this.currentText = new StringBuffer();
      // The parser may split text across several calls, so the chunks are appended.
      this.currentText.append(ch, start, length);
    }
  }

  @Override
  public final void endElement(String uri, String localName, String qName)
  {
    // Any end tag commits and resets; an entry with no text is not stored, and a repeated key
    // keeps the last text.
    if ((this.currentKey != null) && (this.currentText != null))
      this.entries.put(this.currentKey, this.currentText.toString());
    this.currentKey = null;
    this.currentText = null;
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    if ("entry".equals(localName))
      this.currentKey = attributes.getValue(uri, "key");
  }

  public final Map getEntries()
  {
    return this.entries;
  }
}
