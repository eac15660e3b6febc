/*
 * A bottom tab bar whose tabs are the MenuTabView children of an inflated layout, with each
 * child's position used as its tab id. The host fills tabs with addItemTabView and selects one
 * through setSelectItem, or the user taps a tab. Both paths go through selectItem, which marks the
 * tab with the matching id as selected, records it as the current position and notifies the
 * listener with the new and previous ids. The position is saved and restored with the view's
 * instance state, and restoring replays selectItem, so the listener fires then too.
 */
package com.jalriria.headset.app.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalriria.headset.app.R;
import com.velrobex.watch.widgets.toolbar.MenuTabView;

public class KMHeadsetBottomBarView extends LinearLayout {

    private LinearLayout contentview;

    /**
     * Id of the last selected tab. It is 0 before any selection and is the value stored in
     * SavedState.
     */
    private int position;
    private OnTabSelectedListener onTabSelectedListener;

    /**
     * Shared by every tab set up through addItemTabView. It reads the id stored on the tapped
     * view, so it must only be attached to MenuTabView instances.
     */
    private OnClickListener tabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int tabId = ((MenuTabView) v).getTabId();
            selectItem(tabId);
        }
    };

    public KMHeadsetBottomBarView(Context context) {
        super(context);
        initView(context);
    }

    public KMHeadsetBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KMHeadsetBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Children of contentview are cast to MenuTabView without a check here and in selectItem,
        // so the layout must hold only MenuTabView children.
        KMHeadsetBottomBarView.inflate(context, R.layout.km_headset_bottom_bar, this);
        contentview = findViewById(R.id.contentview);
        int childCount = contentview.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MenuTabView tabView = (MenuTabView) contentview.getChildAt(i);
            // Index-based ids are assigned up front so selectItem can match tabs even before
            // addItemTabView configures them.
            tabView.setTabId(i);
            tabView.setClickable(true);
        }
    }

    /**
     * 添加子item
     */
    public void addItemTabView(int tab, int selectSrc, int defaultSrc, String name) {
        // tab is both the child index and the id. An index outside the child count makes
        // getChildAt return null, and the calls that follow then fail.
        MenuTabView tabView = ((MenuTabView) contentview.getChildAt(tab));
        tabView.setTabId(tab);
        tabView.setSelectIcon(selectSrc);
        tabView.setDefaultIcon(defaultSrc);
        tabView.setText(name);
        tabView.setDefaulTextColor(Color.parseColor("#222222"));
        tabView.setSelectTextColor(Color.parseColor("#45DB81"));
        tabView.setOnClickListener(tabClick);
    }

    /**
     * 设置选中的页面
     */
    public void setSelectItem(int tabId) {
        selectItem(tabId);
    }

    /**
     * For example, with three tabs and position 0, selectItem(2) selects only the third tab, sets
     * position to 2 and calls onTabSelected(2, 0). Selecting the current tab again still notifies
     * the listener, with equal ids.
     */
    private void selectItem(int tabId) {
        int childCount = contentview.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MenuTabView tabView = (MenuTabView) contentview.getChildAt(i);
            tabView.setSelected(tabView.getTabId() == tabId);
        }
        // The previous id is captured before position is overwritten, so the listener receives
        // both.
        int oldPos = this.position;
        this.position = tabId;
        if (this.onTabSelectedListener != null) {
            this.onTabSelectedListener.onTabSelected(tabId, oldPos);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return new SavedState(parcelable, position);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above; the cast fails for any other
        // Parcelable.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Replays the saved selection through selectItem, which notifies the listener during
        // restore if one is already set.
        selectItem(savedState.tabId);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int tabId, int oldId);
    }

    //dp转像素
    public int dpTopx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3.3dp at density 1.5 gives
        // 4.95, plus 0.5 is 5.45, truncated to 5.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Carries the selected tab id alongside the superclass state. The Parcel constructor must read
     * values in the same order writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {

        private int tabId;

        public SavedState(Parcel in) {
            super(in);
            tabId = in.readInt();
        }

        public SavedState(Parcelable superState, int tabId) {
            super(superState);
            this.tabId = tabId;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state is written first, matching the read order in the Parcel
            // constructor.
            super.writeToParcel(out, flags);
            out.writeInt(tabId);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
