package com.prisavex.online.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baidu.mapapi.map.TextureMapView;
import com.prisavex.online.R;

/**
 * Binding for R.layout.activity_route_plan: the map with the plan panel above and the route cards
 * below; holds only the views the code uses.
 */
public final class ActivityRoutePlanBinding implements ViewBinding {
  public final FrameLayout root;

  public final TextureMapView mapView;

  public final ComposeView planComposeView;

  public final ComposeView resultComposeView;

  public ActivityRoutePlanBinding(FrameLayout root, TextureMapView mapView,
      ComposeView planComposeView, ComposeView resultComposeView) {
    this.root = root;
    this.mapView = mapView;
    this.planComposeView = planComposeView;
    this.resultComposeView = resultComposeView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityRoutePlanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRoutePlanBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_route_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRoutePlanBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.planComposeView;
      ComposeView planComposeView = ViewBindings.findChildViewById(rootView, id);
      if (planComposeView == null) {
        break missingId;
      }

      id = R.id.resultComposeView;
      ComposeView resultComposeView = ViewBindings.findChildViewById(rootView, id);
      if (resultComposeView == null) {
        break missingId;
      }

      return new ActivityRoutePlanBinding((FrameLayout) rootView, mapView, planComposeView,
          resultComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
