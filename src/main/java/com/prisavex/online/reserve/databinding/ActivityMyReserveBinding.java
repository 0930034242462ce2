package com.prisavex.online.reserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/** Binds R.layout.activity_my_reserve. */
public final class ActivityMyReserveBinding implements ViewBinding {
  public final android.widget.LinearLayout root;
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
  public final androidx.viewpager2.widget.ViewPager2 viewPager2;

  private ActivityMyReserveBinding(android.widget.LinearLayout root, net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, androidx.viewpager2.widget.ViewPager2 viewPager2) {
    this.root = root;
    this.magicIndicator = magicIndicator;
    this.viewPager2 = viewPager2;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return root;
  }

  public static ActivityMyReserveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMyReserveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_reserve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMyReserveBinding bind(View rootView) {
    net.lucode.hackware.magicindicator.MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, R.id.magicIndicator);
    if (magicIndicator == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.magicIndicator)));
    }
    androidx.viewpager2.widget.ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, R.id.viewPager2);
    if (viewPager2 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewPager2)));
    }
    return new ActivityMyReserveBinding((android.widget.LinearLayout) rootView, magicIndicator, viewPager2);
  }
}
