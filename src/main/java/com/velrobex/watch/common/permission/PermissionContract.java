/*
 * Permission arrays grouped by feature, each passed whole to PermissionsMG.permission or
 * isHasPermission. NsPermissionUtil uses STORAGE and STORAGE_CAMERA below Android 13 and the media
 * permissions from then on.
 */
package com.velrobex.watch.common.permission;

import android.Manifest;

/**
 * Permission groups the screens request together.
 */
public class PermissionContract {

    public static class Group {
        /** Android 12+ nearby-devices permissions for scanning and connecting the watch. */
        public static final String[] BLUETOOTH = {
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT};

        /**
         * Both levels are listed together; isHasPermission is true only when both are granted.
         */
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        /**
         * The pre-Android 13 media set that NsPermissionUtil returns from getMediaPermissions.
         */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        /**
         * STORAGE plus CAMERA, checked together by hasCameraPermissions before Android 13.
         */
        public static final String[] STORAGE_CAMERA = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        /**
         * Needed by ContactsHelper's query of the phone's contacts.
         */
        public static final String[] CONTACTS = {
                Manifest.permission.READ_CONTACTS};

        public static final String[] CALENDAR = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR};

        public static final String[] RECORD = {
                Manifest.permission.RECORD_AUDIO};
    }
}
