/*
 * Turns a list of UsageRecord objects into the UTF-8 bytes of a JSON array with one name, date and
 * count object per record, writing the date as a day only.
 */
package com.belvaren.massistant.service.statistics;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsageJsonWriter
{

    /**
     * The list is kept by reference, not copied, and must hold only UsageRecord objects, since
     * toJsonBytes casts each element.
     */
    public UsageJsonWriter(List list)
    {
        records = list;
    }

    public final byte[] toJsonBytes()
    {
        JSONArray array = new JSONArray();
        UsageRecord record;
        JSONObject json;
        for(Iterator iterator = records.iterator(); iterator.hasNext();)
        {
            record = (UsageRecord)iterator.next();
            json = toJson(record);
            // A record whose conversion threw JSONException is left out.
            if(json != null)
                array.put(json);
        }

        byte data[] = null;
        try
        {
            // Null is returned if this encoding name is unsupported.
            data = array.toString().getBytes("UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    private JSONObject toJson(UsageRecord record)
    {
        JSONObject obj;
        try
        {
            obj = new JSONObject();
            obj.put("name", record.getName());
            Date date = record.getDate();
            // The time of day is dropped, because the pattern keeps only year, month and day.
            obj.put("date", DATE_FORMAT.format(date));
            obj.put("count", record.getCount());
        }
        catch (JSONException e)
        {
            return null;
        }
        return obj;
    }

    private List records;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
        "yyyy-MM-dd");

}
