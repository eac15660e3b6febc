/*
 * BindDevice declares no members of its own, so it carries exactly what BindParams defines.
 */
package com.bralelio.net.model.watch.bind;

public class BindDevice extends BindParams {
}
