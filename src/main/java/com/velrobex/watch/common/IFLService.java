/*
 * ARouter provider interface declaring one no-argument method, toHomeActivity.
 */
package com.velrobex.watch.common;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFLService extends IProvider {
    void toHomeActivity();
}
