package com.prisavex.online.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;
import com.prisavex.online.base.view.StatusView;

/**
 * Binding for R.layout.activity_select_city, the activity layout; holds only the views the code uses.
 */
public final class ActivitySelectCityBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView search;

  public final RecyclerView recyclerView;

  public final StatusView statusView;

  public ActivitySelectCityBinding(LinearLayout root, TextView search, RecyclerView recyclerView, StatusView statusView) {
    this.root = root;
    this.search = search;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivitySelectCityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySelectCityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySelectCityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new ActivitySelectCityBinding((LinearLayout) rootView, search, recyclerView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
