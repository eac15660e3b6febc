/*
 * onCreateView asks the subclass for a ViewBinding and returns its root, running beforeInit first
 * and init only once a binding exists.
 */
package com.jalriria.headset.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velrobex.watch.common.basic.BasicFragment;

public abstract class BaseBindFragment<T extends ViewBinding> extends BasicFragment {

    protected T binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isCreatView = true;
        beforeInit(savedInstanceState);
        // Unchecked cast: loadBinding may return any ViewBinding, so a wrong binding type fails
        // only later, where binding is used as T.
        binding = (T) loadBinding(inflater);
        View root = null;
        if (null != binding) {
            root = binding.getRoot();
            // When loadBinding returns null, init is skipped and onCreateView returns null, so the
            // fragment has no view.
            init(savedInstanceState);
        }
        return root;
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
    protected abstract ViewBinding loadBinding(LayoutInflater inflater);

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected int setContentView() {
        return 0;
    }
}
