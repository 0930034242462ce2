package com.prisavex.online.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.compose.ui.platform.ComposeView;
import com.baidu.mapapi.map.TextureMapView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.activity_around_map: the map, the back button, the bottom POI card and the host that renders info window bubbles; holds only the views the code uses.
 */
public final class ActivityAroundMapBinding implements ViewBinding {
  public final FrameLayout root;

  public final TextureMapView bmapView;

  public final ComposeView locationMarker;

  public final ImageView backButton;

  public final ComposeView bottomCard;

  public ActivityAroundMapBinding(FrameLayout root, TextureMapView bmapView, ComposeView locationMarker, ImageView backButton, ComposeView bottomCard) {
    this.root = root;
    this.bmapView = bmapView;
    this.locationMarker = locationMarker;
    this.backButton = backButton;
    this.bottomCard = bottomCard;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityAroundMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAroundMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_around_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAroundMapBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bmapView;
      TextureMapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
        break missingId;
      }

      id = R.id.locationMarker;
      ComposeView locationMarker = ViewBindings.findChildViewById(rootView, id);
      if (locationMarker == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomCard;
      ComposeView bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      return new ActivityAroundMapBinding((FrameLayout) rootView, bmapView, locationMarker, backButton, bottomCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
