package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.StringResourceIds;

import java.lang.reflect.Field;

public class ResourceLookup {
  private static final String logTag = ResourceLookup.class.getSimpleName();
  /**
   * Field names of this class are resolved by reflection, so renaming a field breaks callers that
   * pass that name.
   */
  private static Class resourceClass = StringResourceIds.class;

  /**
   * Returns the string for a resource field name, or null when the name is unknown or getString
   * fails.
   */
  public static String getStringByName(Context paramContext, String paramString)
  {
    String str = null;
    int i = lookupResourceId(paramString);
    // -1 means no such field, so getString is not attempted.
    if (i != -1)
      try
      {
        str = paramContext.getString(i);
      }
      catch (Exception localException)
      {
        Object arrayOfObject[] = new Object[1];
        String tmp38_36 = logTag;
        arrayOfObject[0] = ("can't get string " + paramString);
      }
    return str;
  }

  // Resolves a resource id by its field name, or -1 if it can't be found.
  private static int lookupResourceId(String paramString)
  {
    int i = -1;
    try
    {
      Field localField = resourceClass.getField(paramString);
      // The field is static, so get takes null as the instance.
      Integer localInteger2 = (Integer)localField.get(null);
      Integer localInteger1 = localInteger2;
      if (localInteger1 != null)
        i = localInteger1.intValue();
      return i;
    }
    catch (SecurityException localSecurityException){    	
    	 return i; 
    } 
    catch (NoSuchFieldException localNoSuchFieldException){ 
    	return i; 
    }
     catch (IllegalArgumentException localIllegalArgumentException){
    	 return i; 
     }
      catch (IllegalAccessException localIllegalAccessException){
    	  return i; 
      }
  }
  
}
