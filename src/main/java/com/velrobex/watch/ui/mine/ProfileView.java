/*
 * Inflates the profile layout, keeps its header view and fills a menu list with five fixed
 * entries. Menu taps arrive through the child click listener registered on each row. Header taps
 * are forwarded to ProfileHeadView's own listeners. onLazyLoad fills the header from the login
 * state, and setNewVersionNotic toggles the new-version mark on the version entry.
 */
package com.velrobex.watch.ui.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面主体：个人信息头（ProfileHeadView）和菜单列表。菜单项带路由地址，type 5 是版本项
 * （由 MinePagerUI 检查更新）。
 */
public class ProfileView extends LinearLayout {

    private ProfileHeadView headView;
    private ProfileAdapter adapter;

    public ProfileView(Context context) {
        this(context, null);
    }

    public ProfileView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.profile_view_start, this);
        headView = findViewById(R.id.profile_headview_start);
        RecyclerView listView = findViewById(R.id.profile_list_start);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProfileAdapter();
        // Only taps on this child view reach the listener given to setOnItemClickListener; the row
        // itself has no item click listener.
        adapter.addChildClickViewIds(R.id.profile_item_start);
        listView.setAdapter(adapter);
        // The list order differs from the type numbers: account 1, help 2, settings 4, about 3,
        // version 5. So listeners must tell entries apart by type, not by position. The version
        // entry has no route.
        List<ProfileItem> items = new ArrayList<>();
        items.add(new ProfileItem(1, context.getString(R.string.profile_account_start), "/login/account", false));
        items.add(new ProfileItem(2, context.getString(R.string.profile_help_start), "/watch/NewHelperActivity", false));
        items.add(new ProfileItem(4, context.getString(R.string.profile_setting_mine), "/ui/SystemSettingActivity", false));
        items.add(new ProfileItem(3, context.getString(R.string.profile_about_start), "/ui/AboutActivity", false));
        items.add(new ProfileItem(5, context.getString(R.string.profile_version_start), null, false));
        adapter.setList(items);
    }

    public void setOnItemClickListener(OnItemChildClickListener listener) {
        adapter.setOnItemChildClickListener(listener);
    }

    public void setOnBimClickListener(OnClickListener listener) {
        headView.setOnBimClickListener(listener);
    }

    public void setOnWgClickListener(OnClickListener listener) {
        headView.setOnWgClickListener(listener);
    }

    /**
     * 显示缓存的用户信息，同时向服务器取最新的；未登录时显示未登录状态
     */
    public void onLazyLoad() {
        if (!NineSDK.login().isLogin()) {
            // Null makes the header show its logged-out state.
            headView.showLogin(null);
            return;
        }
        UserInfo user = NineSDK.login().getUserInfo();
        // Shows the cached user at once, so the header is filled before the request returns.
        headView.showLogin(user);
        NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                // Redraws the header with the user info returned by the server.
                headView.showLogin(info);
            }

            // Failure leaves the cached user on screen.
            @Override
            public void onFailed(int code, Throwable throwable) {
            }
        });
    }

    public void setNewVersionNotic(boolean isNew) {
        for (ProfileItem item : adapter.getData()) {
            // Matches by type, so it works whatever position the version entry has.
            if (item.getType() == 5) {
                item.newVersion = isNew;
            }
        }
        // Rebinds all rows so the new-version mark updates.
        adapter.notifyDataSetChanged();
    }

    /**
     * A menu entry. type identifies it, url holds its route string (null for the version entry),
     * and newVersion drives the mark shown in convert.
     */
    public static class ProfileItem {
        private final int type;
        private final String title;
        private final String url;
        private final boolean green;
        private boolean newVersion;

        public ProfileItem(int type, String title, String url, boolean green) {
            this.type = type;
            this.title = title;
            this.url = url;
            this.green = green;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isGreen() {
            return green;
        }
    }

    private static class ProfileAdapter extends BaseQuickAdapter<ProfileItem, BaseViewHolder> {
        ProfileAdapter() {
            super(R.layout.profile_item_start);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProfileItem item) {
            holder.setText(R.id.profile_item_title_start, item.getTitle());
            holder.setVisible(R.id.profile_item_new_start, item.newVersion);
        }
    }
}
