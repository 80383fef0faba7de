// Stand-in for AChartEngine (not served here): a picked point; this stand-in picks none.
package org.achartengine.model;

/**
 * Empty, unlike AChartEngine's, which holds the picked point.
 */
public class SeriesSelection {
}
