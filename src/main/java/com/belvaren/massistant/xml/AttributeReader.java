package com.belvaren.massistant.xml;

/** Интерфейс для доступа к атрибутам элементов xml*/
public abstract interface AttributeReader
{
  /**
   * Returns null when the attribute is absent.
   */
  public abstract String getAttribute(String name);

/*
* Параметр localized указывает, нужно ли пропускать значение через локализатор.
* Если true, значение атрибута передается локализатору.
* Если false, возвращается значение атрибута как есть.
*/
  public abstract String getAttribute(String name, boolean localized);
}
