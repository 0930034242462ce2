package com.prisavex.online.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.view_city_location, the view layout, inflated into its parent view; holds only the views the code uses.
 */
public final class ViewCityLocationBinding implements ViewBinding {
  public final ViewGroup root;

  public final TextView cityName;

  public final TextView reLocation;

  public final Group locationGroup;

  public final TextView locationPermission;

  public ViewCityLocationBinding(ViewGroup root, TextView cityName, TextView reLocation, Group locationGroup, TextView locationPermission) {
    this.root = root;
    this.cityName = cityName;
    this.reLocation = reLocation;
    this.locationGroup = locationGroup;
    this.locationPermission = locationPermission;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static ViewCityLocationBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.view_city_location, parent, true);
    return bind(parent);
  }

  public static ViewCityLocationBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.reLocation;
      TextView reLocation = ViewBindings.findChildViewById(rootView, id);
      if (reLocation == null) {
        break missingId;
      }

      id = R.id.locationGroup;
      Group locationGroup = ViewBindings.findChildViewById(rootView, id);
      if (locationGroup == null) {
        break missingId;
      }

      id = R.id.locationPermission;
      TextView locationPermission = ViewBindings.findChildViewById(rootView, id);
      if (locationPermission == null) {
        break missingId;
      }

      return new ViewCityLocationBinding((ViewGroup) rootView, cityName, reLocation, locationGroup, locationPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
