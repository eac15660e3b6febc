/*
 * Screen for choosing the app language: it lists the app's locales, checks the current one, and
 * lets a tap move the check without applying anything. Pressing the toolbar save action either
 * just closes, when the choice equals the current language, or changes the app locale, sends the
 * matching language code to the watch and restarts the home screen in a new task. Sync and
 * connection state are only logged and never block the change.
 */
package com.velrobex.watch.ui.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.language.LocalLang;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.ui.setting.SystemWatchSet;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.ui.R;

import java.util.List;

import npLog.nopointer.core.NpLog;

public class LangListActivity extends ToolBarActivity {

    private LangguageListView listView;
    private View noteView;

    /**
     * 绑定layout
     */
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_lang_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = findViewById(R.id.langlistview);
        noteView = findViewById(R.id.top_note_view);
        // The close button only hides the note banner for this screen instance.
        findViewById(R.id.close_tost).setOnClickListener(v -> {
            noteView.setVisibility(View.GONE);
        });

        showTextIconBack();
        setTitleText(getString(R.string.lan_set_lable));
        setRightRText(getString(R.string.lang_save_text));
        setOnLeftClickListener(v -> finish());
        setOnRightClickListener(v -> {
            // The choice is read from the list view's checked item, not from the last tap event.
            LocalLang localLang = listView.getSelectLocal();
            LocalLanguage mlocal = LocalLanguage.getInstance();
            if (mlocal.equalsLocal(localLang)) {
                // 语言未变化，直接关闭，不下发指令
                NpLog.logAndSave("手机上设置的语言跟上一次是一样的（相当于直接点保存），不会下发指令");
                finish();
                return;
            }

            // An ongoing history sync or a lost connection is logged for diagnosis; the language
            // is still changed and sent.
            if (WearManager.getClient().isExecute(WearCode.HISTORY)) {
                NpLog.logAndSave("正在同步历史数据");
            }
            NpLog.logAndSave("" + "WearManager.getClient().isConnected() = " + WearManager.getClient().isConnected());
            NpLog.logAndSave("" + "WearManager.getClient().isConnecting() = " + WearManager.getClient().isConnecting());

            // The app locale is changed first, then the locale is mapped to the watch's language
            // code and sent.
            LocalLanguage.changeLanguage(localLang);
            int watchLan = LocalLanguage.getWatchLang(localLang.getLocal());
            SystemWatchSet.setLangValue(watchLan, null);

            Intent intent = new Intent(this, HomeActivity.class);
            // Clearing the task drops every open screen so the home screen is rebuilt in the new
            // language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // 设置过渡动画
            overridePendingTransition(R.anim.home_in_anim, R.anim.home_out_anim);
            finish();
        });

        // 设置数据
        List<LocalLang> list = LocalLanguage.getAppLocales(this);
        listView.setDataList(list);
        // Pre-checking the current locale means saving without a tap hits the unchanged shortcut
        // above and sends nothing.
        listView.setCheckItemLocal(LocalLanguage.getInstance().getCurrentLocalLang());

        // A tap only moves the check mark; nothing is applied until save is pressed.
        listView.setOnItemClickListener((adapter, view, position) -> {
            LocalLang lang = (LocalLang) adapter.getItem(position);
            listView.setCheckItemLocal(lang);
        });
    }

}
