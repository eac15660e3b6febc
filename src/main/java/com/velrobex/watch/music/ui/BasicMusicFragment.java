/*
 * Base for music fragments: onCreateView inflates the layout id that a subclass returns, without
 * attaching it to the container, and onBackPressed by default leaves the back key unhandled.
 */
package com.velrobex.watch.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 音乐页面的基类：子类给布局，宿主 Activity 的返回键先交给 onBackPressed
 */
public abstract class BasicMusicFragment extends Fragment {

    /**
     * Must return a layout resource id; it is read on each onCreateView.
     */
    protected abstract int setContentView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setContentView(), container, false);
    }

    /**
     * @return true：已处理返回键
     */
    public boolean onBackPressed() {
        return false;
    }
}
