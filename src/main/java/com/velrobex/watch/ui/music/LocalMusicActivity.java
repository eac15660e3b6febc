/*
 * Hosts DownMusicUiKit, copying the source mode and the watch track list from its launch intent
 * into the fragment's arguments on first creation, and looking the fragment up again after
 * recreation. Back presses go to the fragment first, and activity results are forwarded to every
 * attached fragment.
 */
package com.velrobex.watch.ui.music;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.smart.model.music.WMusic;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicActivity extends BasicActivity {
    private BasicMusicFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        // A new fragment is built only on first creation; after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState==null){
            fragment=new DownMusicUiKit();
            Intent intent=getIntent();
            // The mode defaults to 0 when the extra is missing.
            int model=intent.getIntExtra(DownMusicUiKit.SOURCE_MODEL,0);
            ArrayList<WMusic> musics=intent.getParcelableArrayListExtra("list");
            Bundle bundle=new Bundle();
            bundle.putInt(DownMusicUiKit.SOURCE_MODEL,model);
            bundle.putParcelableArrayList("list",musics);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_view,fragment)
            .commitAllowingStateLoss();
        }else {
            fragment=(BasicMusicFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
        }
    }

    @Override
    public void onBackPressed() {
        // The press is consumed when the fragment's onBackPressed returns true.
        if (!(fragment!=null&&fragment.onBackPressed())){
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fmList=getSupportFragmentManager().getFragments();
        for (Fragment fm:fmList){
            // Null entries in the fragment list are skipped.
            if (fm==null)continue;
            fm.onActivityResult(requestCode,resultCode,data);
        }
    }
}
