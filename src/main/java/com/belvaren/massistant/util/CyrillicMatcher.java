/*
 * Compares person names written in Cyrillic, either loosely by letter counts after transliteration
 * to Latin, or by a reduced phonetic key of the surname stem. isSimilar lower-cases and
 * transliterates both names through normalize, counts each character, and accepts the pair when at
 * least 80 percent of the distinct characters agree in count. isSamePhoneticStem first strips one
 * ending, then builds phoneticKey. That key keeps Cyrillic letters only, rewrites a known ending
 * from the replacement table, devoices voiced letters at the end and before consonants, and folds
 * vowels. All state is static tables filled once in the static initializer and only read
 * afterwards.
 */
package com.belvaren.massistant.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CyrillicMatcher {
    /**
     * Maps each lower-case Cyrillic letter to its Latin spelling; the hard and soft signs map to
     * empty strings so they vanish, and space maps to itself.
     */
    private static final Map charMap = new HashMap();
    /**
     * Insertion order matters: phoneticKey stops at the first key the word ends with, so longer
     * endings listed earlier, like "ова", win over shorter ones like "ов".
     */
    private static HashMap endingReplacements;
    /**
     * Endings removed by stripEnding when a word ends in a consonant; the first match in this
     * order is taken.
     */
    private static final String[] endings = {"ому", "ой", "ым", "им"};

    static {
        charMap.put('а', "a");
        charMap.put('б', "b");
        charMap.put('в', "v");
        charMap.put('г', "g");
        charMap.put('д', "d");
        charMap.put('е', "e");
        charMap.put('ё', "yo");
        charMap.put('ж', "zh");
        charMap.put('з', "z");
        charMap.put('и', "i");
        charMap.put('й', "j");
        charMap.put('к', "k");
        charMap.put('л', "l");
        charMap.put('м', "m");
        charMap.put('н', "n");
        charMap.put('о', "o");
        charMap.put('п', "p");
        charMap.put('р', "r");
        charMap.put('с', "s");
        charMap.put('т', "t");
        charMap.put('у', "u");
        charMap.put('ф', "f");
        charMap.put('х', "kh");
        charMap.put('ц', "c");
        charMap.put('ч', "ch");
        charMap.put('ш', "sh");
        charMap.put('щ', "shh");
        charMap.put('ъ', "");
        charMap.put('ы', "y");
        charMap.put('ь', "");
        charMap.put('э', "e");
        charMap.put('ю', "yu");
        charMap.put('я', "ya");
        charMap.put(' ', " ");

        endingReplacements = new LinkedHashMap();
        endingReplacements.put("овский", "овский");
        endingReplacements.put("евский", "#");
        endingReplacements.put("овская", "$");
        endingReplacements.put("евская", "%");
        endingReplacements.put("иева", "9");
        endingReplacements.put("еева", "9");
        endingReplacements.put("ова", "9");
        endingReplacements.put("ева", "9");
        endingReplacements.put("ина", "1");
        endingReplacements.put("иев", "4");
        endingReplacements.put("еев", "4");
        endingReplacements.put("нко", "3");
        endingReplacements.put("ов", "4");
        endingReplacements.put("ев", "4");
        endingReplacements.put("ая", "6");
        endingReplacements.put("ий", "7");
        endingReplacements.put("ый", "7");
        endingReplacements.put("ых", "5");
        endingReplacements.put("их", "5");
        endingReplacements.put("ин", "8");
        endingReplacements.put("ик", "2");
        endingReplacements.put("ек", "2");
        endingReplacements.put("ук", "0");
        endingReplacements.put("юк", "0");
    }

    /**
     * Vowels that phoneticKey folds; each one's position picks the character at the same position
     * in the replacement string used there.
     */
    private static final String VOWELS = "оюеэяёы";
    private static final String CONSONANTS = "псткбвгджзфхцчшщ";
    /**
     * Paired by position with toConsonants, so б becomes п, з becomes с, and so on.
     */
    private static final String tvConsonants = "бздвг";
    private static final String toConsonants = "пстфк";

    /**
     * A null name throws IllegalArgumentException; an empty name comes back unchanged. Example:
     * "Щука" becomes "щука", then "shhuka".
     */
    public static String normalize(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name null");
        }
        if (name.length() == 0) {
            return name;
        }
        name = name.toLowerCase();
        if (containsCyrillic(name)) {
            name = transliterate(name);
        }
        return name;
    }

    /**
     * Only counts matter, not order, so "ivan" and "navi" score 1.0. For "ivan" against "ivana",
     * both maps have four keys, so the second stays the reference. Here i, v and n agree but a has
     * 1 against 2, giving 3/4 = 0.75, below the threshold, so the result is false. Two empty names
     * give 0/0, which is NaN, so they are not similar.
     */
    public static boolean isSimilar(String one, String another) {
        if ((one == null) || (another == null)) {
            return false;
        }
        Map first = countChars(normalize(one));
        Map second = countChars(normalize(another));
        Map shorter = first;
        Map longer = second;
        // The map with more distinct characters becomes the reference, so a character missing from
        // the other map simply fails to match; on a tie the second name's map is used.
        if (longer.size() < shorter.size()) {
            Map tmp = shorter;
            shorter = longer;
            longer = tmp;
        }
        double similarity = 0.0D;
        for (Character c : (Set<Character>) longer.keySet()) {
            if (longer.get(c).equals(shorter.get(c))) {
                similarity += 1.0D;
            }
        }
        double perc = similarity / longer.size();

        return perc >= 0.80D;
    }

    /**
     * Counts are kept as Byte values keyed by Character.
     */
    private static Map countChars(String input) {
        Map result = new HashMap();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            Byte counter = (Byte)result.get(c);
            if (counter == null) {
                result.put(c, (byte)1);
            }
            else {
                result.put(c, (byte)(counter.byteValue() + 1));
            }
        }
        return result;
    }

    /**
     * Expects a non-empty word; an empty one makes charAt throw. The consonant test uses
     * lower-case letters only. Example: "петрова" ends in a vowel, so one letter is dropped,
     * giving "петров"; "петровым" ends in м, so the ending "ым" is removed, also giving "петров".
     */
    private static String stripEnding(String word) {
        String result = word;
        if (!"бвгджзйклмнпрстфхцчшщ".contains(String.valueOf(word.charAt(word.length() - 1)))) {
            result = word.substring(0, word.length() - 1);
        }
        else {
            if (!"еуюи".contains(String.valueOf(word.charAt(word.length() - 1)))) {
                for (String ending : endings) {
                    if (word.endsWith(ending)) {
                        result = word.substring(0, word.length() - ending.length());
                        break;
                    }
                }
            }
            else {
                result = word.substring(0, word.length() - 1);
            }
        }
        return result;
    }

    /**
     * Both names must be non-null and non-empty because stripEnding indexes their last letter. A
     * key that ends up empty, such as from a one-letter name, makes the result false.
     */
    public static boolean isSamePhoneticStem(String name1, String name2) {
        name1 = stripEnding(name1);
        name2 = stripEnding(name2);
        String left = phoneticKey(name1);
        String right = phoneticKey(name2);

        if ((left == null) || (right == null)) {
            return false;
        }
        int len1 = left.length();
        int len2 = right.length();

        // A length difference of exactly one is tolerated by dropping the last character of the
        // longer key; with a difference of two or more the keys are left alone and cannot match.
        if (len1 > len2)
        {
            if (len1 - len2 == 1)
            {
                left = left.substring(0, len1 - 1);
            }
        }
        else if (len1 < len2)
        {
            if (len2 - len1 == 1)
            {
                right = right.substring(0, len2 - 1);
            }
        }

        return left.equalsIgnoreCase(right);
    }

    /**
     * Returns null when no listed Cyrillic letter remains, for example for a Latin-only name,
     * since soft and hard signs, Latin letters, digits and spaces are filtered out.
     */
    private static String phoneticKey(String surname) {
        String name = surname.toLowerCase();

        StringBuilder key = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if ("оеаиуэюяпстрклмнбвгджзйфхцчшщёы".indexOf(c) >= 0) {
                key.append(c);
            }
        }
        if (key.length() == 0) {
            return null;
        }
        name = key.toString();

        // Only the first matching ending is rewritten, replaced in place by its table value, which
        // the later steps copy through as an ordinary character.
        for (String ending : (Set<String>) endingReplacements.keySet()) {
            if (name.endsWith(ending)) {
                key.replace(key.length() - ending.length(), key.length(), (String)endingReplacements.get(ending));
                break;
            }
        }
        // devoice a voiced final consonant
        int index = "бздвг".indexOf(String.valueOf(key.charAt(key.length() - 1)));
        if (index >= 0) {
            key.replace(key.length() - 1, key.length(), String.valueOf("пстфк".charAt(index)));
        }
        // c1 holds the previous raw character and c2 the current one, starting from a space so the
        // first letter is never treated as a repeat; a character equal to the one before it is
        // skipped, so doubled letters collapse.
        char c2 = ' ';
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c1 = c2;
            c2 = key.charAt(i);
            int p = VOWELS.indexOf(String.valueOf(c2));
            // After й or и, an о or е overwrites the last output character with и instead of
            // adding a letter; other vowels are folded through the replacement string as usual.
            if (p >= 0) {
                if ((c1 != 'й') && (c1 != 'и')) {
                    if (c2 != c1) {
                        sb2.append("ауииаиа".charAt(p));
                    }
                }
                else if ((c2 == 'о') || (c2 == 'е'))
                    sb2.replace(sb2.length() - 1, sb2.length(), String.valueOf('и'));
                else if (c2 != c1)
                    sb2.append("ауииаиа".charAt(p));
            }
            else if (c2 != c1) {
                // A consonant from CONSONANTS devoices a voiced letter just before it: for the key
                // "бк", б is written first, then к turns it into п, giving "пк".
                int pc = CONSONANTS.indexOf(c2);
                if (pc >= 0) {
                    int t = tvConsonants.indexOf(c1);
                    if (t >= 0) {
                        c1 = toConsonants.charAt(t);
                        sb2.replace(sb2.length() - 1, sb2.length(), String.valueOf(c1));
                    }
                }
                if (c2 != c1) sb2.append(c2);
            }
        }
        return sb2.toString();
    }

    /**
     * Checks char by char and stops at the first letter in the ranges а–я or А–Я.
     */
    public static boolean containsCyrillic(String name) {
        boolean result = false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (((c >= 'а') && (c <= 'я')) || ((c >= 'А') && (c <= 'Я'))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Characters with no charMap entry, such as Latin letters, digits and punctuation, are copied
     * unchanged.
     */
    private static String transliterate(String word) {
        StringBuffer result = new StringBuffer();
        int length = word.length();
        for (int i = 0; i < length; i++) {
            char letter = word.charAt(i);
            String translitLetter = (String)charMap.get(letter);
            if (translitLetter == null) {
                translitLetter = String.valueOf(letter);
            }
            result.append(translitLetter);
        }
        return result.toString();
    }
}
