/*
 * Binds a layout whose LinearLayoutCompat root has among its descendants a TitleBar, a
 * CoordinatorLayout, an AppBarLayout, a MagicIndicator, a RecyclerView, a TextView, a content
 * LinearLayout and a ViewPager2. It follows the same flow as the other bindings here: inflate
 * delegates to inflateAndAttach, which hands the inflated root to bind. bind either returns a
 * binding with all eight children or throws, naming the first child it could not find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.prisavex.online.base.view.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabPagerBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat because bind casts the root to that class, and getRoot returns it
   * with the same type.
   */
  public final LinearLayoutCompat rootView;

  public final AppBarLayout appBarLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView textView;

  public final LinearLayout contentLayout;

  public final MagicIndicator magicIndicator;

  public final RecyclerView recyclerView;

  public final TitleBar titleBar;

  public final ViewPager2 viewPager;

  public TabPagerBinding(LinearLayoutCompat rootView,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout,
      TextView textView, LinearLayout contentLayout,
      MagicIndicator magicIndicator, RecyclerView recyclerView,
      TitleBar titleBar, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.textView = textView;
    this.contentLayout = contentLayout;
    this.magicIndicator = magicIndicator;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater) {
    // Same as inflateAndAttach with a null parent and false, so the root is neither attached nor
    // given layout parameters from a parent.
    return TabPagerBinding.inflateAndAttach(inflater, (ViewGroup)null, false);
  }

  public static TabPagerBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup attachToParent, boolean attachToParentView) {
    // Inflates detached. When attachToParentView is true the view is added to attachToParent
    // afterwards, and that parent must then not be null.
    View layoutView = inflater.inflate(LayoutIds.tabPager, attachToParent, false);
    if (attachToParentView) {
      attachToParent.addView(layoutView);
    }

    return TabPagerBinding.bind(layoutView);
  }

  public static TabPagerBinding bind(View view) {
    // The AppBarLayout, RecyclerView and ViewPager2 are found through appBar, tabRecyclerView and
    // tabViewPager, names that differ from their fields. ViewBindings.findChildViewById searches
    // only below the root, so none of these IDs may sit on the root itself.
    int id = ViewIds.appBar;
    AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id);
    if (appBarLayout != null) {
      id = ViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(view, id);
      if (coordinatorLayout != null) {
        id = ViewIds.textView;
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView != null) {
          id = ViewIds.contentLayout;
          LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
          if (contentLayout != null) {
            id = ViewIds.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(view, id);
            if (magicIndicator != null) {
              id = ViewIds.tabRecyclerView;
              RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
              if (recyclerView != null) {
                id = ViewIds.titleBar;
                TitleBar titleBar = ViewBindings.findChildViewById(view, id);
                if (titleBar != null) {
                  id = ViewIds.tabViewPager;
                  ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
                  if (viewPager != null) {
                    return new TabPagerBinding((LinearLayoutCompat) view, appBarLayout,
                        coordinatorLayout, textView, contentLayout, magicIndicator, recyclerView,
                        titleBar, viewPager);
                  }
                }
              }
            }
          }
        }
      }
    }

    // With eight required views, id at this point is whichever lookup first returned null. For
    // example, if only the ViewPager2 is missing, the seven earlier checks pass and the message
    // names the tabViewPager resource.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
