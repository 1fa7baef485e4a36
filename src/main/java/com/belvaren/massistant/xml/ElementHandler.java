package com.belvaren.massistant.xml;

/** Интерфейс для обработки элементов*/
public abstract interface ElementHandler
{
  /**
   * Called for each closing tag with the element's local name.
   */
  public abstract void endElement(String name);
  
    /**
     * событие, вызванное начальным тегом элемента
     */
  public abstract void startElement(String name, AttributeReader attributes);

    /**
     * Инициализация перед началом документа
     */
  public abstract void startDocument();
}
