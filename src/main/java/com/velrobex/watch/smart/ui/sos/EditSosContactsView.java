/*
 * Builds an SOS contact editor from a horizontal pager of head icons, a name field and a
 * PhoneNumberView, capped at MAXCOUNT numbers. initDefualt resets all three and wires arrow images
 * that step the pager, enabling each arrow only while a further page exists in its direction. The
 * selected page's icon id, the name text and the numbers are read back through getters, and
 * setters load them from stored values. The add button is hidden once the number count reaches
 * MAXCOUNT. Listeners for name, number and delete events are forwarded to the inner views.
 */
package com.velrobex.watch.smart.ui.sos;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.velrobex.contacts.model.HeadIcon;
import com.velrobex.contacts.widgets.PhoneNumberView;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;

public class EditSosContactsView extends LinearLayout {

    private ViewPager2 headPager;
    public EditText nameTv;
    private PhoneNumberView numberView;
    private Button addButton, delButton;
    private ImageView imgPrev, imgNext;
    private HeadViewAdapter adapter;
    /**
     * Highest number count: reaching it hides the add button, and setNumberList keeps only this
     * many entries.
     */
    public static final int MAXCOUNT = 2;
    /**
     * Reset to -1 by initDefualt. Otherwise it is only read and written through getPosition and
     * setPosition, and no logic here depends on it.
     */
    private int position = -1;
    /**
     * Kept so initDefualt can unregister the previous callback before registering a new one.
     */
    private ViewPager2.OnPageChangeCallback pageCallback;


    public EditSosContactsView(Context context) {
        super(context);
        initView(context);
    }

    public EditSosContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditSosContactsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.add_sos_contacts_view, this);
        headPager = (ViewPager2) findViewById(R.id.headviewpager);
        nameTv = (EditText) findViewById(R.id.name_tv);
        imgPrev = (ImageView) findViewById(R.id.frame_left);
        imgNext = (ImageView) findViewById(R.id.frame_right);
        numberView = (PhoneNumberView) findViewById(R.id.moble_itemview);
        numberView.updateLabel(getResources().getString(R.string.hs_sos_phone));
        numberView.setAllowHideClear(true);

        addButton = (Button) findViewById(R.id.add_btn);
        delButton = (Button) findViewById(R.id.del_btn);

        // The adapter must exist and be attached before initDefualt, which fills it with icons.
        adapter = new HeadViewAdapter();
        headPager.setAdapter(adapter);
        headPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        initDefualt();
    }

    /**
     * Icon ids 0 and 1 go with the man and female images, and setHeadIcon and getIconId match
     * pages by these ids. The numbers are cleared and one new edit item is created, so the list
     * does not start empty.
     */
    public void initDefualt() {
        nameTv.setText("");
        position = -1;
        List<HeadIcon> list = new ArrayList<>();
        list.add(new HeadIcon(0, R.mipmap.ic_ct_man));
        list.add(new HeadIcon(1, R.mipmap.ic_ct_female));
        adapter.setIcons(list);
        numberView.clearItems();
        numberView.creaNewEditItem();
        headPager.setCurrentItem(0, true);
        showMaxView(numberView.getItemCount() >= MAXCOUNT, MAXCOUNT);

        // Each call replaces the previous page callback. The callback only sets the arrow enabled states,
        // so repeats give the same result.
        if (pageCallback != null) headPager.unregisterOnPageChangeCallback(pageCallback);
        headPager.registerOnPageChangeCallback(pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With two icons, page 0 disables previous and enables next, and page 1 does the
                // reverse.
                imgPrev.setEnabled(position != 0);
                imgNext.setEnabled(position != (adapter.getItemCount() - 1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // pageClick is set by a field initializer, which runs before the constructor body, so it
        // is already non-null on the call from initView.
        imgPrev.setOnClickListener(pageClick);
        imgNext.setOnClickListener(pageClick);
    }

    /**
     * The next arrow moves one page forward and stops on the last page. Any other view moves one
     * page back and stops at page 0. For example, with two icons, next on page 1 stays on 1.
     */
    private final OnClickListener pageClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==imgNext.getId()){
                int currentItem = headPager.getCurrentItem();
                currentItem = (currentItem == adapter.getItemCount() - 1) ? currentItem : ++currentItem;
                headPager.setCurrentItem(currentItem,true);
                return;
            }

            int currentItem = headPager.getCurrentItem();
            currentItem = (currentItem == 0) ? currentItem : --currentItem;
            headPager.setCurrentItem(currentItem,true);


        }
    };

    /**
     * Searches linearly by icon id, and an id with no match falls back to index 0. For example,
     * picId 1 selects page 1 and picId 7 selects page 0.
     */
    public void setHeadIcon(int picId) {
        List<HeadIcon> icons = adapter.getIcons();
        int index = 0;
        for (int i = 0; i < icons.size(); i++) {
            if (icons.get(i).getId() == picId) {
                index = i;
                break;
            }

        }
        headPager.setCurrentItem(index, true);
    }

    public void setNameText(String name) {
        nameTv.setText(name);
    }

    /**
     * Calls trimList before counting, so the count reflects the list after that trim.
     */
    public int getCurrNumberCount() {
        numberView.trimList();
        return numberView.getItemCount();
    }

    /**
     * Null or empty input returns without touching the current numbers. Otherwise the first
     * min(length, max) entries are copied, so three numbers with max 2 keep two. The add-button
     * check uses the untrimmed length, so three also hides it.
     */
    public void setNumberList(String[] numbers, int max) {
        if (numbers == null || numbers.length == 0)
            return;
        int count = numbers.length;
        int index = Math.min(count, max);
        String[] numArr = new String[index];
        for (int i = 0; i < numArr.length; i++) {
            numArr[i] = numbers[i];
        }
        numberView.setDatas(numArr);
        showMaxView(count >= max, max);
    }

    /**
     * Holds its own icon list: setIcons clears it and copies the given entries, so later changes
     * to the caller's list do not reach the pager.
     */
    private final class HeadViewAdapter extends RecyclerView.Adapter<HeadViewAdapter.IconHolder> {
        private List<HeadIcon> icons = new ArrayList<>();

        public void setIcons(List<HeadIcon> headIcons) {
            icons.clear();
            icons.addAll(headIcons);
            notifyDataSetChanged();
        }


        /**
         * An icon already present by equals is not added again.
         */
        public void addData(HeadIcon icon) {
            if (!icons.contains(icon)) {
                icons.add(icon);
                notifyDataSetChanged();
            }

        }

        /**
         * Returns the adapter's live list, not a copy.
         */
        public List<HeadIcon> getIcons() {
            return icons;
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list.
         */
        public HeadIcon getItemPosition(int pos) {
            return icons.get(pos);
        }

        @NonNull
        @Override
        public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.head_icon_item, parent, false);
            IconHolder holder = new IconHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull IconHolder holder, int position) {
            holder.headIcon.setImageResource(icons.get(position).getResId());
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

        private class IconHolder extends RecyclerView.ViewHolder {
            private ImageView headIcon;

            public IconHolder(@NonNull View itemView) {
                super(itemView);
                headIcon = (ImageView) itemView.findViewById(R.id.head_view);
            }
        }
    }

    /**
     * Maps the pager's current page to that icon's id, relying on the pager's page index matching
     * the adapter's list.
     */
    public int getIconId() {
        return adapter.getItemPosition(headPager.getCurrentItem()).getId();
    }

    public String getNameText() {
        return nameTv.getText().toString();
    }

    public String[] getNumbers() {
        return numberView.getDataToArray();
    }

    public PhoneNumberView getNumberView() {
        return numberView;
    }

    /**
     * Passing true hides the add button, and passing false shows it.
     */
    public void showMaxView(boolean isVisible, int size) {
        addButton.setVisibility(isVisible ? GONE : VISIBLE);
    }

    /**
     * Unlike showMaxView, passing true here shows the add button.
     */
    public void setShowAddButton(boolean isShow) {
        addButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setShowDelButton(boolean isShow) {
        delButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnAddClickListener(OnClickListener addClickListener) {
        addButton.setOnClickListener(addClickListener);
    }

    public void setOnDelClickListener(OnClickListener delClickListener) {
        delButton.setOnClickListener(delClickListener);
    }

    public void setOnDelNumberClickListener(PhoneNumberView.OnDelClickListener delClickListener) {
        numberView.setOnDelClickListener(delClickListener);
    }

    public void setOnNumberChangeListener(PhoneNumberView.OnTextChangeListener changeListener) {
        numberView.setOnTextChangeListener(changeListener);
    }
    /**
     * Each call adds another watcher rather than replacing one, so repeated calls stack watchers
     * on the name field.
     */
    public void setOnNameChangedListener(TextWatcher watcher){
        nameTv.addTextChangedListener(watcher);
    }
}
