package com.belvaren.massistant.service.contacts;

import com.belvaren.massistant.util.CyrillicMatcher;
import com.common.util.ArrayUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.language.Metaphone;

/**
 * Aggregate contact: a display name plus one ContactData per key, where keys are Long values after
 * autoboxing.
 */
public final class Contact {
    /**
     * Contact's display name
     */
    private String name;
    /**
     * contact id
     */
    private long id;
    /**
     * contact data
     *
     * @see ContactData
     */
    private Map entries;

    /**
     * Contact with display name and contact id
     *
     * @param name Contact's display name
     * @param id   Contact id
     */
    public Contact(String name, long id) {
        this.name = name;
        this.id = id;
        // Lookups must pass a long; an Integer key boxes to a different type and never equals a
        // stored Long.
        this.entries = new HashMap();
    }

    /**
     * Returns Contact's display name
     *
     * @return Contact's display name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns id of contact
     *
     * @return id of contact
     */
    public final long getId() {
        return id;
    }

    /**
     * Contact's string representation
     *
     * @return Contact's display name
     */
    public final String toString() {
        return name;
    }

    /**
     * Puts contact data into contact by id
     *
     * @param id    contact data id
     * @param entry contact dat
     * @see ContactData
     */
    public final void putEntry(long id, ContactData entry) {
        // An existing entry under the same id is replaced.
        entries.put(id, entry);
    }

    /**
     * Tests if contact has data with specified id
     *
     * @param id contact data id
     * @return true - if has
     */
    public final boolean hasEntry(long id) {
        return entries.containsKey(id);
    }

    /**
     * Gets contact data by id
     *
     * @param id contact data id
     * @return contact data
     */
    public final ContactData getEntry(long id) {
        return (ContactData) entries.get(id);
    }

    /**
     * Returns list of {@link PhoneEntry}
     *
     * @return list of {@link PhoneEntry}
     */
    public final List getPhones() {
        // Builds a fresh list from every entry's phones. Duplicates are kept, and order follows
        // HashMap iteration, so it is unspecified.
        List phones = new LinkedList();

        for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
            ContactData data = (ContactData) i.next();
            phones.addAll(data.getPhones());
        }

        return phones;
    }

    /**
     * Returns list of {@link EmailEntry}
     *
     * @return list of {@link EmailEntry}
     */
    public final List getEmails() {
        // Same rules as getPhones: a fresh list, duplicates kept, unspecified order.
        List emails = new LinkedList();

        for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
            ContactData data = (ContactData) i.next();
            emails.addAll(data.getEmails());
        }

        return emails;
    }

    /**
     * Checks if this contact phonetically matches given search pattern
     *
     * @param metaphone helper class used for english names matching
     * @param search  search pattern
     * @param strict  should be true if wish to get strict evaluation
     * @return true if matches
     */
    public final boolean matchesPhonetically(Metaphone metaphone, String search, boolean strict) {
        if (metaphone == null)
            throw new IllegalArgumentException("metaphone can't be null");
        if (search == null)
            throw new IllegalArgumentException("search string can't be null");
        // The search string goes through the same call and arguments as each name, so both sides
        // are split alike.
        String[] searchTokens = ArrayUtils.tokenize(search, 64);
        ContactData entry;
        String name;
        String[] nameTokens;

        for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
            entry = (ContactData) i.next();
            String givenName = entry.getGivenName();
            String familyName = entry.getFamilyName();
            // Entries with neither a given nor a family name are skipped. The display name is
            // never used for matching.
            if (givenName != null || familyName != null) {
                if (givenName != null) {
                    // Both parts present gives "given family" with one space between them.
                    if (familyName == null)
                        name = givenName;
                    else
                        name = new StringBuilder(givenName).append(" ").append(familyName).toString();
                } else {
                    name = familyName;
                }
                nameTokens = ArrayUtils.tokenize(name, 64);
                // The first matching entry decides the result. Entry order is unspecified, but
                // only the boolean matters.
                if (tokensMatch(metaphone, searchTokens, nameTokens, strict))
                    return true;
            }
        }

        return false;
    }

    /**
     * An empty array on either side gives false. Strict gives true once any one search token
     * matches a name token. Non-strict needs two matching search tokens, or one when the search
     * has a single token. For example, "ivan petrov" against "Ivan Sidorov" is true when strict
     * and false otherwise.
     */
    private static boolean tokensMatch(Metaphone metaphone, String[] searchTokens, String[] nameTokens, boolean strict) {
        boolean ret = false;
        if (searchTokens.length == 0 || nameTokens.length == 0)
            ret = false;
        else if (strict) {
            int matchCount = 0;
            for (int s = 0; s < searchTokens.length; s++) {
                String searchToken = searchTokens[s];
                for (int t = 0; t < nameTokens.length; t++) {
                    String nameToken = nameTokens[t];
                    // The comparison is chosen per token pair. Both Cyrillic use
                    // isSamePhoneticStem, and neither Cyrillic uses Metaphone. A mixed pair
                    // normalizes the Cyrillic side before Metaphone.
                    boolean searchCyrillic = CyrillicMatcher.containsCyrillic(searchToken);
                    boolean nameCyrillic = CyrillicMatcher.containsCyrillic(nameToken);
                    if (searchCyrillic && nameCyrillic) {
                        if (CyrillicMatcher.isSamePhoneticStem(searchToken, nameToken)) {
                            // Breaking at the first hit counts each search token at most once,
                            // though one name token may satisfy several search tokens.
                            matchCount++;
                            break;
                        }
                    } else if (!searchCyrillic && !nameCyrillic) {
                        if (metaphone.isMetaphoneEqual(searchToken, nameToken)) {
                            matchCount++;
                            break;
                        }
                    } else if (searchCyrillic) {
                        if (metaphone.isMetaphoneEqual(CyrillicMatcher.normalize(searchToken), nameToken)) {
                            matchCount++;
                            break;
                        }
                    } else {
                        if (metaphone.isMetaphoneEqual(searchToken, CyrillicMatcher.normalize(nameToken))) {
                            matchCount++;
                            break;
                        }
                    }
                }

                // One match already fixes the strict result.
                if (matchCount == 1)
                    break;
            }

            if (matchCount > 0)
                ret = true;
            else
                ret = false;
        } else {
            int matchCount = 0;
            for (int s = 0; s < searchTokens.length; s++) {
                String searchToken = searchTokens[s];
                for (int t = 0; t < nameTokens.length; t++) {
                    String nameToken = nameTokens[t];
                    boolean searchCyrillic = CyrillicMatcher.containsCyrillic(searchToken);
                    boolean nameCyrillic = CyrillicMatcher.containsCyrillic(nameToken);
                    if (searchCyrillic && nameCyrillic) {
                        if (CyrillicMatcher.isSamePhoneticStem(searchToken, nameToken)) {
                            matchCount++;
                            break;
                        }
                    } else if (!searchCyrillic && !nameCyrillic) {
                        if (metaphone.isMetaphoneEqual(searchToken, nameToken)) {
                            matchCount++;
                            break;
                        }
                    } else if (searchCyrillic) {
                        if (metaphone.isMetaphoneEqual(CyrillicMatcher.normalize(searchToken), nameToken)) {
                            matchCount++;
                            break;
                        }
                    } else {
                        if (metaphone.isMetaphoneEqual(searchToken, CyrillicMatcher.normalize(nameToken))) {
                            matchCount++;
                            break;
                        }
                    }
                }

                // Two matches are all the non-strict result can use.
                if (matchCount == 2)
                    break;
            }

            // With no match at all, ret stays false.
            if (matchCount > 0)
                if (searchTokens.length == 1)
                    ret = true;
                else if (matchCount >= 2)
                    ret = true;
                else
                    ret = false;
        }
        return ret;
    }
}
