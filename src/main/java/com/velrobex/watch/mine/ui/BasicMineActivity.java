package com.velrobex.watch.mine.ui;

import com.velrobex.watch.common.basic.ToolBarActivity;

/**
 * 账户、登录相关页面的基类（带标题栏）
 */
public abstract class BasicMineActivity extends ToolBarActivity {
}
