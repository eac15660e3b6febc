/*
 * A serializable wrapper that lets a whole contact list travel as one object.
 */
package com.bralelio.net.model.contacts;

import java.io.Serializable;
import java.util.List;

public class CacheModel implements Serializable {
    /**
     * null until set. Nothing here copies the list.
     */
    private List<ContactsParams> params;

    public List<ContactsParams> getParams() {
        return params;
    }

    public void setParams(List<ContactsParams> params) {
        this.params = params;
    }
}
