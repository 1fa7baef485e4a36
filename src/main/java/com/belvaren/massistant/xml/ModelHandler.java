/*
 * Turns a skill model document, delivered through ElementHandler callbacks, into a list of
 * SkillDefinition objects. A Machine tag opens a definition. A State tag opens a ScreenState and a
 * fresh integer-keyed map of reactions; React and React-List elements inside it are entered into
 * that map on their end tags, and ActionList with its ActionListItem children gathers action pairs
 * for the current React. Closing a State attaches the map and adds the state to the machine, and
 * closing a Machine appends it to the list. All steps share the current-element fields, so
 * callbacks must arrive in document order after startDocument.
 */
package com.belvaren.massistant.xml;

import android.text.TextUtils;

import com.belvaren.massistant.model.ItemPosition;
import com.belvaren.massistant.model.ItemQuery;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.ScreenState;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.model.StringPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModelHandler
  implements ElementHandler
{
  /**
   * Action pairs gathered between the ActionList start and end tags.
   */
  private List actions;
  private SkillDefinition machine;
  private List machines;
  /**
   * Reactions of the State being read; created at the State start tag and set to null once the
   * State is attached.
   */
  private Map states;
  private ItemQuery reactionList;
  /**
   * Most recently started React; the ActionList end tag writes its pairs here.
   */
  private SkillThread reaction;
  private ScreenState state;

  /**
   * Null until startDocument has run.
   */
  public final List getMachines()
  {
    return this.machines;
  }

  @Override
  public final void startDocument()
  {
    this.machines = new ArrayList();
  }

  @Override
  public final void endElement(String name)
  {
    if (name.equalsIgnoreCase("Machine"))
    {
      // Adds the definition created at the matching Machine start tag.
      this.machines.add(this.machine);
    }
    else if (name.equalsIgnoreCase("State"))
    {
      // A State with no Name is not added, and its reactions are left unattached.
      if ((this.state != null) && (this.state.getName() != null))
      {
        // State names must be unique within a machine; a repeat raises IllegalArgumentException
        // naming the state and the machine title.
        if (this.machine.getActions().containsKey(this.state.getName()))
          throw new IllegalArgumentException(String.format("Duplicate state %s in model %s", new Object[] { this.state.getName(), this.machine.getTitle() }));
        this.state.setParams(this.states);
        // From here on, plain React elements are dropped until the next State opens a new map.
        this.states = null;
        this.machine.addAction(this.state);
      }
    }
    else if (name.equalsIgnoreCase("React"))
    {
      // A React without Event is handled as an ordinary, numbered reaction.
      String event = this.reaction.getText();
      if (event == null)
        event = "";
      // success and fail reactions get fixed keys, the others are numbered in order
      int key;
      if ("success".equals(event))
      {
        key = 42;
      }
      else if ("fail".equals(event))
      {
        key = 43;
      }
      else
      {
        if (this.states == null)
          return;
        // The number is the map's current size, and fixed-key entries count too: after a success
        // React stored at 42, the next plain React gets key 1.
        key = this.states.size();
      }
      this.reaction.setCount(key);
      this.states.put(Integer.valueOf(key), this.reaction);
    }
    else if (name.equalsIgnoreCase("React-List"))
    {
      // A React-List is numbered from the map size, in the same sequence as plain React elements.
      int size = this.states.size();
      this.reactionList.setCount(size);
      this.states.put(Integer.valueOf(size), this.reactionList);
    }
    else if (name.equalsIgnoreCase("ActionList"))
    {
      // The pairs go to the most recently started React, not to a React-List.
      StringPair[] pairs = new StringPair[this.actions.size()];
      for (int i = 0; i < this.actions.size(); i++)
        pairs[i] = (StringPair) this.actions.get(i);
      this.reaction.setArguments(pairs);
    }
  }

  @Override
  public final void startElement(String name, AttributeReader reader)
  {
    if (name.equalsIgnoreCase("Machine"))
    {
      this.machine = new SkillDefinition();
      String idle = reader.getAttribute("Idle");
      this.machine.setName(idle);
      String title = reader.getAttribute("Name");
      this.machine.setTitle(title);
      String saveable = reader.getAttribute("saveable");
      // Absent or exactly "true" gives true; any other value, such as "TRUE" or "false", gives
      // false.
      boolean enabled = (saveable == null) || (saveable.equals("true"));
      this.machine.setEnabled(enabled);
      this.machine.setMessage(reader.getAttribute("TrackPrefix"));
    }
    else if (name.equalsIgnoreCase("State"))
    {
      this.state = new ScreenState();
      this.states = new HashMap();
      String stateName = reader.getAttribute("Name");
      this.state.setName(stateName);
      // Boolean.valueOf gives true only for "true" in any case; an empty or absent value leaves
      // the state's default.
      String showKeyboard = reader.getAttribute("ShowKeyboard", true);
      if (!TextUtils.isEmpty(showKeyboard))
      {
        boolean selectable = Boolean.valueOf(showKeyboard).booleanValue();
        this.state.setSelectable(selectable);
      }
      String text = reader.getAttribute("Text", true);
      if (!TextUtils.isEmpty(text))
        this.state.setDescription(text);
      String label = reader.getAttribute("Label", true);
      // A literal backslash-n in the label becomes a line break, so Line1\nLine2 in the XML shows
      // on two lines.
      if (label != null)
        label = label.replace("\\n", "\n");
      this.state.setLabel(label);
      String toSpeech = reader.getAttribute("ToSpeech", true);
      this.state.setHint(toSpeech);
      String typeName = reader.getAttribute("Type");
      // An absent Type, "select" or any unrecognised Type gives SELECT.
      ItemType type = ItemType.SELECT;
      if ((typeName != null) && (!typeName.equals("select")))
      {
        if (typeName.equals("textEdit"))
          type = ItemType.TEXT_EDIT;
        else if (typeName.equals("dateEdit"))
          type = ItemType.DATE_EDIT;
        else if (typeName.equals("if"))
          type = ItemType.IF;
        else if (typeName.equals("observer"))
          type = ItemType.OBSERVER;
        else if (typeName.equals("timeEdit"))
          type = ItemType.TIME_EDIT;
        else if (typeName.equals("twoTextEdit"))
          type = ItemType.TWO_TEXT_EDITS;
        else if (typeName.equals("menu"))
          type = ItemType.MENU;
        else if (typeName.equals("html5"))
          type = ItemType.WEB_SERVICE;
        else if (typeName.equals("magazine"))
          type = ItemType.MAGAZINE;
      }
      else
      {
        type = ItemType.SELECT;
      }
      this.state.setType(type);
      String animation = reader.getAttribute("Animation");
      // Names are comma-separated, and spaces after commas are ignored.
      if ((animation != null) && (animation.length() > 0))
        this.state.setChildren(parseList(animation));
      String flurryEvent = reader.getAttribute("FlurryEvent");
      this.state.setKey(flurryEvent);
      String flurryEventParams = reader.getAttribute("FlurryEventParams");
      // Parameters are key=value pairs separated by semicolons.
      if ((flurryEventParams != null) && (flurryEventParams.length() > 0))
        this.state.setProperties(parseParams(flurryEventParams));
      String statService = reader.getAttribute("statservice");
      this.state.setIdentifier(statService);
      String service = reader.getAttribute("Service");
      this.state.setNextState(service);
      String serviceMethod = reader.getAttribute("ServiceMethod");
      this.state.setTarget(serviceMethod);
      String showProgress = reader.getAttribute("ShowProgress");
      if (showProgress != null)
      {
        boolean editable = Boolean.valueOf(showProgress).booleanValue();
        this.state.setEditable(editable);
      }
      String saveable = reader.getAttribute("saveable");
      // An explicit saveable wins. Otherwise the state inherits the machine's setting, except an
      // IF state, which stays false, as does any state read before a Machine.
      boolean active = false;
      if (saveable != null)
        active = Boolean.valueOf(saveable).booleanValue();
      else if ((this.machine != null) && (type != ItemType.IF))
        active = this.machine.isEnabled();
      this.state.setActive(active);
      String sound = reader.getAttribute("Sound");
      this.state.setAction(sound);
      String editValue = reader.getAttribute("EditValue");
      this.state.setScript(editValue);
      String firstLabel = reader.getAttribute("TextEdit1Label");
      this.state.setIcon(firstLabel);
      String secondLabel = reader.getAttribute("TextEdit2Label");
      this.state.setTitle(secondLabel);
      String maxLength = reader.getAttribute("MaxLength");
      if (maxLength != null)
      {
        try
        {
          // A non-numeric MaxLength is ignored and leaves the index unset.
          int length = Integer.parseInt(maxLength);
          this.state.setIndex(length);
        }
        catch (NumberFormatException ignored)
        {
        }
      }
      String filter = reader.getAttribute("Filter");
      this.state.setSummary(filter);
      String separator = reader.getAttribute("ArgumentSeparator");
      this.state.setFooter(separator);
      String futureDate = reader.getAttribute("FutureDate");
      // Only "true" in any case sets it; an absent value gives false.
      this.state.setEnabled(Boolean.valueOf(futureDate).booleanValue());
    }
    else if (name.equalsIgnoreCase("React"))
    {
      this.reaction = new SkillThread();
      parseReaction(this.reaction, reader);
    }
    else if (name.equalsIgnoreCase("React-List"))
    {
      this.reactionList = new ItemQuery();
      // The ItemQuery is passed to parseReaction as a SkillThread, so it gets the same reaction
      // attributes plus Item and Source.
      parseReaction(this.reactionList, reader);
      String item = reader.getAttribute("Item");
      this.reactionList.setSecond(item);
      String source = reader.getAttribute("Source");
      this.reactionList.setFirst(source);
    }
    else if (name.equalsIgnoreCase("ActionList"))
    {
      this.actions = new ArrayList();
    }
    else if (name.equalsIgnoreCase("ActionListItem"))
    {
      StringPair pair = new StringPair(reader.getAttribute("Action"), reader.getAttribute("ActionParams", true));
      this.actions.add(pair);
    }
  }

  private void parseReaction(SkillThread reaction, AttributeReader reader)
  {
    // Event goes through the localizer, so the success and fail checks at the React end tag
    // compare the localized text.
    reaction.setText(reader.getAttribute("Event", true));
    reaction.setName(reader.getAttribute("Tr"));
    String action = reader.getAttribute("Action");
    // An empty Action sets no argument.
    if ((action != null) && (action.length() > 0))
    {
      StringPair pair = new StringPair(action, reader.getAttribute("ActionParams", true));
      reaction.setArgument(pair);
    }
    String animation = reader.getAttribute("Animation");
    if ((animation != null) && (animation.length() > 0))
      reaction.setChildren(parseList(animation));
    reaction.setTarget(reader.getAttribute("Visibility"));
    String screen = reader.getAttribute("Screen");
    if (screen != null)
    {
      // A Screen value makes Position mandatory; a non-numeric Screen throws
      // NumberFormatException.
      reaction.setLimit(Integer.parseInt(screen));
      String position = reader.getAttribute("Position");
      if (position == null)
        throw new RuntimeException("Invalid react: position not specified");
      ItemPosition itemPosition = null;
      // Position matches case-insensitively; an unknown word leaves the position null.
      if (position.equalsIgnoreCase("First"))
        itemPosition = ItemPosition.FIRST;
      else if (position.equalsIgnoreCase("Second"))
        itemPosition = ItemPosition.SECOND;
      else if (position.equalsIgnoreCase("Last"))
        itemPosition = ItemPosition.LAST;
      else if (position.equalsIgnoreCase("Penult"))
        itemPosition = ItemPosition.PENULT;
      reaction.setPosition(itemPosition);
    }
    String timeout = reader.getAttribute("Timeout");
    // Timeout "3..10" becomes [3, 10], and a single "5" becomes [5].
    if ((timeout != null) && (timeout.length() > 0))
      reaction.setOrder(parseRange(timeout));
    String afterSpeakTimer = reader.getAttribute("AfterSpeakTimer");
    if (afterSpeakTimer != null)
    {
      // A non-numeric AfterSpeakTimer is ignored.
      try
      {
        reaction.setIndex(Integer.parseInt(afterSpeakTimer));
      }
      catch (NumberFormatException ignored)
      {
      }
    }
    reaction.setTags(reader.getAttribute("FlurryEvent"));
    String flurryEventParams = reader.getAttribute("FlurryEventParams");
    if ((flurryEventParams != null) && (flurryEventParams.length() > 0))
      reaction.setAttributes(parseParams(flurryEventParams));
    reaction.setLabel(reader.getAttribute("statservice"));
  }

  private static Map parseParams(String value)
  {
    Map params = new HashMap();
    for (String pair : value.split(";"))
    {
      int index = pair.indexOf("=");
      // Splits at the first "=": "a=1;b=x=y" gives a to "1" and b to "x=y"; a piece without "=" is
      // skipped.
      if (index >= 0)
        params.put(pair.substring(0, index), pair.substring(index + 1));
    }
    return params;
  }

  private static List parseList(String value)
  {
    // Returns a fixed-size list backed by the split array; "a, b,c" gives [a, b, c].
    return Arrays.asList(value.split(",\\s*"));
  }

  private static int[] parseRange(String value)
  {
    String[] parts = value.split("\\.\\.");
    int[] range = new int[parts.length];
    for (int i = 0; i < parts.length; i++)
      range[i] = Integer.parseInt(parts[i]);
    return range;
  }
}
