/*
 * Base for time-series charts rendered as a div whose data-resize-js attribute holds a client-side
 * drawChart call. On each render, the subclass fills a fresh ChartData in fillData. Empty series
 * are then dropped and each series is sorted by time, after which the script is built from the
 * chart options, a step size and every point. computeStepSize depends on that cleanup, since it
 * reads the first and last point of each series. The resize script added in createContent
 * evaluates the attribute on the client. Any exception while rendering is logged and replaced by
 * an error div.
 */
package com.briverex.core.component.lib.chart;

import com.briverex.core.component.lib.Component;
import com.briverex.core.framework.Framework;
import com.briverex.core.persistency.types.Color;
import com.briverex.core.persistency.types.GregorianDateTime;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ChartComponent extends Component {

	/**
	 * Set on every render to whether any non-empty series remained; when false the data-resize-js
	 * attribute is left empty.
	 */
	private boolean hasData;

	public static class Series {
		public final List<DataPoint> points = new LinkedList<>();
		public Color color = new Color(0, 0, 0);
		public String label = null;
	}

	public static class DataPoint {
		public GregorianDateTime time;
		public Number value;
	}

	public void addResizeScript() {
		// Runs on the client and evaluates whatever script renderHtml stored in the element's
		// data-resize-js attribute.
		addJavaScript("eval(me.attr(\"data-resize-js\"));");
	}

	public static class ChartData {

		public String title;
		public boolean showLegend = true;
		public final List<Series> series = new LinkedList<>();
		public ChartType type = ChartType.LINE;
		public boolean showPoints = false;
		public TimeInterval interval = TimeInterval.DAY;

	}

	public enum TimeInterval {

		DAY, MONTH, HOUR

	}

	public enum ChartType {
		LINE, BAR

	}


	@Override
	protected void createContent() {
		super.createContent();
		addResizeScript();
	}

	protected abstract void fillData(ChartData data);


	@Override
	protected String renderHtml() {
		try {
			StringBuilder builder = new StringBuilder();
			// The chart script is written inside a double-quoted attribute, so the script itself
			// uses single quotes for its strings.
			builder.append("<div class='wikit-has-resizing-js' style='position: relative; width:100%' data-resize-js=\"");
			appendChartScript(builder);
			builder.append("\">");
			return builder.toString();
		} catch (Exception e) {
			// Any failure while filling or writing the chart, including one thrown from a
			// subclass's fillData, ends up here instead of failing the page.
			Framework.logException(e);
			return "<div>Error while loading chart";
		}
	}


	private long computeStepSize(ChartData data) {

		// Span from the earliest first point to the latest last point across all series, in
		// milliseconds.
		long diffMs = findLatestDate(data).toDate().getTime() - findEarliestDate(data).toDate().getTime();
		long diffUnit;
		switch (data.interval) {
			case DAY:
				diffUnit = TimeUnit.DAYS.convert(diffMs, TimeUnit.MILLISECONDS);
				break;
			case MONTH:
				// A month is approximated as 30 days, so 95 days gives 3 months.
				diffUnit = TimeUnit.DAYS.convert(diffMs, TimeUnit.MILLISECONDS) / 30;
				break;
			case HOUR:
				diffUnit = TimeUnit.HOURS.convert(diffMs, TimeUnit.MILLISECONDS);
				break;
			default:
				throw new RuntimeException("not supported");
		}
		// Aims for about five steps over the span, rounded up: 12 days at DAY interval gives
		// ceil(12 / 5.0) = 3, and 3 months gives ceil(0.6) = 1.
		long stepSize = (int) Math.ceil((float) diffUnit / 5.0);
		// A span shorter than one unit gives 0, so the step is clamped to at least 1.
		if (stepSize < 1) {
			stepSize = 1;
		}
		return stepSize;

	}

	private GregorianDateTime findLatestDate(ChartData data) {
		GregorianDateTime gregorianDateTime = null;

		for (Series series : data.series) {
			// The last point is the latest only because sortSeries ran first; removeEmptySeries
			// guarantees the list is not empty here.
			DataPoint point = series.points.get(series.points.size() - 1);
			if (gregorianDateTime == null || point.time.getDatabaseLongValue() > gregorianDateTime.getDatabaseLongValue()) {
				gregorianDateTime = point.time;
			}
		}
		return gregorianDateTime;
	}

	private GregorianDateTime findEarliestDate(ChartData data) {
		GregorianDateTime g = null;

		for (Series series : data.series) {
			// The first point is the earliest only because sortSeries ran first; removeEmptySeries
			// guarantees the list is not empty here.
			DataPoint point = series.points.get(0);
			if (g == null || point.time.getDatabaseLongValue() < g.getDatabaseLongValue()) {
				g = point.time;
			}
		}
		return g;
	}

	private void removeEmptySeries(ChartData data) {
		Iterator<Series> iter = data.series.iterator();
		while (iter.hasNext()) {
			Series series = iter.next();
			if (series.points.size() == 0) {
				iter.remove();
			}
		}
	}

	private void sortSeries(ChartData data) {
		for (Series series : data.series) {
			// Sorts in place by time, so the drawn lines and the earliest and latest lookups see
			// points in chronological order.
			Collections.sort(series.points, (a, b) -> {
				return a.time.compareTo(b.time);
			});
		}
	}

	private void appendChartScript(StringBuilder builder) {
		ChartData data = new ChartData();
		fillData(data);
		removeEmptySeries(data);
		sortSeries(data);
		// Empty series are already removed, so this is true only if at least one series has a
		// point.
		hasData = data.series.size() > 0;
		if (!hasData) {
			return;
		}
		builder.append("wikit.drawChart($('#");
		builder.append(getId());
		builder.append("'), '");
		builder.append(data.type.name().toLowerCase());
		builder.append("','");
		builder.append(Framework.getSession().getLanguage());
		builder.append("',");
		builder.append(data.showPoints);
		builder.append(",");
		builder.append(computeStepSize(data));
		builder.append(",'");
		builder.append(data.interval.name().toLowerCase());
		builder.append("',");
		// A null title is written as the JavaScript literal null instead of a quoted string.
		if (data.title != null) {
			builder.append("'");
			builder.append(thirdparty.lang3.b.a(data.title));
			builder.append("'");
		} else {
			builder.append("null");
		}
		builder.append(",");
		builder.append(data.showLegend);
		builder.append(", [");
		boolean firstSeries = true;
		for (Series series : data.series) {
			if (firstSeries) {
				firstSeries = false;
			} else {
				builder.append(",");
			}
			builder.append("{data:[");
			boolean firstPoint = true;
			for (DataPoint point : series.points) {
				if (firstPoint) {
					firstPoint = false;
				} else {
					builder.append(",");
				}
				builder.append("{t: wikit.createMoment('");
				// Each time is passed as its database long value, quoted, to wikit.createMoment on
				// the client.
				builder.append(point.time.getDatabaseLongValue());
				builder.append("'), y: ");
				builder.append(point.value);
				builder.append("}");
			}
			builder.append("], color: '#");
			builder.append(series.color.getHexString());
			builder.append("', label: '");
			builder.append(series.label != null ? thirdparty.lang3.b.a(series.label) : "");
			builder.append("'}");
		}
		builder.append("]);");

	}
}
