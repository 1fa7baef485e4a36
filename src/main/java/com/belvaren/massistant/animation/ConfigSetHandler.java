/*
 * Reads the configuration index written by AnimationConfigStore.save, loading each listed set into
 * the store's configs and recording its id in configIds.
 */
package com.belvaren.massistant.animation;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ConfigSetHandler extends DefaultHandler
{
  private AnimationConfigStore store;
  /**
   * -1 means no id has been parsed yet; sets are loaded only for other ids.
   */
  private long currentId = -1;

  private ConfigSetHandler(AnimationConfigStore _store)
  {
    store = _store;
  }

  ConfigSetHandler(AnimationConfigStore _store, byte unused)
  {
    this(_store);
  }

  @Override
  public final void startElement(String namespace, String localName, String name, Attributes attributes)
  {
    String str;
    if (localName == null || localName.length() == 0)
    {
      localName = name;
    }
    if ("AnimationConfigSet".equals(localName))
    {
      store.configs.clear();
    }
    else if ("Configuration".equals(localName))
    {
      str = attributes.getValue("ConfigurationId");
      try
      {
        currentId = Long.parseLong(str);
      }
      catch (NumberFormatException e)
      {
      }
      if (currentId != -1)
      {
        store.configIds.add(currentId);
        str = attributes.getValue("AnimationTypeSetPath");
        // The animations path is recomputed from the id rather than read from the file; a set that
        // fails to open stays out of configs while its id remains in configIds.
        AnimationTypeSet config = AnimationTypeSet.openFromFile(store.context, str, store.getAnimationsPath(currentId), "character", store.provider.isDefaultAlias(store.context));
        if (config != null)
        {
          store.configs.put(currentId, config);
        }
      }
    }
  }
}
