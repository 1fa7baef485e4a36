/*
 * Answers contact queries for the "contacts" module by searching an in-memory contact map
 * phonetically with Metaphone. The results, phone numbers, emails and a contact photo are exposed
 * as tables or strings that later getProperty calls read back. Each invoke method fills one field
 * and returns whether it found anything, so a caller first invokes and then reads the matching
 * property. onStart posts a refresh task on the main handler and registers a content observer for
 * contact changes; onDisable unregisters the observer and empties the map.
 */
package com.belvaren.massistant.service;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.contacts.Contact;
import com.belvaren.massistant.service.contacts.ContactsObserver;
import com.belvaren.massistant.service.contacts.EmailEntry;
import com.belvaren.massistant.service.contacts.PhoneEntry;
import com.belvaren.massistant.skills.variables.types.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.language.Metaphone;

public class ContactsService extends ServiceBase
{
    static final String TAG = ContactsService.class.getSimpleName();

    /**
     * Contacts keyed by id; lookups box a long, so keys must be Long values.
     */
    Map contacts;

    /**
     * Posted on the main handler in onStart.
     */
    Runnable refreshTask = new ContactsRefreshTask(this);

    private StringTable contactsTable;
    private StringTable phonesTable;
    private StringTable emailsTable;
    /**
     * PNG data URI of the last requested photo, or null after any failed load.
     */
    private String avatarData;

    private ContactsObserver contactObserver;

    // loads contacts on a background thread
    void startContactsLoading(boolean reload)
    {
        // Each call starts its own thread with a newly created lock object.
        Object lock = new Object();
        new Thread(new ContactsLoadTask(this, false, lock)).start();
    }

    public ContactsService(MAssistantService assistantService)
    {
        super(assistantService);
    }

    @Override
    public final void onStart()
    {
        ((MAssistantService) context).getMainHandler().post(refreshTask);

        // Register content observer
        contactObserver = new ContactsChangeObserver(this, ((MAssistantService) context).getMainHandler());
        contactObserver.register(context.getApplicationContext());
    }

    @Override
    public final void onDisable()
    {
        // Must follow onStart, since the observer is only created there.
        super.onDisable();

        // Unregister content observer
        contactObserver.unregister(context.getApplicationContext());
        contactObserver = null;

        if (contacts != null)
            contacts.clear();
    }

    @Override
    public final String getModuleName()
    {
        return "contacts";
    }

    @Override
    public final Object invoke(String methodName, Object param)
    {
        Log.d(TAG, "Called method: "+ methodName +"("+ String.valueOf(param) +")");

        if ("findContacts".equals(methodName))
        {
            String query = String.valueOf(param);
            boolean result = false;

            // The query is lowercased before matching, and both passes share one Metaphone
            // encoder.
            query = query.toLowerCase();
            Metaphone metaphone = new Metaphone();

            // first look for strict phonetic matches
            if (contacts != null)
            {
                // The table is rebuilt only when the map exists; with a null map the call returns
                // false and the previous table stays readable.
                contactsTable = new StringTable();

                for (Object contactObject : contacts.values())
                {
                    Contact contact = (Contact) contactObject;

                    if (contact.matchesPhonetically(metaphone, query, false))
                    {
                        Map row = new HashMap();

                        row.put("contactId", String.valueOf(contact.getId()));
                        row.put("contactName", contact.getName());
                        contactsTable.add(row);
                    }
                }

                if (contactsTable.rowCount() > 0)
                {
                    Log.i(TAG, "Found strict matching, count: "+ contactsTable.rowCount());
                    result = true;
                }
                else
                {
                    // Weak matching runs only when the strict pass found nobody, and it adds to
                    // the same empty table.
                    for (Object contactObject : contacts.values())
                    {
                        Contact contact = (Contact) contactObject;

                        if (contact.matchesPhonetically(metaphone, query, true))
                        {
                            Map row = new HashMap();

                            row.put("contactId", String.valueOf(contact.getId()));
                            row.put("contactName", contact.getName());
                            contactsTable.add(row);
                        }
                    }

                    if (contactsTable.rowCount() > 0)
                    {
                        Log.i(TAG, "Found weak matching, count: "+ contactsTable.rowCount());
                        result = true;
                    }
                }
            }

            if (result)
                sortContactsTable();

            return result;
        }

        if ("getPhones".equals(methodName))
        {
            return loadPhones(String.valueOf(param));
        }

        if ("getEmails".equals(methodName))
        {
            return loadEmails(String.valueOf(param));
        }

        if ("openContact".equals(methodName))
        {
            return openContactView(String.valueOf(param));
        }

        if ("getContactAvatar".equals(methodName))
        {
            return loadContactAvatar(String.valueOf(param));
        }

        return super.invoke(methodName, param);
    }

    /**
     * Copies each row out, sorts the copies with ContactComparator and replaces the table with a
     * new one in that order. Rows are read 1-based here, so three rows are getColumns(1) to
     * getColumns(3). Zero or one row is left as is.
     */
    private void sortContactsTable()
    {
        Log.d(TAG, "Sorting contacts table by name length, row count = " + contactsTable.rowCount());

        if (contactsTable.rowCount() == 0 || contactsTable.rowCount() == 1)
        {
            Log.d(TAG, "Nothing to sort");
            return;
        }

        ArrayList<Map> columns = new ArrayList<Map>();
        StringTable newContactsTable = new StringTable();

        for (int i = 0; i < contactsTable.rowCount(); i ++)
            columns.add(contactsTable.getColumns(i + 1));

        Collections.sort(columns, new ContactComparator((byte) 0));

        for (Map row : columns)
            newContactsTable.add(row);

        contactsTable = newContactsTable;
    }

    @Override
    public final Object getProperty(String variableName)
    {
        if ("contactsTable".equals(variableName))
            return contactsTable;

        if ("phonesTable".equals(variableName))
            return phonesTable;

        if ("emailsTable".equals(variableName))
            return emailsTable;

        // Never null: an empty string stands for no photo.
        if ("contactAvatar".equals(variableName))
            return avatarData != null ? avatarData : "";

        return super.getProperty(variableName);
    }

    /**
     * Builds phonesTable for one contact. An unparsable id or an unknown contact returns false
     * without touching the previous table. Duplicates are skipped through PhoneEntry equality in a
     * HashSet.
     */
    private boolean loadPhones(String contactId)
    {
        long id;

        try
        {
            id = Long.parseLong(contactId);
        }
        catch (NumberFormatException e)
        {
            Log.e(TAG, "Can not convert id string to long: "+ contactId);
            return false;
        }

        // load phones
        Contact contact = (contacts != null) ? (Contact) contacts.get(id) : null;

        if (contact != null)
        {
            // fill phones table
            phonesTable = new StringTable();
            List<PhoneEntry> phones = contact.getPhones();

            Set passed = new HashSet();

            for (PhoneEntry entry : phones)
            {
                if (passed.contains(entry))
                {
                    continue;
                }

                passed.add(entry);

                Map row = new HashMap();

                // The label column combines label and number, e.g. label Home and number 555 give
                // "Home: 555"; the type column holds the lowercased label alone.
                row.put("label", String.format("%s: %s", entry.getLabel(context), entry.getValue()));
                row.put("phone", entry.getValue());

                String label = entry.getLabel(context);
                row.put("type", label.toLowerCase());

                phonesTable.add(row);
            }

            // A known contact with no phones leaves an empty table and returns false.
            if (phonesTable.rowCount() > 0)
                return true;
        }

        return false;
    }

    /**
     * Same flow as loadPhones, with one email column per row.
     */
    private boolean loadEmails(String contactId)
    {
        long id;

        try
        {
            id = Long.parseLong(contactId);
        }
        catch (NumberFormatException e)
        {
            Log.e(TAG, "Can not convert id string to long: "+ contactId);
            return false;
        }

        // load emails
        Contact contact = (contacts != null) ? (Contact) contacts.get(id) : null;

        if (contact != null)
        {
            // fill emails table
            emailsTable = new StringTable();
            List<EmailEntry> emails = contact.getEmails();

            Set passed = new HashSet();

            for (EmailEntry entry : emails)
            {
                if (passed.contains(entry))
                {
                    continue;
                }

                Map row = new HashMap();

                row.put("email", entry.getValue());

                emailsTable.add(row);

                passed.add(entry);
            }

            if (emailsTable.rowCount() > 0)
                return true;
        }

        return false;
    }

    /**
     * Loads the contact photo through the contacts provider, decodes it, re-encodes it as PNG and
     * stores it as a base64 data URI. Each failure path clears avatarData, so
     * getProperty("contactAvatar") returns an empty string instead of an older photo.
     */
    private boolean loadContactAvatar(String idString)
    {
        long id;

        try
        {
            id = Long.parseLong(idString);
        }
        catch (NumberFormatException e)
        {
            Log.e(TAG, "Can not convert id string to long: "+ idString);
            avatarData = null;
            return false;
        }

        Log.i(TAG, "Loading avatar for contact_id="+ id);

        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);

        InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contact);

        if (stream == null)
        {
            Log.d(TAG, "input stream is null");
            avatarData = null;
            return false;
        }

        Bitmap bitmap = BitmapFactory.decodeStream(stream);

        if (bitmap == null)
        {
            Log.d(TAG, "Bitmap is null after decoding stream");
            avatarData = null;
            return false;
        }

        // compress to PNG and encode in Base64
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, out))
        {
            Log.d(TAG, "Compression failed");
            avatarData = null;
            return false;
        }

        // Flag 0 is Base64.DEFAULT.
        String base64 = Base64.encodeToString(out.toByteArray(), 0);

        Log.i(TAG, "Converted bitmap size: "+ base64.length());

        avatarData = String.format("data:image/png;base64,%s", base64);

        return true;
    }

    /**
     * Opens the system contact screen for the id appended to the contacts content URI. The
     * new-task flag is needed because the intent is started from a service context; false means no
     * activity could handle it.
     */
    private boolean openContactView(String idString)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("" + ContactsContract.Contacts.CONTENT_URI + "/" + idString));

        try
        {
            context.startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException e)
        {
            Log.e(TAG, "Contact view activity not found!");
            return false;
        }

        return true;
    }
}
