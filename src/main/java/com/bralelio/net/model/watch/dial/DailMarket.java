/*
 * Wraps a list of TList label groups. getTlist returns the stored reference, or null if setTlist
 * never ran.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;
import java.util.List;

public class DailMarket implements Serializable {
    private List<TList> tlist;

    public List<TList> getTlist() {
        return tlist;
    }

    public void setTlist(List<TList> tlist) {
        this.tlist = tlist;
    }
}
