/*
 * Binds the settings screen layout: a LinearLayout root whose descendants include three
 * LinearLayout sections, a Switch, a NavTabLayout2, a NestedScrollView, an ImageView, a StatusView
 * and a TitleBar. inflate and inflateAndAttach both inflate the layout detached and then hand it
 * to bind. bind looks up the nine children in a fixed order and builds the binding only when every
 * one of them is present.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.core.widget.NestedScrollView;

import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;
import com.prisavex.online.base.view.tablayout.NavTabLayout2;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout headerLayout;

  public final LinearLayout bodyLayout;

  public final LinearLayout footerLayout;

  public final Switch toggleSwitch;

  public final NavTabLayout2 navTabs;

  public final NestedScrollView scrollView;

  public final ImageView imageView;

  public final StatusView statusView;

  public final TitleBar titleBar;

  public SettingsLayoutBinding(LinearLayout rootView, LinearLayout headerLayout,
      LinearLayout bodyLayout, LinearLayout footerLayout,
      Switch toggleSwitch, NavTabLayout2 navTabs,
      NestedScrollView scrollView, ImageView imageView,
      StatusView statusView, TitleBar titleBar) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.toggleSwitch = toggleSwitch;
    this.navTabs = navTabs;
    this.scrollView = scrollView;
    this.imageView = imageView;
    this.statusView = statusView;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsLayoutBinding inflate(LayoutInflater inflater) {
    // Short form with no parent, so the inflated root gets no layout parameters from a parent and
    // is not attached.
    return SettingsLayoutBinding.inflateAndAttach(inflater, (ViewGroup)null, false);
  }

  public static SettingsLayoutBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup attachToParent, boolean attachToParentView) {
    // Inflates with attachToRoot false even when a parent is given, then adds the view only if
    // attachToParentView is true. Passing true with a null parent ends in a NullPointerException
    // from addView.
    View layoutView = inflater.inflate(LayoutIds.settingsLayout, attachToParent, false);
    if (attachToParentView) {
      attachToParent.addView(layoutView);
    }

    return SettingsLayoutBinding.bind(layoutView);
  }

  public static SettingsLayoutBinding bind(View view) {
    // Each lookup sets id before it searches, so the failure path below reports exactly the first
    // missing view. For example, a layout that lacks only the NavTabLayout2 reports the navTabs ID
    // after headerLayout, bodyLayout, footerLayout and toggleSwitch are found.
    int id = ViewIds.headerLayout;
    LinearLayout headerLayout = ViewBindings.findChildViewById(view, id);
    if (headerLayout != null) {
      id = ViewIds.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(view, id);
      if (bodyLayout != null) {
        id = ViewIds.footerLayout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
        if (footerLayout != null) {
          id = ViewIds.toggleSwitch;
          Switch toggleSwitch = ViewBindings.findChildViewById(view, id);
          if (toggleSwitch != null) {
            id = ViewIds.navTabs;
            NavTabLayout2 navTabs = ViewBindings.findChildViewById(view, id);
            if (navTabs != null) {
              id = ViewIds.scrollView;
              NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
              if (scrollView != null) {
                id = ViewIds.imageView;
                ImageView imageView = ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                  id = ViewIds.statusView;
                  StatusView statusView = ViewBindings.findChildViewById(view, id);
                  if (statusView != null) {
                    id = ViewIds.titleBar;
                    TitleBar titleBar = ViewBindings.findChildViewById(view, id);
                    if (titleBar != null) {
                      // The root is cast to LinearLayout, so binding a view whose root is another
                      // type throws ClassCastException after all the lookups succeed.
                      return new SettingsLayoutBinding((LinearLayout) view, headerLayout,
                          bodyLayout, footerLayout, toggleSwitch, navTabs, scrollView, imageView,
                          statusView, titleBar);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
