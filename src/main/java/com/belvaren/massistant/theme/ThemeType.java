package com.belvaren.massistant.theme;

/**
 * Matched against the "type" attribute by exact, case-sensitive constant name.
 */
public enum ThemeType {
  NOTEPAD, 
  ALARM, 
  ORACLE, 
  GIRL, 
  EVENTS, 
  NEWS, 
  SAMSUNG_NEWS, 
  WALLET, 
  MAGAZINE;
}
