/*
 * Subclass of CP that adds nothing and inherits debug() and both Bean fields.
 */
package com.jalriria.headset.app.debug;

public class CD extends CP {
}
