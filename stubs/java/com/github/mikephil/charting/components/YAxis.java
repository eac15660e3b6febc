// Stand-in for MPAndroidChart's YAxis (not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private boolean inverted;

    /**
     * Ignored here, while MPAndroidChart can draw the labels inside the chart.
     */
    public void setPosition(YAxisLabelPosition pos) {
    }

    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setUseAutoScaleMaxRestriction(boolean isEnabled) {
    }

    public void setUseAutoScaleMinRestriction(boolean isEnabled) {
    }
}
