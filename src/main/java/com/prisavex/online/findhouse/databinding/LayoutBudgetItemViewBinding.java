package com.prisavex.online.findhouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.layout_budget_item_view, the budget range of a find-house form, inflated into its parent view; holds only the views the code uses.
 */
public final class LayoutBudgetItemViewBinding implements ViewBinding {
  public final ViewGroup root;

  public final android.widget.TextView titleView;

  public final android.widget.TextView unitView;

  public final android.widget.EditText minEdit;

  public final android.widget.EditText maxEdit;

  public LayoutBudgetItemViewBinding(ViewGroup root, android.widget.TextView titleView, android.widget.TextView unitView, android.widget.EditText minEdit, android.widget.EditText maxEdit) {
    this.root = root;
    this.titleView = titleView;
    this.unitView = unitView;
    this.minEdit = minEdit;
    this.maxEdit = maxEdit;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static LayoutBudgetItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.layout_budget_item_view, parent, true);
    return bind(parent);
  }

  public static LayoutBudgetItemViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.titleView;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.unitView;
      android.widget.TextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      id = R.id.minEdit;
      android.widget.EditText minEdit = ViewBindings.findChildViewById(rootView, id);
      if (minEdit == null) {
        break missingId;
      }

      id = R.id.maxEdit;
      android.widget.EditText maxEdit = ViewBindings.findChildViewById(rootView, id);
      if (maxEdit == null) {
        break missingId;
      }

      return new LayoutBudgetItemViewBinding((ViewGroup) rootView, titleView, unitView, minEdit, maxEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
