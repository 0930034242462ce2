/*
 * Binds the indicatorPage layout: a CoordinatorLayout root with an app bar, an image, a title, a
 * MagicIndicator, a subtitle, a title bar and a ViewPager2. inflate creates the layout, and bind
 * fetches the seven child views in constructor order. It throws a NullPointerException naming the
 * first id that is not found; otherwise all fields are set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import com.google.android.material.appbar.AppBarLayout;
import com.prisavex.online.base.view.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of LayoutIds.indicatorPage; bind returns an instance only when every one was
 * found.
 */
public final class IndicatorPageBinding implements ViewBinding {
  public final CoordinatorLayout root;

  public final AppBarLayout appBar;

  public final ImageView logo;

  public final AppCompatTextView title;

  public final MagicIndicator indicator;

  public final TextView subtitle;

  public final TitleBar titleBar;

  public final ViewPager2 viewPager;

  /**
   * Parameters are positional. title is an AppCompatTextView, which is also a TextView, so it fits
   * the subtitle slot too, and swapping the two arguments still compiles.
   */
  public IndicatorPageBinding(CoordinatorLayout root, AppBarLayout appBar,
      ImageView logo, AppCompatTextView title,
      MagicIndicator indicator, TextView subtitle, TitleBar titleBar,
      ViewPager2 viewPager) {
    this.root = root;
    this.appBar = appBar;
    this.logo = logo;
    this.title = title;
    this.indicator = indicator;
    this.subtitle = subtitle;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Creates the root with no parent, so it is detached and has no parent layout params.
   */
  public static IndicatorPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IndicatorPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView attaches the root just as inflating
    // with attach true would, but the return value stays the layout root; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.indicatorPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CoordinatorLayout root of this layout, since it is cast after the last
   * lookup succeeds.
   */
  public static IndicatorPageBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.image;
      // The logo field is bound from ViewIds.image.
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ViewIds.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new IndicatorPageBinding((CoordinatorLayout) rootView, appBar, logo, title, indicator,
          subtitle, titleBar, viewPager);
    }
    // Example: with appBar present but no view under ViewIds.image, the block is left with id set
    // to ViewIds.image, and the message names that resource rather than the logo field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
