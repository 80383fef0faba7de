// Stand-in for AChartEngine (not served here): values, as pie slices or as bars. Titles and slice
// labels are not drawn, so they are taken and ignored.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only values; titles and category names are dropped, though AChartEngine keeps them for
 * labels.
 */
public class CategorySeries {
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
    }

    public void add(String category, double value) {
        values.add(value);
    }

    public void add(double value) {
        values.add(value);
    }

    public int getItemCount() {
        return values.size();
    }

    public double getValue(int index) {
        return values.get(index);
    }

    /** The values at x = 1, 2, 3 and so on. */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries("");
        for (int i = 0; i < values.size(); i++)
            series.add(i + 1, values.get(i));
        return series;
    }
}
