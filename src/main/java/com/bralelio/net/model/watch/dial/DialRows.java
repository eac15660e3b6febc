/*
 * Declares no members, so it is TListChild under another name. LableDial's rows are typed with it.
 */
package com.bralelio.net.model.watch.dial;

public class DialRows extends TListChild {
}
