/*
 * TextView transformation that displays every character as '*' while the stored text stays
 * unchanged, so the masked length matches the real one.
 */
package com.velrobex.watch.mine.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Arrays;

/**
 * 隐藏个人数据：每个字符显示为 *，文字本身不变
 */
public class PwdTransformationMethod implements TransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A null source stays null.
        if (source == null) return null;
        char[] stars = new char[source.length()];
        Arrays.fill(stars, '*');
        return new String(stars);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
