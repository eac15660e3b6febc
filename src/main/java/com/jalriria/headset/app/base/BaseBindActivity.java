/*
 * Builds the screen from a ViewBinding: onCreate applies the status bar style, then runs the hooks
 * beforeInit, loadBinding, afterCreate and init in that fixed order, so subclasses fill in each
 * step without overriding onCreate.
 */
package com.jalriria.headset.app.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.jalriria.headset.app.base.activity.BaseComActivity;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseBindActivity<T extends ViewBinding> extends BaseComActivity {
    protected T binding;

    @Override
    protected ImmersionBar initStatusBar() {
        return ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .keyboardEnable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and the base onCreate calls initStatusBar again afterwards,
        // so the style from this override is applied twice.
        initStatusBar().init();
        super.onCreate(savedInstanceState);
        beforeInit(savedInstanceState);
        binding = loadBinding();
        // A null binding leaves the content view unset, yet afterCreate and init still run;
        // afterCreate comes after setContentView so subclasses can look up views there.
        if (null != binding) {
            setContentView(binding.getRoot());
        }
        afterCreate(savedInstanceState);
        init(savedInstanceState);
    }

    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * 初始化前预处理
     *
     * @param savedInstanceState
     */
    protected void beforeInit(Bundle savedInstanceState) {
    }

    /**
     * loading View Binding,加载ViewBinding
     *
     * @return
     */
    protected abstract T loadBinding();

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    protected abstract void init(Bundle savedInstanceState);
}
