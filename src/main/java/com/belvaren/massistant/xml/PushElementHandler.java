/*
 * Builds PushInfo objects from the elements named by the subclass's getTagName, one per element,
 * and collects them in document order. Its start tag creates a new current PushInfo filled from
 * its attributes. NotificationBar and Notepad elements met afterwards add notification text to
 * that object or replace its title and description. The matching end tag appends the object to the
 * list, which startDocument creates and so must run first.
 */
package com.belvaren.massistant.xml;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.push.IntervalSerializer;
import com.belvaren.massistant.push.PushEvent;
import com.belvaren.massistant.push.PushInfo;
import com.belvaren.massistant.util.TimeFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public abstract class PushElementHandler
  implements ElementHandler
{
  private PushInfo push;
  /**
   * Set during construction, so the subclass's getTagName runs before the subclass's own fields
   * are initialised and must not depend on them.
   */
  private final String tagName = getTagName();
  private List items;

  public final List getItems()
  {
    return this.items;
  }

  @Override
  public final void endElement(String name)
  {
    // Tag names match case-insensitively.
    if (name.equalsIgnoreCase(this.tagName))
      this.items.add(this.push);
  }

  protected abstract String getTagName();

  @Override
  public final void startDocument()
  {
    this.items = new ArrayList();
  }

  @Override
  public final void startElement(String name, AttributeReader reader)
  {
    if (name.equalsIgnoreCase(this.tagName))
    {
      this.push = new PushInfo();
      this.push.setName(reader.getAttribute("name"));
      int priority = 0;
      try
      {
        // A missing or non-numeric priority leaves 0.
        priority = Integer.parseInt(reader.getAttribute("priority"));
      }
      catch (NumberFormatException ignored)
      {
      }
      this.push.setPriority(priority);
      String lifetime = reader.getAttribute("lifetime");
      if (lifetime != null)
      {
        // A non-numeric lifetime, count or pause throws NumberFormatException out of the parse.
        long lifetimeValue = Long.parseLong(lifetime);
        this.push.setLifetime(lifetimeValue);
      }
      this.push.setConfigDialog(reader.getAttribute("configDialog"));
      String timeStart = reader.getAttribute("timeStart");
      if (timeStart != null)
      {
        try
        {
          // An unparseable time is printed and leaves the field unset.
          this.push.setTimeStart(TimeFormatter.parseTimeOfDay(timeStart));
        }
        catch (ParseException e)
        {
          e.printStackTrace();
        }
      }
      String timeEnd = reader.getAttribute("timeEnd");
      if (timeEnd != null)
      {
        try
        {
          this.push.setTimeEnd(TimeFormatter.parseTimeOfDay(timeEnd));
        }
        catch (ParseException e)
        {
          e.printStackTrace();
        }
      }
      String frequencyValue = reader.getAttribute("frequency");
      if (frequencyValue != null)
      {
        int frequency;
        // "once" maps to 0 and "daily" to 1; any other value is read as an integer, so a word such
        // as "weekly" throws NumberFormatException.
        if (frequencyValue.equals("once"))
          frequency = 0;
        else if (frequencyValue.equals("daily"))
          frequency = 1;
        else
        {
          try
          {
            Integer.parseInt(frequencyValue);
          }
          catch (NumberFormatException ignored)
          {
          }
          frequency = Integer.parseInt(frequencyValue);
        }
        this.push.setFrequency(frequency);
      }
      String count = reader.getAttribute("count");
      if (count != null)
      {
        int countValue = Integer.parseInt(count);
        this.push.setCount(countValue);
      }
      String pause = reader.getAttribute("pause");
      if (pause != null)
      {
        int pauseValue = Integer.parseInt(pause);
        this.push.setPause((long) pauseValue);
      }
      String intervals = reader.getAttribute("intervals");
      if (intervals != null)
      {
        List intervalList = IntervalSerializer.parse(intervals);
        // A null or empty interval list leaves the intervals unset.
        if ((intervalList != null) && (!intervalList.isEmpty()))
          this.push.setIntervals(intervalList);
      }
      // Title and description, here and in Notepad, are passed through the localizer.
      String title = reader.getAttribute("title", true);
      this.push.setTitle(title);
      String description = reader.getAttribute("description", true);
      this.push.setDescription(description);
      boolean enabled = ArrayUtils.getBoolean(reader.getAttribute("enabled"), false);
      this.push.setEnabled(enabled);
      String dateStart = reader.getAttribute("dateStart");
      if (dateStart != null)
        this.push.setDateStart(TimeFormatter.parseCalendar(dateStart, "dd/MM/yyyy"));
      PushEvent event = PushEvent.fromName(reader.getAttribute("event"));
      this.push.setEvent(event);
      String targetApp = reader.getAttribute("targetApp");
      this.push.setTargetApp(targetApp);
    }
    else if (name.equalsIgnoreCase("NotificationBar"))
    {
      String ticker = reader.getAttribute("ticker", true);
      // Notification texts are stored apart from the main title and description.
      this.push.setTicker(ticker);
      String title = reader.getAttribute("title", true);
      this.push.setNotificationTitle(title);
      String text = reader.getAttribute("text", true);
      this.push.setNotificationText(text);
    }
    else if (name.equalsIgnoreCase("Notepad"))
    {
      String title = reader.getAttribute("title", true);
      // Notepad overwrites the title and description set from the main element's attributes.
      this.push.setTitle(title);
      String description = reader.getAttribute("description", true);
      this.push.setDescription(description);
    }
  }
}
