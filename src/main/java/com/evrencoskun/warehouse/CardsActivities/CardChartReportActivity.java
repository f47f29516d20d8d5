/*
 * Shows a line-chart report for one report type over a chosen date range, with three summary stat
 * cards above the chart. onCreate inflates the form, inserts a separate chart panel into it, wires
 * the period selector, the buttons and the type dropdown, and finally applies the current report
 * type. Pressing save runs loadChartReport, which starts an AsyncMain job; the result returns
 * through postResult, which routes by action either to rebinding the sales filter dropdowns or to
 * renderChartReport. The fields reportType, startDate and endDate are shared by the setup, load
 * and render steps. Sales-type reports also load cash places and users, at most once per activity
 * instance, and add a filter clause built from the form.
 */
package com.evrencoskun.warehouse.CardsActivities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evrencoskun.warehouse.AppLogic.async.AsyncAction;
import com.evrencoskun.warehouse.AppLogic.async.AsyncListener;
import com.evrencoskun.warehouse.AppLogic.async.AsyncMain;
import com.evrencoskun.warehouse.AppLogic.data.ChartReportResult;
import com.evrencoskun.warehouse.AppLogic.data.User;
import com.evrencoskun.warehouse.AppLogic.util.ChartReportQueryHelper;
import com.evrencoskun.warehouse.AppLogic.util.MyAsyncTaskResult;
import com.evrencoskun.warehouse.AppLogic.util.ReportDateRangeHelper;
import com.evrencoskun.warehouse.AppLogic.util.ReportPeriodSelector;
import com.evrencoskun.warehouse.AppLogic.util.SalesReportFormHelper;
import com.evrencoskun.warehouse.R;
import com.evrencoskun.warehouse.databinding.ActivityCardTmcForDateBinding;
import com.evrencoskun.warehouse.databinding.ViewReportChartPanelBinding;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the AsyncListener for every AsyncMain job it starts, so showProgress, postResult and
 * getContext are all called back on this activity.
 */
public class CardChartReportActivity extends AppCompatActivity implements AsyncListener {

	/**
	 * Tag handed to the period selector for its date picker.
	 */
	private static final String DATE_PICKER_TAG = "chart_report_date_picker";

	/**
	 * Intent extra naming the initial report type; a missing or empty value falls back to
	 * "income".
	 */
	public static final String EXTRA_MODE = "chart_mode";

	private ActivityCardTmcForDateBinding binding;
	/**
	 * Chart panel binding, inflated on its own and inserted into contentContainer; it stays null
	 * until setupChartPanel runs, which is why the period callback checks it.
	 */
	private ViewReportChartPanelBinding chartBinding;

	private String reportType;
	/**
	 * Both bounds are epoch millis, set only by the period selector callback; showInitialState
	 * treats a value of zero or below as not yet chosen.
	 */
	private long startDate;
	private long endDate;
	/**
	 * Set before the filter loads start, so later calls to applyReportType never launch them a
	 * second time, even while results are still pending.
	 */
	private boolean salesSetupRequested;
	/**
	 * Becomes true on the first load; after that, changing the report type reloads the chart
	 * automatically.
	 */
	private boolean hasChartRequest;

	/**
	 * Filled by the async results; they start empty so that binding the filters before the results
	 * arrive still works.
	 */
	private ArrayList<String> cashPlaces = new ArrayList<>();
	private ArrayList<User> users = new ArrayList<>();
	private ReportPeriodSelector periodSelector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityCardTmcForDateBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		reportType = getIntent().getStringExtra(EXTRA_MODE);
		if (TextUtils.isEmpty(reportType)) {
			reportType = "income";
		}
		// The chart panel must exist before the other setup steps, because they all write through
		// chartBinding.
		setupChartPanel();
		setupStaticUi();
		setupPeriodControls();
		setupButtons();
		setupWindowSize();
		// Runs after the preset has been applied, so if the preset set both dates, the status line
		// shows that period and not the initial text.
		applyReportType(true);
	}

	@Override
	public void showProgress(AsyncAction action, boolean show) {
		// Both buttons stay disabled while a job runs, so a second load cannot start and the
		// dialog cannot be closed mid-request.
		binding.viewProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		binding.btnSave.setEnabled(!show);
		binding.btnCancel.setEnabled(!show);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void postResult(AsyncAction action, MyAsyncTaskResult result) {
		// An error from any action is shown and that action's result is ignored.
		if (result.getError() != null) {
			showerror(result.getError().getLocalizedMessage());
			return;
		}

		switch (action) {
			case LOAD_REPORT_CASH_PLACES:
				// The payload is an Object array with the list at index 0; a null or empty array
				// gives an empty list. The two filter loads finish independently, so each one
				// rebinds the dropdowns with whatever has arrived so far.
				Object[] casPlaces = result.getResult() == null ? null : (Object[]) result.getResult();
				cashPlaces = casPlaces != null && casPlaces.length > 0
						? new ArrayList<>((List<String>) casPlaces[0])
						: new ArrayList<>();
				bindSalesFilters();
				break;
			case LOAD_USERS:
				Object[] userData = result.getResult() == null ? null : (Object[]) result.getResult();
				users = userData != null && userData.length > 0
						? (ArrayList<User>) userData[0]
						: new ArrayList<>();
				bindSalesFilters();
				break;
			case LOAD_CHART_REPORT:
				// A null result is handled inside renderChartReport.
				renderChartReport((ChartReportResult) result.getResult());
				break;
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Only the date card is kept; the other cards of the shared form layout are not used by chart
	 * reports.
	 */
	private void setupStaticUi() {
		binding.reportMomentCard.setVisibility(View.GONE);
		binding.reportMainFiltersCard.setVisibility(View.GONE);
		binding.reportRangesCard.setVisibility(View.GONE);
		binding.reportFlagsCard.setVisibility(View.GONE);
		binding.extraFieldsCard.setVisibility(View.GONE);
		binding.dateCard.setVisibility(View.VISIBLE);
	}

	private void setupChartPanel() {
		chartBinding = ViewReportChartPanelBinding.inflate(
				getLayoutInflater(),
				binding.contentContainer,
				false
		);
		// Places the panel just after dateCard; if dateCard were absent, indexOfChild would return
		// -1 and the panel would go to index 0.
		binding.contentContainer.addView(
				chartBinding.getRoot(),
				binding.contentContainer.indexOfChild(binding.dateCard) + 1
		);

		chartBinding.chartSectionTitleTextView.setText(R.string.chart_section_series);
		chartBinding.chartHintTextView.setText(R.string.chart_interaction_hint);
		setupChartTypeSelector();
		configureStatCards();
		configureChart();
		showInitialState();
	}

	private void setupChartTypeSelector() {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this,
				android.R.layout.simple_spinner_item,
				ChartReportQueryHelper.buildTypeLabels(this)
		);
		chartBinding.chartTypeTextView.setAdapter(adapter);
		// Maps the chosen label back to a type key and only acts when the type really changes,
		// ignoring case.
		chartBinding.chartTypeTextView.setOnItemClickListener((parent, view, position, id) -> {
			String selectedType = ChartReportQueryHelper.resolveTypeByLabel(
					this,
					selectedText(chartBinding.chartTypeTextView)
			);
			if (!selectedType.equalsIgnoreCase(reportType)) {
				reportType = selectedType;
				applyReportType(true);
				if (hasChartRequest) {
					loadChartReport();
				}
			}
		});
	}

	private void setupPeriodControls() {
		periodSelector = new ReportPeriodSelector(
				this,
				binding.reportDaterange,
				binding.btnPickDate,
				DATE_PICKER_TAG,
				selection -> {
					// Stores the new range and updates the status line only; a new chart is loaded
					// only when save is pressed.
					startDate = selection.getStartDateMillis();
					endDate = selection.getEndDateMillis();
					if (chartBinding != null) {
						chartBinding.overviewStatusTextView.setText(getString(
								R.string.chart_status_period,
								ReportDateRangeHelper.formatDisplayDate(startDate),
								ReportDateRangeHelper.formatDisplayDate(endDate)
						));
					}
				}
		);
		// Starts with the last-30-days preset.
		periodSelector.applyPreset(ReportDateRangeHelper.Preset.LAST_30_DAYS);
	}

	private void setupButtons() {
		binding.btnCancel.setOnClickListener(view -> finish());
		binding.btnSave.setOnClickListener(view -> loadChartReport());
	}

	/**
	 * The flag is set before the jobs start, so a quick change of type cannot queue duplicate
	 * requests.
	 */
	private void loadSalesFilterSetup() {
		salesSetupRequested = true;
		new AsyncMain(this, AsyncAction.LOAD_REPORT_CASH_PLACES).execute();
		new AsyncMain(this, AsyncAction.LOAD_USERS).execute();
	}

	private void loadChartReport() {
		// Set even when building the filter clause fails below, so later type changes will still
		// try to reload.
		hasChartRequest = true;
		// Non-sales report types are sent with an empty filter clause.
		String salesWhere = "";
		if (ChartReportQueryHelper.usesSalesFilters(reportType)) {
			try {
				// The builder reports invalid form input by throwing IllegalArgumentException; its
				// message is shown and no request is sent.
				salesWhere = SalesReportFormHelper.buildSalesWhereClause(
						this,
						binding,
						users,
						"`rep`.`Nc`"
				);
			} catch (IllegalArgumentException ex) {
				showerror(ex.getLocalizedMessage());
				return;
			}
		}

		// The job receives its arguments in this order: type, start millis, end millis, filter
		// clause.
		new AsyncMain(this, AsyncAction.LOAD_CHART_REPORT)
				.execute(reportType, startDate, endDate, salesWhere);
	}

	private void bindSalesFilters() {
		SalesReportFormHelper.bindSalesFilterDropdowns(this, binding, cashPlaces, users);
	}

	/**
	 * Brings titles, the dropdown label, the sales card, the panel position, the colors and the
	 * axis formatter in line with reportType; resetResult also clears the stats and the chart.
	 */
	private void applyReportType(boolean resetResult) {
		binding.tvTitle.setText(ChartReportQueryHelper.getTitleResId(reportType));
		chartBinding.overviewTitleTextView.setText(ChartReportQueryHelper.getTitleResId(reportType));
		// Passing false stops the dropdown from filtering its list to the text being set, so every
		// type stays selectable.
		chartBinding.chartTypeTextView.setText(ChartReportQueryHelper.getTypeLabel(this, reportType), false);

		boolean usesSales = ChartReportQueryHelper.usesSalesFilters(reportType);
		binding.salesFiltersCard.setVisibility(usesSales ? View.VISIBLE : View.GONE);
		if (usesSales) {
			binding.salesSectionTitle.setText(R.string.chart_checks_filters_section);
			// Binds at once with the current lists, which may still be empty until the async loads
			// return.
			bindSalesFilters();
			if (!salesSetupRequested) {
				loadSalesFilterSetup();
			}
		}

		relocateChartPanel(usesSales);
		configureStatCards();
		configureChart();

		if (resetResult) {
			showInitialState();
		}
	}

	/**
	 * The panel is removed first because a view that already has a parent cannot be added again,
	 * and so the anchor index is measured without the panel itself in the container.
	 */
	private void relocateChartPanel(boolean placeAfterSales) {
		LinearLayout panelRoot = chartBinding.getRoot();
		binding.contentContainer.removeView(panelRoot);
		int anchorIndex = binding.contentContainer.indexOfChild(
				placeAfterSales ? binding.salesFiltersCard : binding.dateCard
		);
		binding.contentContainer.addView(panelRoot, anchorIndex + 1);
	}

	private void configureStatCards() {
		// Both colors are resolved per report type; the accent color is used for strokes and
		// values, the soft color for card backgrounds.
		int accentColor = ContextCompat.getColor(this, ChartReportQueryHelper.getLineColorResId(reportType));
		int softColor = ContextCompat.getColor(this, ChartReportQueryHelper.getSoftColorResId(reportType));
		styleStatCard(chartBinding.statPrimaryCard, chartBinding.statPrimaryValueTextView, accentColor, softColor);
		styleStatCard(chartBinding.statSecondaryCard, chartBinding.statSecondaryValueTextView, accentColor, softColor);
		styleStatCard(chartBinding.statTertiaryCard, chartBinding.statTertiaryValueTextView, accentColor, softColor);
	}

	private void styleStatCard(MaterialCardView card, TextView valueView, int accentColor, int softColor) {
		card.setCardBackgroundColor(softColor);
		card.setStrokeColor(accentColor);
		valueView.setTextColor(accentColor);
	}

	/**
	 * Resets the stat cards to the type's labels with a placeholder value; a missing label index
	 * yields an empty label.
	 */
	private void showInitialState() {
		String[] labels = ChartReportQueryHelper.buildStatLabels(this, reportType);
		bindStat(chartBinding.statPrimaryLabelTextView, chartBinding.statPrimaryValueTextView, labelAt(labels, 0), getString(R.string.chart_empty_value));
		bindStat(chartBinding.statSecondaryLabelTextView, chartBinding.statSecondaryValueTextView, labelAt(labels, 1), getString(R.string.chart_empty_value));
		bindStat(chartBinding.statTertiaryLabelTextView, chartBinding.statTertiaryValueTextView, labelAt(labels, 2), getString(R.string.chart_empty_value));
		if (startDate > 0 && endDate > 0) {
			chartBinding.overviewStatusTextView.setText(getString(
					R.string.chart_status_period,
					ReportDateRangeHelper.formatDisplayDate(startDate),
					ReportDateRangeHelper.formatDisplayDate(endDate)
			));
		} else {
			chartBinding.overviewStatusTextView.setText(R.string.chart_initial_state);
		}
		// INVISIBLE keeps the chart's space in the layout while the state message is shown.
		chartBinding.lineChart.setVisibility(View.INVISIBLE);
		chartBinding.chartStateTextView.setVisibility(View.VISIBLE);
		chartBinding.chartStateTextView.setText(R.string.chart_initial_state);
	}

	private void renderChartReport(ChartReportResult result) {
		if (result == null) {
			showerror(getString(R.string.chart_no_data));
			return;
		}

		chartBinding.overviewStatusTextView.setText(result.statusText());
		bindStats(result.stats());

		// With no points, the old chart data is cleared and the result's own empty message is
		// shown; the stats above are still updated.
		if (!result.hasPoints()) {
			chartBinding.lineChart.clear();
			chartBinding.lineChart.setVisibility(View.INVISIBLE);
			chartBinding.chartStateTextView.setVisibility(View.VISIBLE);
			chartBinding.chartStateTextView.setText(result.emptyMessage());
			return;
		}

		chartBinding.chartStateTextView.setVisibility(View.GONE);
		chartBinding.lineChart.setVisibility(View.VISIBLE);
		renderLineData(result.points());
	}

	private void bindStats(List<ChartReportResult.StatItem> stats) {
		bindStat(chartBinding.statPrimaryLabelTextView, chartBinding.statPrimaryValueTextView, statLabel(stats, 0), statValue(stats, 0));
		bindStat(chartBinding.statSecondaryLabelTextView, chartBinding.statSecondaryValueTextView, statLabel(stats, 1), statValue(stats, 1));
		bindStat(chartBinding.statTertiaryLabelTextView, chartBinding.statTertiaryValueTextView, statLabel(stats, 2), statValue(stats, 2));
	}

	private void bindStat(TextView labelView, TextView valueView, String label, String value) {
		labelView.setText(label);
		valueView.setText(value);
	}

	/**
	 * Runs again on every type change, so the left axis formatter matches whether the current
	 * metric is an integer or a decimal.
	 */
	private void configureChart() {
		chartBinding.lineChart.getDescription().setEnabled(false);
		chartBinding.lineChart.getLegend().setEnabled(false);
		chartBinding.lineChart.setNoDataText("");
		chartBinding.lineChart.setTouchEnabled(true);
		chartBinding.lineChart.setDragEnabled(true);
		chartBinding.lineChart.setScaleEnabled(true);
		chartBinding.lineChart.setPinchZoom(true);
		chartBinding.lineChart.setExtraOffsets(8f, 12f, 8f, 4f);

		XAxis xAxis = chartBinding.lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary));
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		xAxis.setGranularity(1f);
		// Asks for about six labels without forcing the exact count.
		xAxis.setLabelCount(6, false);

		YAxis leftAxis = chartBinding.lineChart.getAxisLeft();
		leftAxis.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary));
		leftAxis.setDrawAxisLine(false);
		leftAxis.setGridColor(ContextCompat.getColor(this, R.color.chart_grid));
		// Baseline of zero; renderLineData lowers it when a point is negative.
		leftAxis.setAxisMinimum(0f);
		leftAxis.setValueFormatter(new MetricAxisValueFormatter(ChartReportQueryHelper.isIntegerMetric(reportType)));

		chartBinding.lineChart.getAxisRight().setEnabled(false);
	}

	private void renderLineData(List<ChartReportResult.PointItem> points) {
		ArrayList<Entry> entries = new ArrayList<>();
		float maxX = 0f;
		// Starts at the largest float so the first point always sets it; renderChartReport only
		// calls this method when points exist.
		float minY = Float.MAX_VALUE;

		for (ChartReportResult.PointItem point : points) {
			entries.add(new Entry(point.xValue(), point.yValue()));
			maxX = Math.max(maxX, point.xValue());
			minY = Math.min(minY, point.yValue());
		}

		int lineColor = ContextCompat.getColor(this, ChartReportQueryHelper.getLineColorResId(reportType));
		int fillColor = ContextCompat.getColor(this, ChartReportQueryHelper.getSoftColorResId(reportType));

		LineDataSet dataSet = new LineDataSet(entries, getString(ChartReportQueryHelper.getTitleResId(reportType)));
		dataSet.setColor(lineColor);
		dataSet.setCircleColor(lineColor);
		dataSet.setCircleHoleColor(Color.WHITE);
		dataSet.setLineWidth(3f);
		// Dense series get smaller markers, for example 46 points give radius 3 with a hole of
		// 1.5; values are drawn only for 12 points or fewer.
		dataSet.setCircleRadius(entries.size() <= 45 ? 4f : 3f);
		dataSet.setDrawCircleHole(true);
		dataSet.setCircleHoleRadius(entries.size() > 45 ? 1.5f : 2f);
		dataSet.setMode(LineDataSet.Mode.LINEAR);
		dataSet.setDrawFilled(true);
		dataSet.setFillColor(fillColor);
		dataSet.setDrawValues(entries.size() <= 12);
		dataSet.setValueTextColor(lineColor);
		dataSet.setValueTextSize(10f);
		dataSet.setHighlightLineWidth(1.5f);
		dataSet.setHighLightColor(lineColor);
		// The filled area always runs down to y = 0.
		dataSet.setFillFormatter((iLineDataSet, dataProvider) -> 0f);

		LineData lineData = new LineData(dataSet);
		lineData.setValueFormatter(new MetricAxisValueFormatter(ChartReportQueryHelper.isIntegerMetric(reportType)));
		chartBinding.lineChart.setData(lineData);
		// The marker gets startDate so it can turn an x offset back into a day.
		chartBinding.lineChart.setMarker(new ReportChartMarkerView(this, startDate, reportType));

		// The x axis spans the whole selected period in days
		XAxis xAxis = chartBinding.lineChart.getXAxis();
		xAxis.setAxisMinimum(0f);
		// Counts whole local days between the two bounds; start and end 30 days apart give a
		// maximum of 30, and a single-day range gives 0, which is raised to 1 so the axis keeps a
		// width.
		xAxis.setAxisMaximum(Math.max(1f, ChronoUnit.DAYS.between(
				Instant.ofEpochMilli(startDate).atZone(ZoneId.systemDefault()).toLocalDate(),
				Instant.ofEpochMilli(endDate).atZone(ZoneId.systemDefault()).toLocalDate()
		)));
		xAxis.setValueFormatter(new ChartDateValueFormatter(startDate, endDate));

		YAxis leftAxis = chartBinding.lineChart.getAxisLeft();
		// For example, a lowest point of -250 moves the axis minimum to -250; all non-negative
		// points keep it at 0.
		leftAxis.setAxisMinimum(Math.min(0f, minY));
		chartBinding.lineChart.invalidate();
		// The series draws from left to right over 450 ms.
		chartBinding.lineChart.animateX(450);
	}

	/**
	 * Sizes the window as a dialog: 78% of the width in landscape, 94% of the height in portrait.
	 * The multiply comes before the divide, so a 2340-pixel portrait height gives 2340 * 94 / 100
	 * = 2199.
	 */
	private void setupWindowSize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setLayout(size.x * 78 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, size.y * 94 / 100);
		}
	}

	/**
	 * LENGTH_INDEFINITE is overridden by setDuration, so the message disappears after 4 seconds;
	 * up to five lines of text are shown.
	 */
	private void showerror(String msg) {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
				.setDuration(4000);
		View snackbarView = snackbar.getView();
		snackbarView.setBackgroundColor(Color.DKGRAY);
		TextView textView = snackbarView.findViewById(com.evrencoskun.warehouse.R.id.snackbar_text);
		textView.setMaxLines(5);
		textView.setTextColor(Color.WHITE);
		textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		snackbar.show();
	}

	/**
	 * An index outside the list gives an empty label, while statValue below gives the placeholder
	 * value instead.
	 */
	private String statLabel(List<ChartReportResult.StatItem> stats, int index) {
		if (stats == null || index < 0 || index >= stats.size()) {
			return "";
		}
		return stats.get(index).label();
	}

	private String statValue(List<ChartReportResult.StatItem> stats, int index) {
		if (stats == null || index < 0 || index >= stats.size()) {
			return getString(R.string.chart_empty_value);
		}
		return stats.get(index).value();
	}

	private String labelAt(String[] labels, int index) {
		if (labels == null || index < 0 || index >= labels.length) {
			return "";
		}
		return labels[index];
	}

	/**
	 * A null text becomes "" so resolveTypeByLabel always gets a string.
	 */
	private String selectedText(TextView textView) {
		return textView.getText() == null ? "" : textView.getText().toString().trim();
	}

	/**
	 * Formats both the y axis labels and the point values; integer metrics are rounded, and all
	 * others show exactly two decimals in the default locale, so 1234.5 prints as "1,234.50" in a
	 * US locale.
	 */
	private static final class MetricAxisValueFormatter extends ValueFormatter {

		private final boolean integerMetric;
		private final NumberFormat integerFormat;
		private final NumberFormat decimalFormat;

		private MetricAxisValueFormatter(boolean integerMetric) {
			this.integerMetric = integerMetric;
			integerFormat = NumberFormat.getIntegerInstance(Locale.getDefault());
			decimalFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			decimalFormat.setMinimumFractionDigits(2);
			decimalFormat.setMaximumFractionDigits(2);
		}

		@Override
		public String getFormattedValue(float value) {
			if (integerMetric) {
				return integerFormat.format(Math.round(value));
			}
			return decimalFormat.format(value);
		}
	}

	/**
	 * Turns an x value, which counts days from startDate, into a short date label. It rounds
	 * first, so 2.6 becomes day 3; offsets that fall before startDate or after endDate give an
	 * empty label.
	 */
	private static final class ChartDateValueFormatter extends ValueFormatter {

		private final LocalDate startDate;
		private final LocalDate endDate;

		private ChartDateValueFormatter(long startDate, long endDate) {
			this.startDate = Instant.ofEpochMilli(startDate).atZone(ZoneId.systemDefault()).toLocalDate();
			this.endDate = Instant.ofEpochMilli(endDate).atZone(ZoneId.systemDefault()).toLocalDate();
		}

		@Override
		public String getFormattedValue(float value) {
			LocalDate pointDate = startDate.plusDays(Math.round(value));
			if (pointDate.isBefore(startDate) || pointDate.isAfter(endDate)) {
				return "";
			}
			String raw = ReportDateRangeHelper.formatDisplayDate(
					pointDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
			);
			// Keeps the first five characters of the display date; shorter strings are returned
			// whole.
			return raw.length() >= 5 ? raw.substring(0, 5) : raw;
		}
	}
}
