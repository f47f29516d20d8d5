/*
 * Binds the view_report_chart_marker layout: a LinearLayout root with two TextViews found by the
 * ids markerDateTextView and markerValueTextView. inflate builds the tree and delegates to bind,
 * which looks up both labels. bind returns a holder only when each label is present; otherwise it
 * throws with the missing id's name.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;

public final class ViewReportChartMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView markerDateTextView;

  @NonNull
  public final TextView markerValueTextView;

  private ViewReportChartMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView markerDateTextView, @NonNull TextView markerValueTextView) {
    this.rootView = rootView;
    this.markerDateTextView = markerDateTextView;
    this.markerValueTextView = markerValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportChartMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportChartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_report_chart_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportChartMarkerBinding bind(@NonNull View rootView) {
    // The root is not cast until both lookups pass. So when a label is missing, the missing-view
    // exception is raised before a wrong root type would cause a ClassCastException.
    int id;
    missingId: {
      // The date view is looked up first, so if both labels are absent the exception names
      // markerDateTextView.
      id = R.id.markerDateTextView;
      TextView markerDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (markerDateTextView == null) {
        break missingId;
      }

      id = R.id.markerValueTextView;
      TextView markerValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (markerValueTextView == null) {
        break missingId;
      }

      return new ViewReportChartMarkerBinding((LinearLayout) rootView, markerDateTextView,
          markerValueTextView);
    }
    // getResourceName turns the recorded id into a package:id/name string, which becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
