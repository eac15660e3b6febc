/*
 * Queries the phone-number table of the system contacts provider, sorted by display name, and
 * merges its rows into one model per contact id. syncLoadContacts runs that work on a new thread
 * and posts the list to a main-looper handler, while loadContacts runs it on the calling thread.
 * Without the contacts permission the SecurityException is caught and an empty list comes back.
 */
package com.velrobex.contacts.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.velrobex.contacts.model.ContactsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机通讯录: the phone's contacts, one model per contact with its numbers joined by ",",
 * read off the main thread and handed back on it.
 */
public class ContactsHelper {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ContactsHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call starts its own thread. The callback runs on the main thread even when the list is
     * empty.
     */
    public void syncLoadContacts(OnLoadContactsCallBack callBack) {
        new Thread(() -> {
            List<ContactsModel> list = loadContacts();
            main.post(() -> callBack.onContactsList(list));
        }, "load-contacts").start();
    }

    public List<ContactsModel> loadContacts() {
        // LinkedHashMap keeps contact ids in first-seen order, so the result keeps the cursor's
        // display-name order.
        Map<Long, ContactsModel> models = new LinkedHashMap<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor, and a null cursor just skips the loop.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // Strips spaces, so "12 34 56" becomes "123456". A null number becomes "", which
                // keeps getPhones non-null for the append below.
                String number = cursor.getString(2) == null ? "" : cursor.getString(2).replace(" ", "");
                ContactsModel model = models.get(id);
                if (model == null) {
                    model = new ContactsModel();
                    model.setId(id);
                    model.setPname(cursor.getString(1));
                    model.setPhones(number);
                    models.put(id, model);
                } else if (!number.isEmpty()) {
                    // A later row of the same contact appends its number, so "111" then "222"
                    // gives "111,222". An empty first number is replaced rather than producing a
                    // leading comma, and empty later numbers are skipped.
                    model.setPhones(model.getPhones().isEmpty() ? number : model.getPhones() + "," + number);
                }
            }
        } catch (SecurityException e) {
            // The list returned below holds whatever rows were merged before the exception.
            e.printStackTrace();
        }
        return new ArrayList<>(models.values());
    }

    public interface OnLoadContactsCallBack {
        void onContactsList(List<ContactsModel> contactsModels);
    }
}
