/*
 * Binds a layout with a ConstraintLayout root that holds a SuperButton, an image, a TabLayout, a
 * ViewPager, a TitleBar and two TextViews. inflate and inflateAndAttach produce the root view, and
 * bind finds the seven children by ID. bind stops at the first child that is absent and reports it
 * through an exception.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisavex.online.base.view.TitleBar;
import com.prisavex.online.base.view.shape.SuperButton;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final SuperButton superButton;

  public final AppCompatImageView imageView;

  public final TabLayout tabLayout;

  public final TitleBar titleBar;

  public final TextView primaryText;

  public final TextView secondaryText;

  public final ViewPager viewPager;

  public TabHeaderBinding(ConstraintLayout rootView, SuperButton superButton,
      AppCompatImageView imageView, TabLayout tabLayout,
      TitleBar titleBar, TextView primaryText, TextView secondaryText,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.superButton = superButton;
    this.imageView = imageView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TabHeaderBinding inflate(LayoutInflater inflater) {
    // Short form for inflating with no parent and no attaching.
    return TabHeaderBinding.inflateAndAttach(inflater, (ViewGroup)null, false);
  }

  public static TabHeaderBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup attachToParent, boolean attachToParentView) {
    // The layout is inflated with attachToRoot false and attached separately, so the returned
    // binding always wraps the layout's own root and never the parent.
    View layoutView = inflater.inflate(LayoutIds.tabHeader, attachToParent, false);
    if (attachToParentView) {
      attachToParent.addView(layoutView);
    }

    return TabHeaderBinding.bind(layoutView);
  }

  public static TabHeaderBinding bind(View view) {
    // Lookups run in a fixed order and each one overwrites id before it searches. For a layout
    // missing only primaryText, the first four lookups succeed and id holds ViewIds.primaryText
    // when the nested ifs fall through.
    int id = ViewIds.superButton;
    SuperButton superButton = ViewBindings.findChildViewById(view, id);
    if (superButton != null) {
      // The image and the pager use the IDs tabImageView and headerViewPager, which differ from
      // their field names. Both must exist in the layout for binding to succeed.
      id = ViewIds.tabImageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView != null) {
        id = ViewIds.tabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
        if (tabLayout != null) {
          id = ViewIds.titleBar;
          TitleBar titleBar = ViewBindings.findChildViewById(view, id);
          if (titleBar != null) {
            id = ViewIds.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(view, id);
            if (primaryText != null) {
              id = ViewIds.secondaryText;
              TextView secondaryText = ViewBindings.findChildViewById(view, id);
              if (secondaryText != null) {
                id = ViewIds.headerViewPager;
                ViewPager viewPager = ViewBindings.findChildViewById(view, id);
                if (viewPager != null) {
                  // A root that is not a ConstraintLayout causes ClassCastException here, not the
                  // missing-view exception.
                  return new TabHeaderBinding((ConstraintLayout) view, superButton, imageView,
                      tabLayout, titleBar, primaryText, secondaryText, viewPager);
                }
              }
            }
          }
        }
      }
    }

    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
