package com.belvaren.massistant.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlMapParser
{
  private static final String TAG = XmlMapParser.class.getSimpleName();

  /**
   * Returns the key to text map, or null on any configuration, SAX or I/O failure. The stream is
   * always closed.
   */
  public static final Map parse2(InputStream stream)
  {
    EntryHandler entryHandler = new EntryHandler();
    try
    {
      // Because a character stream is supplied, bytes are decoded with the platform default
      // charset and the XML declaration's encoding is not used.
      // Namespace aware, because EntryHandler reads localName and namespaced attributes.
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new InputSource(new BufferedReader(new InputStreamReader(stream))), entryHandler);
    }
    catch (ParserConfigurationException e)
    {
      entryHandler = null;
    }
    catch (SAXException e)
    {
      entryHandler = null;
    }
    catch (IOException e)
    {
      entryHandler = null;
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException ignored)
        {
        }
      }
    }
    return entryHandler != null ? entryHandler.getEntries() : null;
  }
}
