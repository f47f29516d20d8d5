/*
 * Gives typed access to the views of the report chart panel layout: a LinearLayout root holding a
 * chart-type picker, a LineChart, overview and hint texts, and three stat cards that each have a
 * label and a value. Callers either inflate the layout through one of the two inflate methods,
 * which then call bind, or pass an already inflated root straight to bind. bind looks up each
 * child by id and throws if any is missing, and only then builds the instance, so every public
 * field of an instance is non-null. The fields are final and are set once in the constructor, and
 * the instance holds no other state.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewReportChartPanelBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed through getRoot; it is the same object
   * the caller passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chartHintTextView;

  @NonNull
  public final TextView chartSectionTitleTextView;

  @NonNull
  public final TextView chartStateTextView;

  @NonNull
  public final TextInputLayout chartTypeLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView chartTypeTextView;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView overviewStatusTextView;

  @NonNull
  public final TextView overviewTitleTextView;

  @NonNull
  public final MaterialCardView statPrimaryCard;

  @NonNull
  public final TextView statPrimaryLabelTextView;

  @NonNull
  public final TextView statPrimaryValueTextView;

  @NonNull
  public final MaterialCardView statSecondaryCard;

  @NonNull
  public final TextView statSecondaryLabelTextView;

  @NonNull
  public final TextView statSecondaryValueTextView;

  @NonNull
  public final MaterialCardView statTertiaryCard;

  @NonNull
  public final TextView statTertiaryLabelTextView;

  @NonNull
  public final TextView statTertiaryValueTextView;

  /**
   * Private so that instances come only from bind, which has already checked every view for null;
   * the constructor itself stores its arguments without checking them.
   */
  private ViewReportChartPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chartHintTextView, @NonNull TextView chartSectionTitleTextView,
      @NonNull TextView chartStateTextView, @NonNull TextInputLayout chartTypeLayout,
      @NonNull AppCompatAutoCompleteTextView chartTypeTextView, @NonNull LineChart lineChart,
      @NonNull TextView overviewStatusTextView, @NonNull TextView overviewTitleTextView,
      @NonNull MaterialCardView statPrimaryCard, @NonNull TextView statPrimaryLabelTextView,
      @NonNull TextView statPrimaryValueTextView, @NonNull MaterialCardView statSecondaryCard,
      @NonNull TextView statSecondaryLabelTextView, @NonNull TextView statSecondaryValueTextView,
      @NonNull MaterialCardView statTertiaryCard, @NonNull TextView statTertiaryLabelTextView,
      @NonNull TextView statTertiaryValueTextView) {
    this.rootView = rootView;
    this.chartHintTextView = chartHintTextView;
    this.chartSectionTitleTextView = chartSectionTitleTextView;
    this.chartStateTextView = chartStateTextView;
    this.chartTypeLayout = chartTypeLayout;
    this.chartTypeTextView = chartTypeTextView;
    this.lineChart = lineChart;
    this.overviewStatusTextView = overviewStatusTextView;
    this.overviewTitleTextView = overviewTitleTextView;
    this.statPrimaryCard = statPrimaryCard;
    this.statPrimaryLabelTextView = statPrimaryLabelTextView;
    this.statPrimaryValueTextView = statPrimaryValueTextView;
    this.statSecondaryCard = statSecondaryCard;
    this.statSecondaryLabelTextView = statSecondaryLabelTextView;
    this.statSecondaryValueTextView = statSecondaryValueTextView;
    this.statTertiaryCard = statTertiaryCard;
    this.statTertiaryLabelTextView = statTertiaryLabelTextView;
    this.statTertiaryValueTextView = statTertiaryValueTextView;
  }

  /**
   * Returns the LinearLayout that bind received; the caller adds it to a parent or sets it as
   * content to show the panel, unless inflate has already attached it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * and the caller must add getRoot to one itself.
   */
  @NonNull
  public static ViewReportChartPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses the parent only to work out layout params, then attaches as a separate step, because
   * inflating with attach set to true would return the parent instead of the layout's own root.
   * When attachToParent is true the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ViewReportChartPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_report_chart_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout that lacks any expected id fails here
    // with the NullPointerException thrown by bind.
    return bind(root);
  }

  /**
   * Looks up each expected child among rootView's descendants in a fixed order and stops at the
   * first one that is not found. rootView must be the layout's LinearLayout root, or the cast at
   * construction throws ClassCastException.
   */
  @NonNull
  public static ViewReportChartPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each step stores its id in id before searching, so a break carries the exact id that failed.
    // For example, if chartHintTextView is found but chartSectionTitleTextView is not, the second
    // check breaks with id equal to R.id.chartSectionTitleTextView, and the later lookups never
    // run.
    missingId: {
      id = R.id.chartHintTextView;
      TextView chartHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (chartHintTextView == null) {
        break missingId;
      }

      id = R.id.chartSectionTitleTextView;
      TextView chartSectionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chartSectionTitleTextView == null) {
        break missingId;
      }

      id = R.id.chartStateTextView;
      TextView chartStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (chartStateTextView == null) {
        break missingId;
      }

      id = R.id.chartTypeLayout;
      TextInputLayout chartTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartTypeLayout == null) {
        break missingId;
      }

      id = R.id.chartTypeTextView;
      AppCompatAutoCompleteTextView chartTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (chartTypeTextView == null) {
        break missingId;
      }

      // The chart is looked up like the plain views, and the declared type drives the cast, so a
      // view with this id but of another type fails with ClassCastException rather than with a
      // null result.
      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.overviewStatusTextView;
      TextView overviewStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (overviewStatusTextView == null) {
        break missingId;
      }

      id = R.id.overviewTitleTextView;
      TextView overviewTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (overviewTitleTextView == null) {
        break missingId;
      }

      // The three stat cards are resolved card by card, each in the order card, label, value.
      id = R.id.statPrimaryCard;
      MaterialCardView statPrimaryCard = ViewBindings.findChildViewById(rootView, id);
      if (statPrimaryCard == null) {
        break missingId;
      }

      id = R.id.statPrimaryLabelTextView;
      TextView statPrimaryLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (statPrimaryLabelTextView == null) {
        break missingId;
      }

      id = R.id.statPrimaryValueTextView;
      TextView statPrimaryValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (statPrimaryValueTextView == null) {
        break missingId;
      }

      id = R.id.statSecondaryCard;
      MaterialCardView statSecondaryCard = ViewBindings.findChildViewById(rootView, id);
      if (statSecondaryCard == null) {
        break missingId;
      }

      id = R.id.statSecondaryLabelTextView;
      TextView statSecondaryLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (statSecondaryLabelTextView == null) {
        break missingId;
      }

      id = R.id.statSecondaryValueTextView;
      TextView statSecondaryValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (statSecondaryValueTextView == null) {
        break missingId;
      }

      id = R.id.statTertiaryCard;
      MaterialCardView statTertiaryCard = ViewBindings.findChildViewById(rootView, id);
      if (statTertiaryCard == null) {
        break missingId;
      }

      id = R.id.statTertiaryLabelTextView;
      TextView statTertiaryLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (statTertiaryLabelTextView == null) {
        break missingId;
      }

      id = R.id.statTertiaryValueTextView;
      TextView statTertiaryValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (statTertiaryValueTextView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The argument order must match the
      // constructor's parameter order: many arguments share the TextView type, so a swap would
      // still compile but would bind the wrong views.
      return new ViewReportChartPanelBinding((LinearLayout) rootView, chartHintTextView,
          chartSectionTitleTextView, chartStateTextView, chartTypeLayout, chartTypeTextView,
          lineChart, overviewStatusTextView, overviewTitleTextView, statPrimaryCard,
          statPrimaryLabelTextView, statPrimaryValueTextView, statSecondaryCard,
          statSecondaryLabelTextView, statSecondaryValueTextView, statTertiaryCard,
          statTertiaryLabelTextView, statTertiaryValueTextView);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the missing view, for example a name ending in id/lineChart.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull promise on every return from
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
