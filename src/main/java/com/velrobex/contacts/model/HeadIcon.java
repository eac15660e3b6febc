package com.velrobex.contacts.model;

/**
 * A contact's head picture: the index the watch keeps (0 man, 1 woman) and its drawable.
 */
public class HeadIcon {
    private final int id;
    private final int resId;

    public HeadIcon(int id, int resId) {
        this.id = id;
        this.resId = resId;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeadIcon && ((HeadIcon) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
