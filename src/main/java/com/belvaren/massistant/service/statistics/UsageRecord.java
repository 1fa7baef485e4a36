/*
 * Plain mutable holder for one usage row: service name, date and count, filled by
 * UsageStore.loadStatistics and read by UsageJsonWriter.
 */
package com.belvaren.massistant.service.statistics;

import java.util.Date;

public final class UsageRecord
{

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final Date getDate()
    {
        return date;
    }

    public final void setDate(Date date)
    {
        this.date = date;
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    private String name;
    private Date date;
    private int count;
}
