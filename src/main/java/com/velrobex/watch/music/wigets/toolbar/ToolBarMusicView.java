/*
 * A ToolBarView subclass that adds nothing; its three constructors pass straight to the parent's,
 * covering creation in code and inflation from XML with or without a style attribute.
 */
package com.velrobex.watch.music.wigets.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.velrobex.watch.widgets.toolbar.ToolBarView;

/**
 * 音乐模块的标题栏，与 ToolBarView 相同
 */
public class ToolBarMusicView extends ToolBarView {
    public ToolBarMusicView(Context context) {
        super(context);
    }

    public ToolBarMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
