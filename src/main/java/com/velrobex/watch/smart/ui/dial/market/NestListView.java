/*
 * Extends RecyclerView so a horizontally scrolling list can sit inside a vertically scrolling
 * parent, settling which of the two handles a drag. dispatchTouchEvent records the down point,
 * then compares horizontal and vertical travel from it on each move. While a drag is mostly
 * horizontal and this list can still scroll that way, the parent is kept from intercepting. Mostly
 * vertical drags, and horizontal drags once the list hits its end, are released to the parent.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class NestListView extends RecyclerView {

    /**
     * Hold the last down point between events; move handling measures from these.
     */
    private float startX = 0;
    private float startY = 0;

    public NestListView(Context context) {
        super(context);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        //按下
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
            //告知父view，改由子view处理滚动事件，请不要拦截它
            parent.requestDisallowInterceptTouchEvent(true);
        }
        //移动
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float endX = ev.getX();
            float endY = ev.getY();

            float distanceX = Math.abs(endX - startX);
            float distanceY = Math.abs(endY - startY);

            // 当前RecyclerView是否还可以朝滑动方向水平滚动
            int distance = (int) (startX - endX);
            // startX minus endX is positive when the finger moved left: 300 to 200 gives 100,
            // asking whether the list can still scroll toward its end. Only the sign affects the
            // result.
            boolean perRvCanScrollHorizontal = canScrollHorizontally(distance);
            //水平滑动
            if (distanceX > distanceY) {
                //1,当左右滑动时且当前View内部左滑或者右滑完成后，父View开始滚动
                //2,左右滑动时且当前View 正在处理滚动时父View不会处理事件
                parent.requestDisallowInterceptTouchEvent(perRvCanScrollHorizontal);
            } else {
                //纵向滑动时交由父View处理
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }//抬起
        // Cancel is handled like up, so an interrupted gesture also hands interception back to the
        // parent.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            //将触摸事件交还父类
            parent.requestDisallowInterceptTouchEvent(false);
        }
        // The event still goes to RecyclerView's own handling, so this list scrolls as usual
        // whatever the parent was told.
        return super.dispatchTouchEvent(ev);
    }
}
