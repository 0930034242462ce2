package com.prisavex.online.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.view_city_hot, the view layout, inflated into its parent view; holds only the views the code uses.
 */
public final class ViewCityHotBinding implements ViewBinding {
  public final ViewGroup root;

  public final RecyclerView recyclerView;

  public ViewCityHotBinding(ViewGroup root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static ViewCityHotBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.view_city_hot, parent, true);
    return bind(parent);
  }

  public static ViewCityHotBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewCityHotBinding((ViewGroup) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
