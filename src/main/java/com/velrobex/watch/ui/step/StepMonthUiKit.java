package com.velrobex.watch.ui.step;

/**
 * 月步数: the last 30 days.
 */
public class StepMonthUiKit extends StepRangeUiKit {
    @Override
    protected int days() {
        return 30;
    }
}
