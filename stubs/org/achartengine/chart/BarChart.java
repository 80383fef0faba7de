// Stand-in for AChartEngine (not served here): the bar chart's types.
package org.achartengine.chart;

/**
 * Only DEFAULT here; AChartEngine also has STACKED.
 */
public class BarChart {
    public enum Type { DEFAULT }
}
