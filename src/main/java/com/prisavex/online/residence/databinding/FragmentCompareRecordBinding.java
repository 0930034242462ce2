package com.prisavex.online.residence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.fragment_compare_record; holds only the views the code uses.
 */
public final class FragmentCompareRecordBinding implements ViewBinding {
  public final FrameLayout root;

  public final RecyclerView secondaryList;

  public FragmentCompareRecordBinding(FrameLayout root, RecyclerView secondaryList) {
    this.root = root;
    this.secondaryList = secondaryList;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentCompareRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCompareRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_compare_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCompareRecordBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.secondaryList;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      return new FragmentCompareRecordBinding((FrameLayout) rootView, secondaryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
