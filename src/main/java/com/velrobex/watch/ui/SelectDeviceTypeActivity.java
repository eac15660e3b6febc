/*
 * Lets the user open either the watch home or the headset home. When the remember toggle is
 * selected, it first stores the page type: 1 for watch, 2 for headset. Each choice starts its home
 * screen and finishes this one.
 */
package com.velrobex.watch.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalriria.headset.app.HeadsetHomeActivity;
import com.jalriria.headset.app.base.BaseBindActivity;
import com.jalriria.headset.app.databinding.ActivitySelectDeviceTypeBinding;
import com.jalriria.headset.sp.SpManager;

public class SelectDeviceTypeActivity extends BaseBindActivity<ActivitySelectDeviceTypeBinding> {
    @Override
    protected ActivitySelectDeviceTypeBinding loadBinding() {
        return ActivitySelectDeviceTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        binding.rlWatch.setOnClickListener(v -> {
            if (binding.checkRbtn.isSelected()) {
                SpManager.AppControl.setHomePageType(1);
            }
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });

        binding.rlHeadset.setOnClickListener(v -> {
            if (binding.checkRbtn.isSelected()) {
                SpManager.AppControl.setHomePageType(2);
            }
            startActivity(new Intent(this, HeadsetHomeActivity.class));
            finish();
        });

        binding.checkRbtn.setOnClickListener(v -> {
            // Flips the selected state, which is the only value the two choice handlers read.
            v.setSelected(!v.isSelected());
        });
    }
}
