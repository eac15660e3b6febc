/*
 * Declares an empty class with no fields or methods.
 */
package com.velrobex.watch.ui.debug;

public class StreamMediaPlayer {

}
