package com.prisavex.online.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import com.baidu.mapapi.map.TextureMapView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.activity_map: the map, the filter title, the tip, the location button, the house list panel and the hosts that render marker bubbles; holds only the views the code uses.
 */
public final class ActivityMapBinding implements ViewBinding {
  public final FrameLayout root;

  public final TextureMapView bmapView;

  public final ComposeView cvAreaMarker;

  public final ComposeView cvGardenMarker;

  public final ComposeView cvStationMarker;

  public final ComposeView cvStationCircleMarker;

  public final ComposeView title;

  public final TextView tvTip;

  public final ImageView locationBtn;

  public final ComposeView cvHouseList;

  public ActivityMapBinding(FrameLayout root, TextureMapView bmapView, ComposeView cvAreaMarker, ComposeView cvGardenMarker, ComposeView cvStationMarker, ComposeView cvStationCircleMarker, ComposeView title, TextView tvTip, ImageView locationBtn, ComposeView cvHouseList) {
    this.root = root;
    this.bmapView = bmapView;
    this.cvAreaMarker = cvAreaMarker;
    this.cvGardenMarker = cvGardenMarker;
    this.cvStationMarker = cvStationMarker;
    this.cvStationCircleMarker = cvStationCircleMarker;
    this.title = title;
    this.tvTip = tvTip;
    this.locationBtn = locationBtn;
    this.cvHouseList = cvHouseList;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMapBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bmapView;
      TextureMapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
        break missingId;
      }

      id = R.id.cvAreaMarker;
      ComposeView cvAreaMarker = ViewBindings.findChildViewById(rootView, id);
      if (cvAreaMarker == null) {
        break missingId;
      }

      id = R.id.cvGardenMarker;
      ComposeView cvGardenMarker = ViewBindings.findChildViewById(rootView, id);
      if (cvGardenMarker == null) {
        break missingId;
      }

      id = R.id.cvStationMarker;
      ComposeView cvStationMarker = ViewBindings.findChildViewById(rootView, id);
      if (cvStationMarker == null) {
        break missingId;
      }

      id = R.id.cvStationCircleMarker;
      ComposeView cvStationCircleMarker = ViewBindings.findChildViewById(rootView, id);
      if (cvStationCircleMarker == null) {
        break missingId;
      }

      id = R.id.title;
      ComposeView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.locationBtn;
      ImageView locationBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationBtn == null) {
        break missingId;
      }

      id = R.id.cvHouseList;
      ComposeView cvHouseList = ViewBindings.findChildViewById(rootView, id);
      if (cvHouseList == null) {
        break missingId;
      }

      return new ActivityMapBinding((FrameLayout) rootView, bmapView, cvAreaMarker, cvGardenMarker, cvStationMarker, cvStationCircleMarker, title, tvTip, locationBtn, cvHouseList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
