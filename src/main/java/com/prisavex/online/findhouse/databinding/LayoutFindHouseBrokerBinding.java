package com.prisavex.online.findhouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.layout_find_house_broker, the find-house advisers, inflated into its parent view; holds only the views the code uses.
 */
public final class LayoutFindHouseBrokerBinding implements ViewBinding {
  public final ViewGroup root;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public LayoutFindHouseBrokerBinding(ViewGroup root, androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static LayoutFindHouseBrokerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.layout_find_house_broker, parent, true);
    return bind(parent);
  }

  public static LayoutFindHouseBrokerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutFindHouseBrokerBinding((ViewGroup) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
