/*
 * Builds a standalone group row: a label, a "more" text, a divider and a horizontal list of dial
 * children backed by a MarketAdapter. initView inflates the layout, gives the list edge-aware
 * spacing and wires two click paths. A tap on the more text reports that view's tag and the stored
 * row position to an OnItemMoreClickListener. A tap on a child reports this view, the adapter and
 * the child position to an OnItemMarketClickListener. The row position lives in the group label's
 * tag, which setPosition, getPosition and setOnItemMoreClickListener all share.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.TListChild;

import java.util.List;

public class MarketItemView extends LinearLayout {

    private RecyclerView horListView;
    private TextView moreView;
    private TextView groupView;
    private MarketAdapter mAdapter;
    private View lineView;
    /**
     * Both listeners are checked for null at click time, so they may be set or replaced at any
     * point after construction.
     */
    private OnItemMoreClickListener moreClickListener;
    private OnItemMarketClickListener onItemMarketClickListener;

    public MarketItemView(Context context) {
        super(context);
        initView(context);
    }

    public MarketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.market_dial_item_view,this);
        horListView=findViewById(R.id.horiview);
        moreView=findViewById(R.id.more_tv);
        groupView=findViewById(R.id.group_name);
        lineView=findViewById(R.id.line_view);
        int rowSpace= getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        LinearLayoutManager linearlayoutmanagers = new LinearLayoutManager(context);
        linearlayoutmanagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        horListView.setLayoutManager(linearlayoutmanagers);
        // A column space of 0 gives the horizontal items no top or bottom inset.
        horListView.addItemDecoration(new MHDecoration(rowSpace, 0));
        mAdapter=new MarketAdapter(context);
        horListView.setAdapter(mAdapter);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moreClickListener!=null){
                    // The tag and position are read at click time, so later calls to
                    // setOnItemMoreClickListener or setPosition change what is reported.
                    moreClickListener.onItemClick(v.getTag(),getPosition());
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(onItemMarketClickListener!=null){
                    // Passes this row view rather than the inner RecyclerView, so one listener
                    // shared by several rows can tell which group was tapped.
                    onItemMarketClickListener.onItemClick(MarketItemView.this,adapter,view,position);
                }
            }
        });
    }


    public void setLableText(CharSequence text){
        groupView.setText(text);
    }

    public CharSequence getLableText(){
        return groupView.getText();
    }

    public void setMoreText(CharSequence text){
        moreView.setText(text);
    }

    public CharSequence getMoreText(){
        return moreView.getText();
    }

    public void setRect(boolean isRect){
        mAdapter.setRect(isRect);
    }

    public void clearMemory(){
        mAdapter.clearMemory();
    }

    public void setDatas(List<TListChild> listChildren){
        mAdapter.setList(listChildren);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener childClickListener){
        mAdapter.setOnItemChildClickListener(childClickListener);
    }

    public void setPosition(int position){
         // Stored as an autoboxed Integer on the group label; the more text's own tag holds a
         // separate payload.
         groupView.setTag(position);
    }

    public int getPosition(){
        Object tag=groupView.getTag();
        // setPosition only ever stores an Integer, so the cast unboxes it; before any position is
        // set the tag is null and -1 is returned.
        return (int) (tag==null ? -1:tag);
    }

    /**
     * The object becomes the more text's tag and is what the listener later receives as its first
     * argument.
     */
    public void setOnItemMoreClickListener(Object object, int postion, OnItemMoreClickListener listener){
        moreView.setTag(object);
        setPosition(postion);
        moreClickListener=listener;
    }

    public void setOnItemMarketClickListener(OnItemMarketClickListener clickListener){
        this.onItemMarketClickListener=clickListener;
    }


    public void setVisibilityLine(boolean visibility){
        lineView.setVisibility(visibility ? View.VISIBLE:View.GONE);
    }


    /**
     * Gives middle items half the gap on each side and the outer items a full gap on their outer
     * side. With rowSpace 24, the first item gets left 24 and right 12, middle items get 12/12,
     * and the last gets 12/24. A one-item list matches both checks, and the last-item branch wins
     * with 12/24.
     */
    public class MHDecoration extends RecyclerView.ItemDecoration {
        private int rowSpace,columSpace;

        public MHDecoration(int row, int columSpace) {
            this.rowSpace = row;
            this.columSpace = columSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int curpos = parent.getChildAdapterPosition(view);
            // Uses the state's item count for the current layout pass, so the last-item check
            // follows the adapter's size during changes.
            int lastitem =state.getItemCount()-1;
            outRect.top = columSpace;
            outRect.bottom = columSpace;
            outRect.left = rowSpace / 2;
            outRect.right = rowSpace / 2;

            if (curpos == 0) {
                outRect.left = rowSpace;
                outRect.right = rowSpace / 2;
            }
            if (curpos >= lastitem) {
                outRect.left = rowSpace / 2;
                outRect.right = rowSpace;
            }
        }
    }

    public interface OnItemMoreClickListener<T>{
        void onItemClick(T obj,int position);
    }

    public interface OnItemMarketClickListener{
        void onItemClick(View parent, BaseQuickAdapter<?,?>adapter, View view,int position);
    }


}
