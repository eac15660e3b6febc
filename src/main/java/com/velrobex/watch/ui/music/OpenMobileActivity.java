/*
 * Shows a static help layout under a toolbar titled from music_open_mobile_title; the toolbar's
 * back icon closes the screen.
 */
package com.velrobex.watch.ui.music;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;

/**
 * 说明页：如何把音乐文件放到手机上（同步到手表时找不到歌曲或发送失败后打开）
 */
public class OpenMobileActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.music_open_mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        mToolBar.setTitleText(getString(R.string.music_open_mobile_title));
        mToolBar.setOnLeftClickListener(v -> finish());
    }
}
