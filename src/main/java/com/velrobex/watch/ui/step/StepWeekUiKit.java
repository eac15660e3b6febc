package com.velrobex.watch.ui.step;

/**
 * 周步数: the last 7 days.
 */
public class StepWeekUiKit extends StepRangeUiKit {
    @Override
    protected int days() {
        return 7;
    }
}
