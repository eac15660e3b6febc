/*
 * Wraps a single boolean, which reads false until setIsbind runs. Its getter takes the bean form
 * isIsbind.
 */
package com.bralelio.net.model.watch.bind;

import java.io.Serializable;

public class IsBind implements Serializable {
    private boolean isbind;

    public boolean isIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }
}
