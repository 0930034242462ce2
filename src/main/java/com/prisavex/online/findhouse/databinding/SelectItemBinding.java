package com.prisavex.online.findhouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.select_item, a question of a find-house form and its labels, inflated into its parent view; holds only the views the code uses.
 */
public final class SelectItemBinding implements ViewBinding {
  public final ViewGroup root;

  public final android.widget.TextView tvTitle;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public SelectItemBinding(ViewGroup root, android.widget.TextView tvTitle, androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static SelectItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.select_item, parent, true);
    return bind(parent);
  }

  public static SelectItemBinding bind(View rootView) {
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

      return new SelectItemBinding((ViewGroup) rootView, tvTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
