package com.velrobex.watch.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Module initialiser: a module (watch, headset) declares its subclass as a provider in the
 * manifest, and the system creates it when the app process starts, before
 * Application.onCreate; onInit then registers the module's login paths and services. It serves no
 * data.
 */
public abstract class BasicProvider extends ContentProvider {

    protected abstract void onInit(Context context);

    @Override
    public boolean onCreate() {
        onInit(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
