// Stand-in for AChartEngine (not served here): how an XY series is drawn. Bounding points and the
// legend item are not drawn, so those settings are taken and ignored.
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private boolean displayChartValues;
    private boolean gradientEnabled;
    private int gradientStartColor, gradientStopColor;
    private float chartValuesTextSize = 10;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayBoundingPoints(boolean display) {
    }

    public void setShowLegendItem(boolean show) {
    }

    public void setGradientEnabled(boolean enabled) {
        gradientEnabled = enabled;
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    /**
     * The value argument is dropped and only the colour is kept, unlike AChartEngine, which stores
     * both the value and the colour.
     */
    public void setGradientStart(double value, int color) {
        gradientStartColor = color;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    /**
     * The stop value is dropped likewise.
     */
    public void setGradientStop(double value, int color) {
        gradientStopColor = color;
    }

    public int getGradientStopColor() {
        return gradientStopColor;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    public Paint.Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }
}
