/*
 * Vertical chat list built on a CustomLinearLayoutManager, with helpers for following new
 * messages. A touch listener feeds every event to a GestureDetector, which sends taps and
 * touch-downs to OnEmptySpaceClickListener and scroll gestures to OnGestureScrollListener. The
 * listener returns false, so normal scrolling still runs. When the view shrinks it scrolls by the
 * lost height, and Glide requests pause while the list moves and resume when it stops. The adapter
 * must be attached through setMsgAdapter, because onMsgAddBack checks mAdapter and only that
 * method sets it.
 */
package com.velrobex.watch.smart.aigcview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;

public class MessageRecyclerView extends RecyclerView {

    protected OnGestureScrollListener onGestureScrollListener;
    protected OnEmptySpaceClickListener mEmptySpaceClickListener;
    protected MessageAdapter mAdapter;
    /**
     * Installed in initView and kept so getFocusedChild and setStackFromEnd can reach it without a
     * cast.
     */
    private CustomLinearLayoutManager linearLayoutManager;

    public MessageRecyclerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MessageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutFrozen(false);
        // No off-screen item views are cached, so items scrolled back into view are rebound.
        setItemViewCacheSize(0);
        setHasFixedSize(true);
        // Without an item animator, adds, removals and changes appear without animation.
        setItemAnimator(null);
        setFocusableInTouchMode(true);
        setFocusable(false);
        setClickable(true);

        linearLayoutManager = new CustomLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(linearLayoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        setClickEmptySpaceEvent();
        // 高度变小（如弹出键盘）时向上滚动，保持底部内容可见
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int oldHeight = oldBottom - oldTop;
                int height = bottom - top;
                // Scrolls only when the view shrank: a drop from 1200px to
                // 800px scrolls the content up by 400px.
                if (oldHeight != 0 && oldHeight > height) {
                    scrollBy(0, oldHeight - height);
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pausing in DRAGGING and SETTLING and resuming only at IDLE keeps image loads
                // from running while the list moves; the requests are tied to the constructor's
                // context.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(context).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(context).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(context).pauseRequests();
                        break;
                }
            }
        });
    }

    @Override
    public View getFocusedChild() {
        // Reports the view at the last visible position as the focused child, whatever actually
        // holds focus; until initView assigns the manager, the framework's answer is used.
        if (linearLayoutManager != null) {
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            return linearLayoutManager.findViewByPosition(lastItem);
        }
        return super.getFocusedChild();
    }

    private void setClickEmptySpaceEvent() {
        GestureDetector.SimpleOnGestureListener gl = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mEmptySpaceClickListener != null) {
                    mEmptySpaceClickListener.onClick();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onDown(MotionEvent e) {
                if (mEmptySpaceClickListener != null) {
                    mEmptySpaceClickListener.onClick();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (onGestureScrollListener != null) {
                    onGestureScrollListener.onScroll(e1, e2, distanceX, distanceY);
                }
                // Each scroll step is forwarded first; the superclass implementation returns
                // false.
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(getContext(), gl);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view instanceof RecyclerView) {
                    gestureDetector.onTouchEvent(motionEvent);
                }
                // Returning false lets RecyclerView's own touch handling run after the detector
                // has seen the event.
                return false;
            }
        });
    }

    public void setMsgAdapter(MessageAdapter adapter) {
        // Sets the adapter on the framework and in mAdapter, which onMsgAddBack requires.
        super.setAdapter(adapter);
        this.mAdapter = adapter;
    }

    /**
     * 当新消息添加时，如果最后一条消息完全可见，则自动滚动至最底部
     */
    public void onMsgAddBack() {
        if (mAdapter == null) {
            return;
        }
        // Follows the new message only when the user was already at the bottom; otherwise the
        // scroll position is kept.
        if (isLastItemVisibleCompleted()) {
            scrollToEnd();
        }
    }

    /**
     * 判断是否展示回到底部View
     */
    public boolean isDisplayJumpMessageLayout() {
        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        int offset = computeVerticalScrollOffset();
        // Pixels of content below the viewport. Example: range 5000, extent 1000 and offset 1500
        // give 2500, at least two viewport heights, so the jump view shows; at offset 2500 the
        // value is 1500 and it does not.
        int bottomPosition = range - extent - offset;
        return bottomPosition > 0 && bottomPosition >= 2 * extent;
    }

    public boolean isLastItemVisibleCompleted() {
        boolean r = false;
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager == null) {
            return r;
        } else {
            int last = manager.findLastCompletelyVisibleItemPosition();
            int count = manager.getChildCount();
            int first = manager.findFirstVisibleItemPosition();
            // True when the last fully visible position reaches the last attached child: with
            // first = 10 and 5 children, last must be at least 14. With no items both positions
            // are -1 and the count is 0, so -1 >= -2 and an empty list counts as fully visible.
            if (last >= first + count - 1) {
                r = true;
            }
        }
        return r;
    }

    public void scrollToEnd() {
        Thread currentThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        // Off the main thread, the method re-posts itself to the view's queue so the scroll runs
        // on the main thread.
        if (currentThread != mainThread) {
            post(() -> scrollToEnd());
            return;
        }
        if (getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        int size = getAdapter().getItemCount();
        if (manager instanceof LinearLayoutManager && size > 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // Integer.MIN_VALUE is LinearLayoutManager's INVALID_OFFSET, so no offset is applied
            // and the last item is simply brought into view.
            linearLayoutManager.scrollToPositionWithOffset(size - 1, Integer.MIN_VALUE);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (getAdapter() == null) {
            return;
        }
        // Positions at or past the item count are dropped instead of passed to the layout manager.
        if (position >= getAdapter().getItemCount()) {
            return;
        }
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() == null) {
            return;
        }
        // The same range check applies before an animated scroll.
        if (position >= getAdapter().getItemCount()) {
            return;
        }
        super.smoothScrollToPosition(position);
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        if (linearLayoutManager != null) {
            // When true, items fill from the bottom, so a short list sits at the end of the view.
            linearLayoutManager.setStackFromEnd(stackFromEnd);
        }
    }
}
