// Stand-in for AChartEngine (not served here): how an XY chart is drawn: axes and their ranges.
// Settings that the stand-in does not draw (grid, axis title, bar spacing) are taken and ignored.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /**
     * Both axis ranges start at 0 to 1 here, unlike AChartEngine, where a bound left unset is
     * worked out from the series data.
     */
    private double xAxisMin, xAxisMax = 1, yAxisMin, yAxisMax = 1;
    private int axesColor = Color.LTGRAY;

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setBarSpacing(double spacing) {
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setGridColor(int color) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setYTitle(String title) {
    }
}
