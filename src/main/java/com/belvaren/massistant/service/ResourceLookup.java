/*
 * Looks up a localized string from the name of a public static field in StringResourceIds.
 * Reflection turns the name into a resource id, and the context then loads the string. Missing
 * names and failed loads give null instead of an exception.
 */
package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.StringResourceIds;

import java.lang.reflect.Field;

public class ResourceLookup {
  private static final String logTag = ResourceLookup.class.getSimpleName();
  /**
   * Reflection target whose fields are read as static values and cast to Integer.
   */
  private static Class resourceClass = StringResourceIds.class;

  public static String getStringByName(Context context, String name)
  {
    String str = null;
    int i = lookupResourceId(name);
    // -1 marks a name that could not be resolved. An exception from getString is also swallowed,
    // which leaves null.
    if (i != -1)
      try
      {
        str = context.getString(i);
      }
      catch (Exception e)
      {
      }
    return str;
  }

  // Resolves a resource id by its field name, or -1 if it can't be found.
  private static int lookupResourceId(String fieldName)
  {
    int i = -1;
    try
    {
      Field field = resourceClass.getField(fieldName);
      // get(null) reads the field's static value, and an int field comes back boxed as an Integer.
      Integer fieldValue = (Integer)field.get(null);
      Integer resourceId = fieldValue;
      if (resourceId != null)
        i = resourceId.intValue();
      return i;
    }
    catch (SecurityException e){    	
    	 return i; 
    } 
    catch (NoSuchFieldException e){ 
    	return i; 
    }
     catch (IllegalArgumentException e){
    	 return i; 
     }
      catch (IllegalAccessException e){
    	  return i; 
      }
  }
  
}
