package com.prisavex.online.findhouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.layout_find_house_recommend, the houses found for a find-house plan, inflated into its parent view; holds only the views the code uses.
 */
public final class LayoutFindHouseRecommendBinding implements ViewBinding {
  public final ViewGroup root;

  public final android.widget.TextView tvTitle;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public LayoutFindHouseRecommendBinding(ViewGroup root, android.widget.TextView tvTitle, androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static LayoutFindHouseRecommendBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.layout_find_house_recommend, parent, true);
    return bind(parent);
  }

  public static LayoutFindHouseRecommendBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutFindHouseRecommendBinding((ViewGroup) rootView, tvTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
