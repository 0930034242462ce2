package com.prisavex.online.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;
import com.prisavex.online.base.view.StatusView;

/**
 * Binding for R.layout.activity_search_city, the activity layout; holds only the views the code uses.
 */
public final class ActivitySearchCityBinding implements ViewBinding {
  public final LinearLayout root;

  public final EditText searchEditText;

  public final TextView cancel;

  public final RecyclerView recyclerView;

  public final StatusView statusView;

  public ActivitySearchCityBinding(LinearLayout root, EditText searchEditText, TextView cancel, RecyclerView recyclerView, StatusView statusView) {
    this.root = root;
    this.searchEditText = searchEditText;
    this.cancel = cancel;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivitySearchCityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySearchCityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySearchCityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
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

      return new ActivitySearchCityBinding((LinearLayout) rootView, searchEditText, cancel, recyclerView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
