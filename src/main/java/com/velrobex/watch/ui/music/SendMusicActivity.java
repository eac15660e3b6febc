/*
 * Hosts SendMusicUiKit for the tracks passed in the "musics" extra, creating the fragment only on
 * first creation and finding it again after recreation. Back presses go to the fragment first, and
 * Fix230Helper is released for this activity when it is destroyed.
 */
package com.velrobex.watch.ui.music;

import android.os.Bundle;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.smart.fix.Fix230Helper;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;

public class SendMusicActivity extends BasicActivity {
    private BasicMusicFragment fragment;
    private ArrayList<Music> musics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_music);
        if (savedInstanceState==null){
            // Read as Serializable, matching the ArrayList that DownMusicUiKit puts into the
            // intent.
            musics=(ArrayList<Music>) getIntent().getSerializableExtra("musics");
            fragment= SendMusicUiKit.newInstance(musics);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_view,fragment)
            .commitAllowingStateLoss();
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof BasicMusicFragment){
            fragment=(BasicMusicFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
        }
    }

    @Override
    protected void onDestroy() {
        Fix230Helper.getInstance().release(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!(fragment!=null&&fragment.onBackPressed())){
            super.onBackPressed();
        }
    }
}
