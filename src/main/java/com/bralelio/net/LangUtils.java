/*
 * Maps the language codes "iw" to "he" and "in" to "id"; any other value, null included, is
 * returned as given.
 */
package com.bralelio.net;

public class LangUtils {

    public static String mapping(String lang){
        if ("iw".equals(lang)){
            lang = "he";
        }else if ("in".equals(lang)){
            lang = "id";
        }
        return lang;
    }
}
