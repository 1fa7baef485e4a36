/*
 * Keeps a map from numeric configuration id to AnimationTypeSet, and mirrors the ids and each
 * set's types-file path into one XML index file. The constructor parses that index with
 * ConfigSetHandler, which fills configs and configIds directly through the package-visible fields
 * and opens each set from its file. putConfig and the create methods put a set's types file under
 * the app files directory, in a folder named by its id, and its animations under external storage.
 * removeConfig deletes the types file and rewrites the index with save. Id -1 is kept in memory
 * but never given paths or written to the index.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.util.StorageDirs;

public class AnimationConfigStore
{
  static final String TAG = AnimationConfigStore.class.getSimpleName();
  /**
   * Keyed by boxed Long id; getConfig and removeConfig box their long argument, so lookups match
   * the keys that putConfig and ConfigSetHandler store.
   */
  final Map configs = new HashMap();
  private final String fileName;
  final Context context;
  UserProfile provider;
  /**
   * Ids read from the index file, in the order found; putConfig and removeConfig do not change
   * this list.
   */
  final List configIds = new ArrayList();

  public AnimationConfigStore(Context c, String file, UserProfile props)
  {
    if (file == null)
    {
      throw new IllegalArgumentException("fileName can't be null");
    }
    if (c == null)
    {
      throw new IllegalArgumentException("context can't be null");
    }
    fileName = file;
    context = c;
    provider = props;
    // A missing index file leaves the store empty; when the file exists, the handler clears
    // configs as the root AnimationConfigSet element starts.
    File f = new File(fileName);
    if (f.exists())
    {
      try
      {
        InputStream inputStream = new BufferedInputStream(new FileInputStream(fileName));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        ConfigSetHandler handler = new ConfigSetHandler(this, (byte) 0);
        reader.setContentHandler(handler);
        reader.parse(new InputSource(inputStream));
      }
      catch (Exception e)
      {
      }
    }
  }

  public final AnimationTypeSet getConfig(long configId)
  {
    return (AnimationTypeSet) configs.get(configId);
  }

  public final void putConfig(long id, AnimationTypeSet config)
  {
    // Id -1 marks a set held only in memory: it gets no paths here, and save and removeConfig
    // leave the file alone for it.
    if (id != -1)
    {
      String typePath = getTypesPath(id);
      config.setFilePath(typePath);
      String animsPath = getAnimationsPath(id);
      config.setDirectory(animsPath);
    }
    configs.put(id, config);
  }

  public final AnimationTypeSet removeConfig(long id)
  {
    AnimationTypeSet config = (AnimationTypeSet)configs.remove(id);
    if (id != -1)
    {
      if (config != null)
      {
        config.clearAll();
        // Removes the set's types file from disk before the index is rewritten without its id.
        File f = new File(config.getFilePath());
        f.delete();
      }
      save();
    }
    return config;
  }

  public final AnimationTypeSet createDefaultConfig(long id)
  {
    AnimationTypeSet defaultSet = null;
    String assetPath = "character/animationTypes.xml";
    String name = "character";
    String types = getTypesPath(id);
    String animations = getAnimationsPath(id);
    // Builds the set from the bundled character/animationTypes.xml asset, with this id's types and
    // animations paths; provider must be non-null here.
    defaultSet = AnimationTypeSet.openFromAssets(context, assetPath, types, animations, name, provider.isDefaultAlias(context));
    return defaultSet;
  }

  public final AnimationTypeSet createConfig(long id)
  {
    String types = getTypesPath(id);
    String animations = getAnimationsPath(id);
    return AnimationTypeSet.create(types, animations);
  }

  private String getTypesPath(long configId)
  {
    // Creates filesDir/<id> on first use, so asking for a new id's path also makes its folder; id
    // 42 gives <filesDir>/42/animationTypes.xml.
    File rootDir = context.getFilesDir();
    File dir = new File(rootDir, String.valueOf(configId));
    if (!dir.exists())
    {
      dir.mkdirs();
    }
    File db = new File(dir, "/animationTypes.xml");
    return db.getAbsolutePath();
  }

  public final String getAnimationsPath(long configId)
  {
    String path = null;
    // Returns null when no external directory is available; otherwise id 42 gives
    // <external>/animations/42, and that directory is not created here.
    File ext = StorageDirs.getExternalDir(context, null);
    if (ext != null)
    {
      path = ext.getAbsolutePath() + "/animations/" + String.valueOf(configId);
    }
    return path;
  }

  /**
   * Rewrites the whole index from configs on each call; synchronized so two saves do not write the
   * same file at once.
   */
  public final synchronized void save()
  {
    OutputStream file = null;
    try
    {
      file = new BufferedOutputStream(new FileOutputStream(fileName));
    }
    catch (FileNotFoundException e)
    {
    }
    XmlSerializer serializer = Xml.newSerializer();
    try
    {
      serializer.setOutput(file, "UTF-8");
      serializer.startDocument("utf-8", true);
      serializer.startTag(null, "AnimationConfigSet");
      // Each entry records only the id and the types-file path; on load, ConfigSetHandler derives
      // the animations path from the id again.
      Iterator iter = configs.keySet().iterator();
      while (iter.hasNext())
      {
        Long id = (Long) iter.next();
        if (id != -1)
        {
          serializer.startTag(null, "Configuration");
          serializer.attribute(null, "ConfigurationId", Long.toString(id));
          AnimationTypeSet config = (AnimationTypeSet) configs.get(id);
          serializer.attribute(null, "AnimationTypeSetPath", config.getFilePath());
          serializer.endTag(null, "Configuration");
        }
      }
      serializer.endTag(null, "AnimationConfigSet");
      serializer.endDocument();
      file.close();
    }
    catch (Exception e)
    {
    }
  }

  public final List getConfigIds()
  {
    return configIds;
  }
}
