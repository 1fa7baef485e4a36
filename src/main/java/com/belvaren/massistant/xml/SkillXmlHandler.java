/*
 * Forwards SAX document and element events to an ElementHandler, passing only local names and one
 * reused AttributesAccessor. The localizer is held here so that the accessor can reach it.
 */
package com.belvaren.massistant.xml;

import com.belvaren.massistant.localization.ResourceMapResolver;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SkillXmlHandler extends DefaultHandler
{
  private final AttributesAccessor attributes = new AttributesAccessor(this);
  private final ElementHandler handler;
  final ResourceMapResolver localizer;

  public SkillXmlHandler(ElementHandler handler, ResourceMapResolver localizer)
  {
    this.handler = handler;
    this.localizer = localizer;
    // A null handler is rejected at construction, since every callback forwards to it.
    if (this.handler == null)
      throw new IllegalArgumentException("handler cannot be null");
  }

  @Override
  public final void endDocument()
  {
    // nothing to finish at the end of the document
  }

  @Override
  public final void endElement(String uri, String localName, String qName)
  {
    this.handler.endElement(localName);
  }

  @Override
  public final void startDocument()
  {
    this.handler.startDocument();
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes elementAttributes)
  {
    this.attributes.attributes = elementAttributes;
    // The namespace URI goes into elementName and serves as the namespace for attribute lookups.
    this.attributes.elementName = uri;
    this.handler.startElement(localName, this.attributes);
    // Cleared after the call, so a handler that keeps the reader later gets only null values.
    this.attributes.attributes = null;
    this.attributes.elementName = null;
  }
}
