/*
 * Holds one raw contact's phones, emails and name parts. ContactLoader fills it row by row, and
 * Contact reads it when merging lists or matching names. Both lists start empty, and the name
 * fields stay null until a name row sets them.
 */
package com.belvaren.massistant.service.contacts;

import java.util.LinkedList;
import java.util.List;

public class ContactData {

    private List emails;
    private List phones;
    private String familyName;
    private String givenName;

    public ContactData(long id) {
        emails = new LinkedList();
        phones = new LinkedList();
    }

    public void addEmail(String label, String value) {
        emails.add(new EmailEntry(value, label));
    }

    public void addPhone(int type, String number) {
        phones.add(new PhoneEntry(number, type));
    }

    public void addLabeledPhone(String label, String number) {
        phones.add(new PhoneEntry(number, label));
    }

    /**
     * Returns the held list itself, so Contact.getPhones and getEmails can add all of its entries
     * without a copy step here.
     */
    public List getEmails() {
        return emails;
    }

    public List getPhones() {
        return phones;
    }

    public void setGivenName(String name) {
        givenName = name;
    }

    public void setFamilyName(String name) {
        familyName = name;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
