// Stand-in for AChartEngine (not served here): a View that draws the given values plainly, bars for
// the XY series and slices for the category series, in the renderers' colours. It picks no points.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws only a title and bars or slices itself, without AChartEngine's legend, axis labels or
 * touch handling.
 */
public class GraphicalView extends View {
    private final CategorySeries pieSeries;
    private final XYMultipleSeriesDataset dataset;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint();

    GraphicalView(Context context, CategorySeries pieSeries, XYMultipleSeriesDataset dataset, DefaultRenderer renderer) {
        super(context);
        this.pieSeries = pieSeries;
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void repaint() {
        invalidate();
    }

    /**
     * Always null here; in AChartEngine it gives the series and point under the last touch.
     */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] margins = renderer.getMargins();
        RectF area = new RectF(margins[1], margins[0], getWidth() - margins[3], getHeight() - margins[2]);
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getChartTitleTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        area.top += renderer.getChartTitleTextSize();
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, area.top, paint);
        area.top += renderer.getChartTitleTextSize() / 2;
        if (pieSeries != null)
            drawPie(canvas, area);
        else
            drawBars(canvas, area, (XYMultipleSeriesRenderer) renderer);
    }

    private void drawPie(Canvas canvas, RectF area) {
        double total = 0;
        for (int i = 0; i < pieSeries.getItemCount(); i++)
            total += pieSeries.getValue(i);
        float size = Math.min(area.width(), area.height());
        RectF oval = new RectF(area.centerX() - size / 2, area.centerY() - size / 2, area.centerX() + size / 2, area.centerY() + size / 2);
        float angle = renderer.getStartAngle();
        for (int i = 0; i < pieSeries.getItemCount(); i++) {
            float sweep = (float) (360 * pieSeries.getValue(i) / total);
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }

    private void drawBars(Canvas canvas, RectF area, XYMultipleSeriesRenderer xy) {
        double xSpan = xy.getXAxisMax() - xy.getXAxisMin(), ySpan = xy.getYAxisMax() - xy.getYAxisMin();
        float zeroY = (float) (area.bottom - (0 - xy.getYAxisMin()) / ySpan * area.height());
        paint.setColor(xy.getAxesColor());
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        canvas.drawLine(area.left, zeroY, area.right, zeroY, paint);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) xy.getSeriesRendererAt(s);
            float halfWidth = (float) (0.3 * area.width() / xSpan);
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (area.left + (series.getX(i) - xy.getXAxisMin()) / xSpan * area.width());
                float y = (float) (area.bottom - (series.getY(i) - xy.getYAxisMin()) / ySpan * area.height());
                paint.setColor(seriesRenderer.getColor());
                paint.setShader(seriesRenderer.isGradientEnabled() ? new LinearGradient(0, area.bottom, 0, area.top,
                        seriesRenderer.getGradientStartColor(), seriesRenderer.getGradientStopColor(), Shader.TileMode.CLAMP) : null);
                canvas.drawRect(x - halfWidth, Math.min(y, zeroY), x + halfWidth, Math.max(y, zeroY), paint);
                paint.setShader(null);
                if (seriesRenderer.isDisplayChartValues()) {
                    paint.setColor(xy.getLabelsColor());
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
                    canvas.drawText(String.valueOf(series.getY(i)), x, Math.min(y, zeroY), paint);
                }
            }
        }
    }
}
