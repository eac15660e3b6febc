// Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, served by no registry). A real
// Han-to-pinyin mapping needs the library's dictionary data, which is not here: this plain
// stand-in keeps each character as it is (a Latin letter upper-cased, as pinyin comes out) and
// joins the characters with the separator, so sorting and initials go by the character itself.
package com.github.promeg.pinyinhelper;

public final class Pinyin {

    private Pinyin() {
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) builder.append(separator);
            builder.append(Character.toUpperCase(str.charAt(i)));
        }
        return builder.toString();
    }
}
