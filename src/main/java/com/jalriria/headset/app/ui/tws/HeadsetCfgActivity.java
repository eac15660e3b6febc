/*
 * Lets the user pick one language for each earbud and then starts a two-way translation session.
 * The activity binds to HeadsetTWSService in init and keeps two Lang selections. It copies those
 * selections into two SICfg objects: each side's input language is its own choice, and its output
 * language and voice rule come from the opposite side. A left or right tap decides which side
 * later list picks replace. The start button picks the fast or regular session activity, passes
 * both configs as extras, finishes this screen and, if the service is bound, calls toAIMode and
 * releaseFlag.
 */
package com.jalriria.headset.app.ui.tws;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetCfgBinding;
import com.jalriria.headset.app.ui.tws.sli.work.HeadsetSLIDoubleActivity;
import com.jalriria.headset.app.ui.tws.sli.work.HeadsetSLIDoubleFastActivity;
import com.jalriria.headset.app.views.HeadsetTransCfgView;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.HeadsetTWSService;
import com.jalriria.headset.useImpl.sli.SICfg;
import com.google.gson.Gson;

import java.util.HashSet;

import npLog.nopointer.core.NpLog;

public class HeadsetCfgActivity extends BaseBindTitleActivity<ActivityHeadsetCfgBinding>{
    /**
     * Current choice for each side, set from getLang(0) and getLang(1) in init; every list pick
     * dereferences both, so neither may be null by then.
     */
    private HeadsetTransCfgView.Lang leftLang=null;
    private HeadsetTransCfgView.Lang rightLang=null;

    /**
     * Handed to the session activity as the "left" and "right" extras; both are rebuilt from the
     * two selections whenever either one changes.
     */
    private SICfg cfgLeft=new SICfg();
    private SICfg cfgRight=new SICfg();

    /**
     * 左耳还是右耳矫正标示 0- 左 1 -右
     */
    private int clickFlag=1;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so the start
     * handler checks it before use.
     */
    HeadsetTWSService twsService;

    @Override
    protected ActivityHeadsetCfgBinding loadBinding() {
        return ActivityHeadsetCfgBinding.inflate(getLayoutInflater());
    }

    /**
     * Language codes that use the fast session activity; loadFastLang clears the set before
     * adding, so repeat calls leave exactly these eight.
     */
    private HashSet<String> fastLang=new HashSet<>();
    private void loadFastLang(){
        fastLang.clear();
        fastLang.add(ITSLang.CN.getVal());
        fastLang.add(ITSLang.EN.getVal());
        fastLang.add(ITSLang.JA.getVal());
        fastLang.add(ITSLang.KO.getVal());
        fastLang.add(ITSLang.RU.getVal());
        fastLang.add(ITSLang.FR.getVal());
        fastLang.add(ITSLang.ES.getVal());
        fastLang.add(ITSLang.VI.getVal());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.includeTitle.barview.setTitleText(R.string.hs_headset_select_lang);

        // The binding is undone in onDestroy; the service arrives asynchronously, so twsService
        // can still be null when start is pressed.
        connStartService();
        loadFastLang();
        //开始事件
        binding.headsetTransCfgView.setStartClick(view -> {
            Intent intent=null;
            // cfgLeft holds both chosen languages (in is the left choice, out is the right), so
            // this one check covers the pair. For example, left CN and right EN are both in
            // fastLang and open the fast activity; any language outside the set sends both sides
            // to the regular one.
            if(fastLang.contains(cfgLeft.inLang.getVal())&&fastLang.contains(cfgLeft.outLang.getVal())){
                NpLog.log("包含在快速识别+翻译的语种里面");
                intent=new Intent(this,HeadsetSLIDoubleFastActivity.class);
            }else{
                NpLog.log("不包含在快速识别+翻译的语种里面");
                intent=new Intent(this,HeadsetSLIDoubleActivity.class);
            }
            intent.putExtra("left",cfgLeft);
            intent.putExtra("right",cfgRight);
            startActivity(intent);
            // The service calls come after finish and run only when the service is bound;
            // otherwise they are skipped without error.
            finish();
            if(twsService!=null){
                twsService.toAIMode();
                twsService.releaseFlag();
            }
        });
        // The right side is selected last, which matches the default clickFlag of 1, so a list
        // pick made before any side tap changes the right language.
        leftLang= binding.headsetTransCfgView.getLang(0);
        binding.headsetTransCfgView.updateSelect(leftLang);
        rightLang= binding.headsetTransCfgView.getLang(1);
        binding.headsetTransCfgView.updateSelect(rightLang);

        //默认选中
        binding.headsetTransCfgView.setLeftLang(leftLang);
        // Left speaks the left language into the right language using the right side's voice rule,
        // and the right config mirrors this; onItemClick repeats the same six assignments, and the
        // two copies must stay in step.
        cfgLeft.inLang=leftLang.itsLang;
        cfgLeft.voiceRule=rightLang.voiceRule;
        cfgRight.outLang=leftLang.itsLang;
        //默认选中
        binding.headsetTransCfgView.setRightLang(rightLang);
        cfgRight.inLang=rightLang.itsLang;
        cfgRight.voiceRule=leftLang.voiceRule;
        cfgLeft.outLang=rightLang.itsLang;

        binding.headsetTransCfgView.setHadClick();
        //左边被点击了
        binding.headsetTransCfgView.setLeftCfg(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFlag=0;
                binding.headsetTransCfgView.updateSelect(leftLang);
            }
        });
        binding.headsetTransCfgView.setRightCfg(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFlag=1;
                binding.headsetTransCfgView.updateSelect(rightLang);
            }
        });

        //item被点击了
        binding.headsetTransCfgView.setOnItemClickListener(new HeadsetTransCfgView.OnItemClickListener() {
            @Override
            public void onItemClick(HeadsetTransCfgView.Lang lang, int position) {
                // Only the side named by the last left or right tap changes; the other selection
                // is kept, and both configs are then rebuilt.
                if(clickFlag==0){
                    leftLang=lang;
                    binding.headsetTransCfgView.setLeftLang(leftLang);
                }else if(clickFlag==1){
                    rightLang=lang;
                    binding.headsetTransCfgView.setRightLang(rightLang);
                }

                cfgLeft.inLang=leftLang.itsLang;
                cfgLeft.voiceRule=rightLang.voiceRule;
                cfgRight.outLang=leftLang.itsLang;

                cfgRight.inLang=rightLang.itsLang;
                cfgRight.voiceRule=leftLang.voiceRule;
                cfgLeft.outLang=rightLang.itsLang;

                NpLog.log("cfgLeft = "+new Gson().toJson(cfgLeft));
                NpLog.log("cfgRight = "+new Gson().toJson(cfgRight));
            }
        });

    }

    ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            twsService=((HeadsetTWSService.ServiceBind)iBinder).getBind();
            Logger.log("服务连接上 = "+componentName);
            Logger.log("服务连接上 = "+twsService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.log("服务断开 = "+componentName);
            twsService=null;
        }
    };

    public void connStartService(){
        Intent intent=new Intent(this, HeadsetTWSService.class);
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in init; this activity does not call startService
        // itself.
        unbindService(serviceConnection);
    }
}
