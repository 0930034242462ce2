package com.prisavex.online.reserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/** Binds R.layout.fragment_newhouse_reserve_list. */
public final class FragmentNewhouseReserveListBinding implements ViewBinding {
  public final com.prisavex.online.base.view.refresh.KFRefreshLayout root;
  public final com.prisavex.online.base.view.refresh.KFRefreshLayout refreshLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private FragmentNewhouseReserveListBinding(com.prisavex.online.base.view.refresh.KFRefreshLayout root, com.prisavex.online.base.view.refresh.KFRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public com.prisavex.online.base.view.refresh.KFRefreshLayout getRoot() {
    return root;
  }

  public static FragmentNewhouseReserveListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNewhouseReserveListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_newhouse_reserve_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNewhouseReserveListBinding bind(View rootView) {
    com.prisavex.online.base.view.refresh.KFRefreshLayout refreshLayout = (com.prisavex.online.base.view.refresh.KFRefreshLayout) rootView;
    androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
    }
    return new FragmentNewhouseReserveListBinding((com.prisavex.online.base.view.refresh.KFRefreshLayout) rootView, refreshLayout, recyclerView);
  }
}
