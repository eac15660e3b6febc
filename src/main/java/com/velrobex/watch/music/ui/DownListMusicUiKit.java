/*
 * Fragment that lists music in a MusicListView and adds a selection mode, toggled by the toolbar's
 * right button. Entering the mode slides up a bottom bar with delete, sync and select-all actions.
 * Leaving it, by the button, by back or after a delete, clears the selection and slides the bar
 * down. Outside the mode, a tap plays the tapped position of the shown list and opens the player
 * screen.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.home.MusicListView;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.util.List;

public class DownListMusicUiKit extends BasicMusicFragment {
    private ToolBarMusicView toolBar;
    protected MusicListView musicView;
    private View bottomView;
    /**
     * The tag on allTextView holds a Boolean select-all state, set to false below and reset to
     * false whenever the bottom bar hides.
     */
    private TextView deleTextView,syncTextView,allTextView;

    @Override
    protected int setContentView() {
        return R.layout.fragment_down_music;
    }

    @Override
    public void onViewCreated(@NonNull  View view, @Nullable  Bundle savedInstanceState) {
        toolBar = view.findViewById(R.id.toolbar);
        toolBar.setLeftIcon(R.drawable.ic_msmall_back);
        toolBar.setLeftText(getString(R.string.back_music_text));
        toolBar.setRightRText(getString(R.string.down_right_text));
        toolBar.setTitleText(getString(R.string.down_music_title));
        musicView = view.findViewById(R.id.musiclist);
        bottomView = view.findViewById(R.id.bottom_layout);
        deleTextView = view.findViewById(R.id.delet_text);
        syncTextView = view.findViewById(R.id.sync_text);
        allTextView = view.findViewById(R.id.sele_text);
        allTextView.setTag(false);
        //添加按钮高度的底部边距
        int padding = (int) getResources().getDimension(R.dimen.bottom_80_space);
        // MusicListView's constructor already ran initAdapter(-1), so this call adds a further
        // item decoration that carries the bottom padding and sets the adapter again.
        musicView.initAdapter(padding);
        toolBar.setOnLeftClickListener(v->{
           getActivity().finish();
        });
        toolBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelectView(!musicView.isSwitchSelect());
            }
        });
        musicView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // This runs only for items that are not currently playing, because MusicListView's
                // wrapper opens the player itself for the playing one; in selection mode it does
                // nothing.
                if(musicView.isSwitchSelect()) return;
                MTMusicPlayer.music().onPlayMusic(musicView.getDatas(),position);
                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        deleTextView.setOnClickListener(v->{
            // With nothing selected, a tap only shows a toast and selection mode stays open.
            if(musicView.getDelSelectItems().size()==0){
                MToast.show(getActivity(),getActivity().getString(R.string.dele_select_music));
                return;
            }
            // The selected rows leave both the adapter and the player's store before selection
            // mode closes.
            musicView.delSelectItem();
            showDelectView(false);
        });
        syncTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSyncToWatch(v,musicView.getDelSelectItems());
            }
        });
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The stored state flips, so false becomes true and selects every row, and the next
              // tap clears them.
              boolean isSelect = (Boolean) v.getTag();
                allTextView.setTag(!isSelect);
                musicView.selectAll(!isSelect);
            }
        });
    }

    /**
     * Hook that receives the adapter's currently selected items, which may be an empty list; this
     * class leaves it empty for subclasses to fill in.
     */
    protected void onSyncToWatch(View view,List<Music> list){

    }

    protected List<Music> loadDbMusic(){
     return MTMusicPlayer.music().queryAllMusics();
    }

    @Override
    public boolean onBackPressed() {
        // Reports whether selection mode was on before this call, so back is consumed only when it
        // closes the mode; the mode is closed either way.
        boolean isShow = musicView.isSwitchSelect();
        showDelectView(false);
        return isShow;
    }

      protected void showDelectView(boolean isShow){
         musicView.switchDel(isShow);
         toolBar.setRightRText(getString(isShow?R.string.down_right_cancel:R.string.down_right_text));
         showBottomView(isShow);
     }

    private void showBottomView(boolean isShow){
        if (isShow) {
            slideUp(bottomView);
        } else {
            // Hiding clears every selection and resets the select-all tag, so the next select-all
            // tap selects rather than clears.
            musicView.selectAll(isShow);
            allTextView.setTag(isShow);
            slideDown(bottomView);
        }
    }

    public void slideUp(View view) {
        // Runs only from GONE. The view starts its own height below its place and rises over 200
        // ms, and fillAfter keeps the end position.
        if (view.getVisibility() == View.GONE) {
            //动画
            view.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, view.getHeight(), 0.0F);
            animation.setDuration(200);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    public void slideDown(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation;
            animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, view.getHeight());
            animation.setDuration(200);
            animation.setFillAfter(true);
            view.startAnimation(animation);
            // Visibility turns GONE just after the animation starts, and the guard above makes a
            // second call do nothing.
            view.setVisibility(View.GONE);
        }
    }

}
