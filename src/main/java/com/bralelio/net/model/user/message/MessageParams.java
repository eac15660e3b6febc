/*
 * Groups two string identifiers, customerno and distributorno, with page and pagesize ints.
 * Nothing here checks that page or pagesize is positive, so a fresh instance sends 0 for both.
 */
package com.bralelio.net.model.user.message;

import java.io.Serializable;

/**
 * The strings start null. A caller that leaves one unset passes null through unchanged.
 */
public class MessageParams implements Serializable {
    private String customerno;
    private String distributorno;
    private int page;
    private int pagesize;

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }

    public String getDistributorno() {
        return distributorno;
    }

    public void setDistributorno(String distributorno) {
        this.distributorno = distributorno;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
