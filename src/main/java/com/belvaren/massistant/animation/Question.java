/*
 * Holds a question built from a string, with two more strings, an int and a list of Choice items.
 * getKey returns the constructor string, the count-text accessors use key, the hint accessors use
 * countText, and the weight accessors use hint.
 */
package com.belvaren.massistant.animation;

import java.util.ArrayList;
import java.util.List;

public final class Question
{
    /**
     * Returns true unless key parses as a positive integer: "3" gives false, while "0", "abc" or
     * null give true.
     */
    public final boolean isEmpty()
    {
        boolean flag = true;
        int i;
        try
        {
            i = Integer.valueOf(key).intValue();
        }
        catch(NumberFormatException ex) { return flag; }
        
        if(i > 0 )
            flag = false;
        
        return flag;
    }

    public Question(String weight)
    {
        this.weight = weight;
    }

    public final String getKey() {
        return weight;
    }

    public final String getCountText() {
        return key;
    }
    
    public final String getHint() {
        return countText;
    }

    public final List getChoices() {
        return choices;
    }

    public final void addChoice(Choice item) {
        // The list is created on the first add, so getChoices returns null before any choice
        // exists.
        if (choices == null) {
            choices = new ArrayList();
        }
        choices.add(item);
    }

    public final void setCountText(String text) {
        key = text;
    }

    public final int getWeight() {
        return hint;
    }

    public final void setWeight(int weight) {
        hint = weight;
    }

    public final void setHint(String text) {
        countText = text;
    }

    private String key;
    private String countText;
    private String weight;
    private List choices;
    private int hint;
}
