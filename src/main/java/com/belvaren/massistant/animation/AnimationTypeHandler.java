/*
 * SAX handler that fills an AnimationTypeLoader from an animation-types XML document. Each
 * AnimationType element becomes an AnimationSetting stored in the loader's types by name. Gestures
 * and Regions inside a type attach to that type, while those under AnimationAttributeSet go to the
 * loader itself, because target points at whichever is open. Gesture elements collect Animation
 * children into a ValueStore keyed by region, Region elements expand their Rect children into grid
 * indices, and Transitions and AnimationSequences fill the loader's path finder and its named code
 * lists.
 */
package com.belvaren.massistant.animation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class AnimationTypeHandler extends DefaultHandler
{
  private Map regions; // Grid index to region map
  private Map gestures; // Gesture type to gesture animations map
  private AnimationTypeLoader loader; // Loader to fill out
  /**
   * The loader or the open AnimationType; endElement hands finished Gestures and Regions to it,
   * and does nothing with them while it is null.
   */
  private AnimationTables target; // Tables receiving gestures and regions
  private AnimationSetting currentType; // Current Animation Type being built
  private ValueStore currentGesture; // Current Gesture being built;
  private AnimationLabel currentRegion; // Current Region being built
  private List currentRects; // Current Rectangle set being built
  /**
   * Open AnimationSequence list; Animation elements outside a Gesture append their type here.
   */
  private List sequence;

  private AnimationTypeHandler(AnimationTypeLoader load)
  {
    loader = load;
  }

  /**
   * The byte parameter is ignored; it only selects this constructor.
   */
  AnimationTypeHandler(AnimationTypeLoader load, byte unused)
  {
    this(load);
  }

  @Override
  public final void startElement(String namespace, String localName, String name, Attributes att) throws SAXException
  {
    // A parser that is not namespace-aware may leave localName empty, so the qualified name is
    // used instead.
    if (localName == null || localName.length() == 0)
    {
      localName = name;
    }
    if (localName.equals("AnimationAttributeSet"))
    {
      target = loader;
    }
    else if (localName.equals("AnimationType"))
    {
      String key = att.getValue("name");
      String title = att.getValue("neighbor");
      String priorityString = att.getValue("priority");
      String subtitle = att.getValue("state");
      String enablePhrases = att.getValue("speaking");
      String hidden = att.getValue("firstOnly");
      // A type with no name stops the whole parse with an exception.
      if (key ==  null) 
      {
        throw new SAXException("animation type must have a name");
      }
      currentType = new AnimationSetting(key);
      currentType.setTitle(title);
      if (subtitle != null && subtitle.length() > 0)
      {
        currentType.setSubtitle(subtitle);
      }
      // The priority attribute is stored as the repeat count; a non-numeric value is skipped after
      // printing the stack trace.
      if (priorityString != null)
      {
        try
        {
          int priority = Integer.parseInt(priorityString);
          currentType.setRepeatCount(priority);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // Boolean.valueOf is true only for "true", ignoring case, so a missing speaking or firstOnly
      // attribute gives false.
      currentType.setEnabled(Boolean.valueOf(enablePhrases).booleanValue());
      currentType.setHidden(Boolean.valueOf(hidden).booleanValue());
      target = currentType;
    }
    else if (localName.equals("Gestures"))
    {
      // Keyed by GestureType, so each type keeps at most one ValueStore, and a later Gesture of
      // the same type replaces the earlier one.
      gestures = new EnumMap(GestureType.class);
    }
    else if (localName.equals("Gesture"))
    {
      String gestureName = att.getValue("name");
      currentGesture = new ValueStore();
      GestureType[] types = GestureType.values();
      GestureType type = null;
      // Matches the name attribute to an enum constant's string; an unknown name leaves type null,
      // and endElement then drops the gesture.
      for (int i = 0; i < types.length; i++)
      {
        if (gestureName.equals(types[i].toString()))
        {
          type = types[i];
        }
      }
      currentGesture.setSelected(type);
    }
    else if (localName.equals("Animation"))
    {
      String region = att.getValue("region");
      String value = att.getValue("type");
      if (!TextUtils.isEmpty(value))
      {
        if (currentGesture != null)
        {
          // An Animation with no region attribute is filed under "all"; inside a Gesture it goes
          // to the gesture, otherwise to the open sequence if there is one.
          currentGesture.put(region == null ? "all" : region, value);
        }
        else if (sequence != null)
        {
          sequence.add(value);
        }
      }
      // The sequence attribute adds a second value under the same region, and only inside a
      // Gesture.
      String trailer = att.getValue("sequence");
      if (!TextUtils.isEmpty(trailer))
      {
        if (currentGesture != null)
        {
          currentGesture.addValue(region == null ? "all" : region, trailer);
        }
      }
    }
    else if (localName.equals("Regions"))
    {
      regions = new HashMap();
    }
    else if (localName.equals("Region"))
    {
      currentRegion = new AnimationLabel();
      String label = att.getValue("name");
      currentRegion.setValue(label);
      // Rects collected here are turned into grid indices when the Region ends.
      currentRects = new ArrayList();
    }
    else if (localName.equals("Rect"))
    {
      String x = att.getValue("x");
      String y = att.getValue("y");
      String width = att.getValue("width");
      String height = att.getValue("height");
      // A Rect with a missing or non-numeric value is skipped; Integer.parseInt throws
      // NumberFormatException for null as well.
      try
      {
        int _x = Integer.parseInt(x);
        int _y = Integer.parseInt(y);
        int _w = Integer.parseInt(width);
        int _h = Integer.parseInt(height);
        GridIndexer rect = new GridIndexer(_x, _y, _w, _h);
        currentRects.add(rect);
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
      }
    }
    else if (localName.equals("Transitions"))
    {
      loader.transitions = new ShortestPathFinder();
    }
    else if (localName.equals("Transition"))
    {
      // Transition elements seen before any Transitions element are ignored.
      if (loader.transitions != null)
      {
        String fromState = att.getValue("fromState");
        String toState = att.getValue("toState");
        String steps = att.getValue("inAnimation");
        String fade = att.getValue("outAnimation");
        // Each transition is an edge from one state to another, carrying its in and out animation
        // names.
        loader.transitions.addEdge(fromState, toState, steps, fade);
      }
    }
    else if ("AnimationSequences".equals(localName))
    {
      loader.sequences = new HashMap();
    }
    else if ("AnimationSequence".equals(localName))
    {
      String sequenceName = att.getValue("name");
      sequence = new ArrayList();
      // AnimationSequence must sit inside AnimationSequences, which creates the map; the list is
      // registered before it is filled, so later Animation elements add to it in place.
      loader.sequences.put(sequenceName, sequence);
    }
  }

  @Override
  public final void endElement(String namespace, String localName, String name) throws SAXException
  {
    super.endElement(namespace, localName, name);
    if (localName == null || localName.length() == 0)
    {
      localName = name;
    }
    if (localName.equals("AnimationType"))
    {
      String key = currentType.getKey();
      // A later type with the same name replaces the earlier one.
      loader.types.put(key, currentType);
      currentType = null;
      // With target cleared, Gestures or Regions that follow outside a new AnimationType or
      // AnimationAttributeSet are not stored anywhere.
      target = null;
    }
    else if (localName.equals("Gesture"))
    {
      if (gestures != null && currentGesture.getSelected() != null)
      {
        Object key = currentGesture.getSelected();
        gestures.put(key, currentGesture);
      }
      currentGesture = null;
    }
    else if (localName.equals("Gestures"))
    {
      if (target != null)
      {
        target.setAnimations(gestures);
      }
    }
    else if (localName.equals("Region"))
    {
      if (currentRects != null && regions != null && currentRegion != null)
      {
        // Each index from toIndexArray maps to the same region object; where Regions overlap, the
        // later Region takes the shared cells.
        for (Iterator iter = currentRects.iterator(); iter.hasNext();)
        {
          GridIndexer rect = (GridIndexer) iter.next();
          int[] array = rect.toIndexArray();
          for (int i = 0; i < array.length; i++)
          {
            regions.put(array[i], currentRegion);
          }
        }
      }
    }
    else if (localName.equals("Regions"))
    {
      if (target != null && regions != null)
      {
        target.setReplacements(regions);
      }
    }
  }
}
