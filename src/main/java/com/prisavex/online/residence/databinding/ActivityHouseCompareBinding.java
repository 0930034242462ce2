package com.prisavex.online.residence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;
import com.prisavex.online.base.view.tablayout.NavTabLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.activity_house_compare; holds only the views the code uses.
 */
public final class ActivityHouseCompareBinding implements ViewBinding {
  public final LinearLayout root;

  public final LinearLayout contentView;

  public final TitleBar titleBar;

  public final Switch toggleSwitch;

  public final TextView share;

  public final NavTabLayout navTabs;

  public final NestedScrollView scrollContent;

  public final LinearLayout footerLayout;

  public final LinearLayout headerLayout;

  public final StatusView statusView;

  public ActivityHouseCompareBinding(LinearLayout root, TitleBar titleBar, Switch toggleSwitch, TextView share, NavTabLayout navTabs, NestedScrollView scrollContent, LinearLayout footerLayout, LinearLayout headerLayout, StatusView statusView) {
    this.root = root;
    this.contentView = root;
    this.titleBar = titleBar;
    this.toggleSwitch = toggleSwitch;
    this.share = share;
    this.navTabs = navTabs;
    this.scrollContent = scrollContent;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.statusView = statusView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityHouseCompareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHouseCompareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_house_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHouseCompareBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toggleSwitch;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.navTabs;
      NavTabLayout navTabs = ViewBindings.findChildViewById(rootView, id);
      if (navTabs == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new ActivityHouseCompareBinding((LinearLayout) rootView, titleBar, toggleSwitch, share, navTabs, scrollContent, footerLayout, headerLayout, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
