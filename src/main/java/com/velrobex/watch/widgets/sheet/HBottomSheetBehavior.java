package com.velrobex.watch.widgets.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The app's bottom sheet behaviour: Material's BottomSheetBehavior under the widgets package, set
 * on the sheet with app:layout_behavior (BottomSheetCallback and the STATE_* values are
 * Material's).
 */
public class HBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public HBottomSheetBehavior() {
        super();
    }

    public HBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behaviour of a sheet whose layout_behavior is HBottomSheetBehavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> HBottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<V> behavior = BottomSheetBehavior.from(view);
        if (!(behavior instanceof HBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with HBottomSheetBehavior");
        }
        return (HBottomSheetBehavior<V>) behavior;
    }
}
