package com.velrobex.watch.smart.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TargetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** W41: the goal picker: time/calories/distance wheels give the TargetItem the Train tab sends to the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TargetDialogTest {

    @Test
    public void pickerReturnsTheChosenGoal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AtomicReference<TargetItem> chosen = new AtomicReference<>();

        // no goal yet: 30 minutes is offered
        TargetDialog dialog = new TargetDialog(activity).setTarget(null)
                .setOnConFirmlListener((d, item) -> { chosen.set(item); d.dismiss(); });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.target_confirm).performClick();
        assertEquals(2, chosen.get().getType());
        assertEquals(30f, chosen.get().getValue(), 0);
        assertEquals(3, chosen.get().getSelectIndex());

        // a goal handed back keeps its row: 10 km is row 3 of 0 (custom), 1, 5, 10, 15, 20
        TargetItem tenKm = new TargetItem(0, 10f);
        tenKm.setSelectIndex(3);
        TargetDialog again = new TargetDialog(activity).setTarget(tenKm)
                .setOnConFirmlListener((d, item) -> { chosen.set(item); d.dismiss(); });
        again.show();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.target_confirm).performClick();
        assertEquals(0, chosen.get().getType());
        assertEquals(10f, chosen.get().getValue(), 0);

        // the custom row (value 0) leads to the custom dialog, which keeps the type
        AtomicReference<TargetItem> custom = new AtomicReference<>();
        TargetCusDialog cus = new TargetCusDialog(activity).setTargetItem(new TargetItem(1, 0f))
                .setOnTargeEditListener((d, item) -> custom.set(item));
        cus.show();
        ((android.widget.EditText) cus.findViewById(R.id.train_cus_value)).setText("650");
        cus.findViewById(R.id.train_cus_confirm).performClick();
        assertEquals(1, custom.get().getType());
        assertEquals(650f, custom.get().getValue(), 0);
    }
}
