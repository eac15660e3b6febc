/*
 * Bottom tab bar built from a layout whose container holds the tab views. At construction each
 * child gets its index as its tab id, and addItemTabView later fills in the icons, text, colours
 * and click handler for one index. A click, setSelectItem and a state restore all go through
 * selectItem. It marks only the tab with the matching id as selected, stores the new position and
 * reports the new and previous positions to the listener. The current position is saved with the
 * instance state, so on restore the listener also hears about the restored selection.
 */
package com.velrobex.watch.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.toolbar.MenuTabView;

public class KMBottomBarView extends LinearLayout {

    private LinearLayout contentview;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Starts at 0, so the first selection reports 0 as the previous position.
     */
    private int position;

    public KMBottomBarView(Context context) {
        super(context);
        initView(context);
    }

    public KMBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KMBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.km_bottom_bar, this);
        contentview = findViewById(R.id.contentview);
        // Every child of the container must be a MenuTabView or the cast throws. Tab ids equal
        // child indexes, and selectItem relies on that match.
        int childCount = contentview.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MenuTabView childAt = (MenuTabView) contentview.getChildAt(i);
            childAt.setTabId(i);
            childAt.setClickable(true);
        }
    }

    public void addItemTabView(int position, @DrawableRes int selectIcon, @DrawableRes int defaultIcon, String text) {
        // position must index an existing child. Until this runs for a tab, that tab has no click
        // listener, so taps on it select nothing.
        MenuTabView childAt = (MenuTabView) contentview.getChildAt(position);
        childAt.setTabId(position);
        childAt.setSelectIcon(selectIcon);
        childAt.setDefaultIcon(defaultIcon);
        childAt.setText(text);
        childAt.setDefaulTextColor(Color.parseColor("#222222"));
        childAt.setSelectTextColor(Color.parseColor("#45DB81"));
        childAt.setOnClickListener(tabClick);
    }

    public void setSelectItem(int position) {
        selectItem(position);
    }

    private void selectItem(int position) {
        int childCount = contentview.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MenuTabView childAt = (MenuTabView) contentview.getChildAt(i);
            // A position that matches no tab deselects every tab but is still stored and reported.
            childAt.setSelected(childAt.getTabId() == position);
        }
        int lastPosition = this.position;
        this.position = position;
        // The listener fires even when the same tab is selected again, with position equal to
        // lastPosition.
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position, lastPosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int lastPosition);
    }

    static class SavedState extends View.BaseSavedState {
        private int tabId;

        public SavedState(Parcel source) {
            super(source);
            tabId = source.readInt();
        }

        public SavedState(Parcelable superState, int tabId) {
            super(superState);
            this.tabId = tabId;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
             super.writeToParcel(out, flags);
            // Written after the parent state, matching the read order in the Parcel constructor.
            out.writeInt(tabId);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, position);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through selectItem, so a listener that is already set receives the restored
        // position.
        selectItem(ss.tabId);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
           }


    public int dpTopx(float dpVal) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5
        // + 0.5 = 11 px.
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
    private View.OnClickListener tabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuTabView tabView = (MenuTabView) v;
            int tabId = tabView.getTabId();
            // Selection is keyed by the tab id stored on the view, not by its place in the layout.
            selectItem(tabId);


        }
    };
}
