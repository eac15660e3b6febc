/*
 * Base class for the sport-record detail fragments. Each subclass's static factory stores a
 * RecordHisModel in the fragment arguments through buildBundle, and onCreate restores it into
 * basicMode, so the model survives fragment recreation. Subclasses render basicMode once their
 * view exists and render again whenever onUpdate is called.
 */
package com.velrobex.watch.smart.wearsport;

import android.content.Context;
import android.os.Bundle;

import com.velrobex.watch.common.basic.BasicFragment;
import com.bralelio.net.model.sport.RecordHisModel;

public abstract class AbsRecordPager extends BasicFragment {
    private static final String MODEL_KEY = "mode";
    protected RecordHisModel basicMode;

    protected static Bundle buildBundle(RecordHisModel basicMode) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(MODEL_KEY, basicMode);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            basicMode = (RecordHisModel) getArguments().getSerializable(MODEL_KEY);
        }
    }

    public abstract void onUpdate(RecordHisModel basicMode);

    /**
     * Returns an empty title by default. Subclasses override it to supply their tab label.
     */
    public String getTitleText(Context context) {
        return "";
    }

}
