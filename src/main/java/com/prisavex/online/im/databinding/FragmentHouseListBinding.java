package com.prisavex.online.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prisavex.online.R;

/**
 * Binds R.layout.fragment_house_list: a broker's house list, whose root is the list itself.
 */
public final class FragmentHouseListBinding implements ViewBinding {
  public final RecyclerView root;

  public final RecyclerView recyclerView;

  private FragmentHouseListBinding(RecyclerView root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public RecyclerView getRoot() {
    return root;
  }

  public static FragmentHouseListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHouseListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_house_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHouseListBinding bind(View rootView) {
    if (rootView.getId() != R.id.recyclerView) {
      String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new FragmentHouseListBinding(recyclerView, recyclerView);
  }
}
