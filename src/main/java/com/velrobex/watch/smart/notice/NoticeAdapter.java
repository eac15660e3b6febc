/*
 * Backs a list of per-app notification switches; each row is an OptionView inside a
 * RoundLinearLayout and is bound through BaseQuickAdapter's convert. A row toggle writes the new
 * state back into its item and reports it through OnCheckedListener. The bulk helpers read or
 * rewrite the open state of every item and refresh the whole list.
 */
package com.velrobex.watch.smart.notice;

import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;
import com.velrobex.watch.widgets.view.OptionView;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeItem, BaseViewHolder> {

    private OnCheckedListener onCheckedListener;
    //圆角部分rxy
    private int radius;

    public NoticeAdapter(int radius) {
        super(R.layout.notice_sw_item);
        this.radius = radius;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeItem item) {
        // The position is stored in the view's tag so the toggle listener below can find the item
        // bound to this row at click time.
        int position = getItemPosition(item);//在列表里的位置
        int count = getItemCount();
        RoundLinearLayout roundLayout = helper.findView(R.id.roundlayout);
        OptionView noticOption = helper.findView(R.id.notic_option);
        View linev = helper.findView(R.id.linev);
        noticOption.setLeftLableText(item.getAppName());
        noticOption.setTag(position);

        // The separator line is hidden only on the row at count - 2.
        linev.setVisibility((position == (count - 2)) ? View.GONE : View.VISIBLE);//倒数第二个不显示间隔线

        noticOption.setCheckedImmediatelyNoEvent(item.isOpen());

        // Positions 0 and 3 get the radius on the first two arguments, and positions 2 and count -
        // 2 on the last two. With 8 items, rows 0 and 3 get the first pair and rows 2 and 6 the
        // second.
        int rx = (position == 0 || position == 3) ? radius : 0;//列表圆角
        int ry = (position == (count - 2) || position == 2) ? radius : 0;//列表圆角
        roundLayout.setRadius(rx, rx, ry, ry);
        roundLayout.postInvalidate();

        // Reads the position from the tag instead of capturing it, updates that item's open flag,
        // replaces the item in the data and then notifies the listener.
        noticOption.setOnCheckedChangeListener((view, isChecked) -> {
            int position1 = (int) noticOption.getTag(); //获取view绑定的position
            NoticeItem dataItem = getItem(position1);
            dataItem.setOpen(isChecked);
            setData(position1, dataItem);
            //通知上面被点击了
            if (onCheckedListener != null) {
                onCheckedListener.onCheckedItem(view, position1, isChecked);
            }
        });
    }

    //全选
    public void checkAllItem(boolean isCheck) {
        // Sets every item and reloads the same list to redraw all rows.
        List<NoticeItem> data = getData();
        for (NoticeItem item : data) {
            item.setOpen(isCheck);
        }
        setList(data);
    }

    //是否有一个是打开的
    public boolean hasItemOpen() {
        // Stops at the first open item; an empty list gives false.
        List<NoticeItem> data = getData();
        boolean isOpen = false;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            NoticeItem item = data.get(i);
            if (item.isOpen()) {
                isOpen = true;
                break;
            }
        }
        return isOpen;
    }

    //初始化数据 返回最后一项是否开启
    public boolean checkItemOpen(List<Integer> noticeList) {
        // Entry i of noticeList drives item i: the value 1 opens it, and any other value or a
        // missing entry closes it. The return value is the last item's state, or true for an empty
        // list. For three items and [1, 0], the items become open, closed, closed and false is
        // returned.
        List<NoticeItem> data = getData();
        boolean isOpen = true;
        for (int i = 0; i < data.size(); i++) {
            int isopenInt = 0;
            if (i >= 0 && i < noticeList.size()) {
                isopenInt = noticeList.get(i);
            }
            isOpen = isopenInt == 1;
            data.get(i).setOpen(isopenInt == 1);
        }
        setList(data);
        return isOpen;
    }

    //判断是否都是开启的
    public boolean isAllItemOpen() {
        // Returns false at the first closed item, so an empty list counts as all open.
        List<NoticeItem> data = getData();
        boolean isOpen = false;
        for (int i = 0; i < data.size(); i++) {
            NoticeItem item = data.get(i);
            if (!item.isOpen()) {
                return isOpen;
            }
        }
        isOpen = true;
        return isOpen;
    }

    public interface OnCheckedListener {
        void onCheckedItem(CompoundButton view, int postion, boolean isChecked);
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

}
