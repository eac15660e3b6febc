/*
 * Plain holder with a single public name field, used by CP.
 */
package com.jalriria.headset.app.debug;

public class Bean {
    public String name;
}
