/*
 * Declares no members, so it holds exactly the fields and accessors of TListChild under its own
 * type name.
 */
package com.bralelio.net.model.watch.dial;

public class DialDetail extends TListChild {
}
