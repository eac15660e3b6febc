/*
 * Search box callbacks: the submitted text, or input cleared.
 */
package com.velrobex.watch.music.ui.search;

/**
 * 搜索框回调：点搜索时给输入内容，输入清空时 onClear
 */
public interface OnSeachListener {
    void onSearch(CharSequence text);

    void onClear();
}
