/*
 * Hosts two HistoryFragment pages, type 1 and type 4, in a pager that ignores swipes, so the radio
 * group alone switches pages by setting mCurrItem.
 */
package com.jalriria.headset.app.ui.history;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHistoryBinding;
import com.velrobex.watch.common.basic.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseBindTitleActivity<ActivityHistoryBinding> {
    private FragmentAdapter pagerAdatper;
    private List<Fragment>  fragments  = new ArrayList<>();
    /**
     * Index of the page to show; init shows page 0 first, and the radio listener updates it from
     * the checked button id.
     */
    private int             mCurrItem  = 0;

    @Override
    protected ActivityHistoryBinding loadBinding() {
        return ActivityHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.hs_histoty);
        pagerAdatper = new FragmentAdapter(this);
        fragments.add(HistoryFragment.create(1));
        fragments.add(HistoryFragment.create(4));
        pagerAdatper.setFragmentList(fragments);
        // The offscreen limit equals the page count, so both pages stay created and keep their
        // loaded lists while switching.
        binding.pagerview.setOffscreenPageLimit(fragments.size());
        binding.pagerview.setAdapter(pagerAdatper);
        // Swiping is disabled so the visible page and the checked radio button cannot drift apart.
        binding.pagerview.setUserInputEnabled(false);
        binding.pagerview.setCurrentItem(mCurrItem, true);
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.item1) {
                    mCurrItem = 0;
                } else if (i == R.id.item2) {
                    mCurrItem = 1;
                } else if (i == R.id.item3) {
                    mCurrItem = 2;
                }
                binding.pagerview.setCurrentItem(mCurrItem, true);
            }
        });
    }
}
