package com.prisavex.online.newhouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.prisavex.online.base.view.TitleBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.activity_dynamic_list; holds only the views the code uses.
 */
public final class ActivityDynamicListBinding implements ViewBinding {
  public final LinearLayout root;

  public final TitleBar titleBar;

  public final RecyclerView recyclerView;

  public final FrameLayout subscription;

  public final TextView subscriptionText;

  public ActivityDynamicListBinding(LinearLayout root, TitleBar titleBar, RecyclerView recyclerView, FrameLayout subscription, TextView subscriptionText) {
    this.root = root;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.subscription = subscription;
    this.subscriptionText = subscriptionText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityDynamicListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDynamicListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dynamic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDynamicListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subscription;
      FrameLayout subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.subscriptionText;
      TextView subscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionText == null) {
        break missingId;
      }

      return new ActivityDynamicListBinding((LinearLayout) rootView, titleBar, recyclerView, subscription, subscriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
