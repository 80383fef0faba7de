/*
 * Draws a pie chart or a bar chart of the amounts in the static values list, chosen by the static
 * usePieChart flag. onCreate builds the model and renderer for the chosen kind. onResume then
 * wraps them in a chart view, adds it to the chart layout on its first run, and only repaints it
 * after that. values, labels and usePieChart are static, so they must be set before the activity
 * starts. values must be non-null, and in bar mode non-empty, since Collections.min and max throw
 * on an empty list. Both branches round the entries of values in place to two decimals.
 */
package cyralix.ccsh;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cyralix.expensem.R;

import java.util.Collections;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartActivity extends Activity {

	/**
	 * Slice colors are used in order and wrap around, because the index is taken modulo the six
	 * entries.
	 */
	private static int[] sliceColors = { Color.RED, Color.GREEN, Color.BLUE,
                                         Color.MAGENTA, Color.YELLOW, Color.CYAN, };
	/**
	 * Amounts to chart, rewritten in place by onCreate. In pie mode, labels must have at least as
	 * many entries, matched by index.
	 */
	static List<Double> values;
	static List<String> labels;

	private GraphicalView chartView;
	/**
	 * Only the fields of the chosen branch are created; the other pair stays null.
	 */
	static boolean usePieChart;
    private XYMultipleSeriesDataset barDataset;
    private XYMultipleSeriesRenderer barRenderer;
    private DefaultRenderer pieRenderer;
    private CategorySeries pieSeries;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_chart);
		
		// Initialize
		if (usePieChart) {
			pieRenderer = new DefaultRenderer();
			pieSeries = new CategorySeries("");

		}
		else {
            barDataset = new XYMultipleSeriesDataset();
            barRenderer = new XYMultipleSeriesRenderer();
		}
		
		if ( usePieChart ) {
	        pieRenderer.setChartTitleTextSize(40);
	        pieRenderer.setLabelsTextSize(30);
	        pieRenderer.setLegendTextSize(30);
	        int[] margins = {20,30,15,0};
	        pieRenderer.setMargins(margins);
	        pieRenderer.setShowLabels(false);
	        pieRenderer.setStartAngle(90);
	        pieRenderer.setChartTitle("Expense Category Chart");
	        pieRenderer.setShowLegend(false);
	        pieRenderer.setLabelsColor(Color.BLACK);
	        	
			// Add values to series

            for (int i = 0; i < values.size(); i++) {
                // Round and add to series.
                values.set(i, Math.round(values.get(i)*100)/100.0) ;
                // The zero test and the label both use the rounded value (3.14159 × 100 = 314.159,
                // rounded to 314, / 100.0 = 3.14), so any amount below 0.005 rounds to 0 and gets
                // no slice.
                if ( values.get(i) != 0 ) {  // don't add zeros
                    pieSeries.add(labels.get(i) + " " + values.get(i), values.get(i));
                    SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                    // The color comes from the slice count after the add, so slices get
                    // consecutive colors even when zeros are skipped: the first added slice gives
                    // (1 - 1) % 6 = 0 (red), and the seventh wraps to red again.
                    renderer.setColor(sliceColors[(pieSeries.getItemCount() - 1) % sliceColors.length]);
                    pieRenderer.addSeriesRenderer(renderer);
                }
			}
		}
		else {
            String[] titles = new String[]{"Expenses"};

            XYSeriesRenderer renderer = new XYSeriesRenderer();
            renderer.setColor(Color.WHITE);
            renderer.setDisplayChartValues(true);
            // The gradient starts at the lower of zero and the smallest amount, so all-positive
            // data still shades from zero.
            renderer.setGradientStart(Math.min(0,Collections.min(values)), Color.BLUE);
            renderer.setGradientStop(Collections.max(values), Color.CYAN);
            renderer.setDisplayBoundingPoints(false);
            renderer.setChartValuesTextSize(30);
            renderer.setChartValuesTextAlign(Paint.Align.LEFT);
            renderer.setGradientEnabled(true);
            renderer.setShowLegendItem(false);

            barRenderer.addSeriesRenderer(renderer);
            // Spacing shrinks as the number of bars grows, e.g. 5 values give 350 / 5 = 70.
            barRenderer.setBarSpacing(350.0F / values.size());
            barRenderer.setAntialiasing(true);
            barRenderer.setAxesColor(Color.BLACK);
            barRenderer.setAxisTitleTextSize(30);
            barRenderer.setChartTitleTextSize(40);
            barRenderer.setLabelsTextSize(30);
            barRenderer.setLegendTextSize(30);
            int[] margins = {60,60,60,60};
            barRenderer.setMargins(margins);
            barRenderer.setShowLabels(false);
            barRenderer.setShowLegend(true);
            barRenderer.setChartTitle("Listed Expenses");
            barRenderer.setYTitle("Amount");
            // An X range of 0.5 to size + 0.5 centers bars 1 to size with half a unit of room at
            // each edge, e.g. 4 values give 0.5 to 4.5.
            barRenderer.setXAxisMin(0.5);
            barRenderer.setXAxisMax(values.size() + .5);
            barRenderer.setYAxisMin( Math.min(0,Collections.min(values)));
            // Y starts at zero unless some amount is negative, and the top is 110% of the largest
            // amount to leave room for the value labels.
            barRenderer.setYAxisMax(Collections.max(values) * 1.1);
            barRenderer.setGridColor(Color.GRAY);
            barRenderer.setLabelsColor(Color.LTGRAY);
            System.out.println("Number of bars = " + values.size());
            for (int i = 0; i < titles.length; i++) {
                CategorySeries series = new CategorySeries(titles[i]);
                // The series is filled from the last value to the first, so the first bar shows
                // the final entry of values.
                for (int j = values.size()-1; j >= 0; j--) {
                    values.set(j, Math.round(values.get(j)*100)/100.0) ;
                    series.add(values.get(j));
                }
                barDataset.addSeries(series.toXYSeries());
            }
		}
		
		if (chartView != null) {
		    chartView.repaint();
		}		
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The action bar's home button just closes this activity.
            case android.R.id.home:
            // "UP arrow" button on actionbar touched.
            {
                finish();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume of this instance creates and adds the view; later resumes reuse it
		// and repaint.
		if (chartView == null ) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
            DefaultRenderer renderer;
            if (usePieChart) {
                chartView = ChartFactory.getPieChartView(this, pieSeries, pieRenderer);
                pieRenderer.setClickEnabled(true);
                renderer = pieRenderer;
            }
            else {
                try {
                    chartView = ChartFactory.getBarChartView(this, barDataset, barRenderer, BarChart.Type.DEFAULT);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                barRenderer.setClickEnabled(true);
                renderer = barRenderer;
            }

            renderer.setLegendHeight(10) ;
			chartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chartView.getCurrentSeriesAndPoint();
				}
			});

            chartView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true only when a point is under the touch consumes the long click
                    // there; touches on empty chart area fall through.
                    SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();
                    if (seriesSelection == null) {
                        // no point clicked
                        return false; // no callback
                    } else {
                        return true; // if the callback consumes the long click, does not propagate
                    }
                }
            });
			layout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		} 
		else {
			chartView.repaint();
		}		
	}

}
