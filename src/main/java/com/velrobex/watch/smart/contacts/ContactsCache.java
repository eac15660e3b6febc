package com.velrobex.watch.smart.contacts;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralelio.net.model.contacts.CacheModel;
import com.bralelio.net.model.contacts.ContactsParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 未同步的联系人: the list kept while it has not reached the server, offered again on the next visit.
 */
public class ContactsCache {
    private static final String NAME = "contacts_cache";
    private static final String KEY = "cache";
    private final SharedPreferences preferences;

    public ContactsCache(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null; its params are null when nothing is kept.
     */
    public CacheModel getCache() {
        String json = preferences.getString(KEY, null);
        CacheModel model = json == null ? null : new Gson().fromJson(json, CacheModel.class);
        return model == null ? new CacheModel() : model;
    }

    /**
     * async true writes in the background (apply), false at once (commit).
     */
    public void onSaveCache(List<ContactsParams> params, boolean async) {
        CacheModel model = new CacheModel();
        model.setParams(new ArrayList<>(params));
        SharedPreferences.Editor editor = preferences.edit().putString(KEY, new Gson().toJson(model));
        if (async) editor.apply();
        else editor.commit();
    }

    public void clearCache() {
        preferences.edit().remove(KEY).commit();
    }
}
