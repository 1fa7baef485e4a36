/*
 * Loads animation types, transitions and named sequences from an asset XML file at construction,
 * with AnimationTypeHandler writing straight into the package-visible types, transitions and
 * sequences fields. Any exception while opening or parsing is caught, and the loader keeps
 * whatever was filled before it.
 */
package com.belvaren.massistant.animation;

import android.content.Context;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AnimationTypeLoader extends AnimationTables
{
  static final String TAG = AnimationTypeLoader.class.getSimpleName();
  protected Map types = new HashMap();
  /**
   * Null when the document has no Transitions element.
   */
  ShortestPathFinder transitions;
  /**
   * Maps each sequence name to its list of codes; null when the document has no AnimationSequences
   * element.
   */
  Map sequences;

  public AnimationTypeLoader(Context context, String path)
  {
    try
    {
      InputStream inputStream = context.getAssets().open(path);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      SAXParser parser = factory.newSAXParser();
      XMLReader reader = parser.getXMLReader();
      AnimationTypeHandler handler = new AnimationTypeHandler(this, (byte) 0);
      reader.setContentHandler(handler);
      reader.parse(new InputSource(inputStream));
    }
    catch (Exception e)
    {
    }
  }

  public final AnimationSetting getType(String typeName)
  {
    return (AnimationSetting)this.types.get(typeName);
  }

  public final Map getSequences()
  {
    return this.sequences;
  }

  public final Collection getTypeNames()
  {
    if (this.types != null)
    {
      return this.types.keySet();
    }
    return null;
  }

  public final ShortestPathFinder getTransitions()
  {
    return transitions;
  }
}
