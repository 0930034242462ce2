package com.prisavex.online.reserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/** Binds R.layout.fragment_residence_reserve_list. */
public final class FragmentResidenceReserveListBinding implements ViewBinding {
  public final com.prisavex.online.base.view.refresh.KFRefreshLayout root;
  public final com.prisavex.online.base.view.refresh.KFRefreshLayout smartRefresh;
  public final androidx.recyclerview.widget.RecyclerView rvPage;

  private FragmentResidenceReserveListBinding(com.prisavex.online.base.view.refresh.KFRefreshLayout root, com.prisavex.online.base.view.refresh.KFRefreshLayout smartRefresh, androidx.recyclerview.widget.RecyclerView rvPage) {
    this.root = root;
    this.smartRefresh = smartRefresh;
    this.rvPage = rvPage;
  }

  @Override
  public com.prisavex.online.base.view.refresh.KFRefreshLayout getRoot() {
    return root;
  }

  public static FragmentResidenceReserveListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentResidenceReserveListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_residence_reserve_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentResidenceReserveListBinding bind(View rootView) {
    com.prisavex.online.base.view.refresh.KFRefreshLayout smartRefresh = (com.prisavex.online.base.view.refresh.KFRefreshLayout) rootView;
    androidx.recyclerview.widget.RecyclerView rvPage = ViewBindings.findChildViewById(rootView, R.id.rvPage);
    if (rvPage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvPage)));
    }
    return new FragmentResidenceReserveListBinding((com.prisavex.online.base.view.refresh.KFRefreshLayout) rootView, smartRefresh, rvPage);
  }
}
