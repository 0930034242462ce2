package com.prisavex.online.newhouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewpager.widget.ViewPager;
import com.prisavex.online.base.view.TitleBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.activity_newhouse_layout_picture; holds only the views the code uses.
 */
public final class ActivityNewhouseLayoutPictureBinding implements ViewBinding {
  public final LinearLayout root;

  public final TitleBar titleBar;

  public final ViewPager viewPager;

  public final TextView downloadView;

  public final ComposeView composeView;

  public ActivityNewhouseLayoutPictureBinding(LinearLayout root, TitleBar titleBar, ViewPager viewPager, TextView downloadView, ComposeView composeView) {
    this.root = root;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.downloadView = downloadView;
    this.composeView = composeView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityNewhouseLayoutPictureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityNewhouseLayoutPictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_newhouse_layout_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityNewhouseLayoutPictureBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.downloadView;
      TextView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new ActivityNewhouseLayoutPictureBinding((LinearLayout) rootView, titleBar, viewPager, downloadView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
