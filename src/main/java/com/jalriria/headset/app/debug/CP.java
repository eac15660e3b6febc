/*
 * Holds two Bean references: ll is made with the object, while bean is made lazily on the first
 * debug() call, which logs it with this instance.
 */
package com.jalriria.headset.app.debug;

import com.jalriria.headset.log.Logger;

public class CP {
    public Bean ll = new Bean();
    private Bean bean;

    public void debug() {
        if (bean == null) {
            bean = new Bean();
        }
        Logger.log("bean = " + bean + " , this = " + this);
    }

}
