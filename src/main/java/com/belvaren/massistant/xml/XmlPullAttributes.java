package com.belvaren.massistant.xml;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;

import com.belvaren.massistant.localization.ResourceMapResolver;

import org.xmlpull.v1.XmlPullParser;

/**
 * Обертка для XML парсера. Использется для чтения атрибутов.
 */

public final class XmlPullAttributes
  implements AttributeReader
{
  private XmlPullParser parser;
  private ResourceMapResolver localizer;
  private Resources resources;

  public XmlPullAttributes(XmlPullParser parser, Resources resources, ResourceMapResolver resourceMapResolver)
  {
    this.parser = parser;
    this.localizer = resourceMapResolver;
    this.resources = resources;
  }

  /**
     * Если атрибут задан ссылкой на строковый ресурс, возвращает строку ресурса. Иначе значение атрибута.
     */
  @Override
  public final String getAttribute(String name)
  {
    return getAttribute(name, false);
  }

  /**
   * Lookup order is string-resource reference, then raw attribute value, then localizer if
   * requested.
   */
  @Override
  public final String getAttribute(String name, boolean findinmap)
  {
    String resName = null;
    // References can only be resolved for compiled resource XML when Resources is available.
    if ((this.parser instanceof XmlResourceParser) && (this.resources != null))
    {
      // -1 means the attribute is not a resource reference.
      int resId = ((AttributeSet)this.parser).getAttributeResourceValue(null, name, -1);
      if (resId != -1)
        resName = this.resources.getString(resId);
    }
      // иначе берется значение атрибута как есть
    if (resName == null)
      resName = this.parser.getAttributeValue(null, name);

      // при необходимости значение ищется через локализатор
    if ((findinmap) && (this.localizer != null))
      resName = this.localizer.lookup(resName);

    return resName;
  }
}
