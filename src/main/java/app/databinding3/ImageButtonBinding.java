/*
 * Binds the image button layout: a LinearLayout root holding an icon, a button and a frame
 * container. inflate goes through inflateWithParent to bind. bind looks up each child by ID in
 * turn, then either returns a binding or throws with the resource name of the first missing ID.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisavex.online.base.view.shape.SuperButton;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} for the image button layout.
 */
public final class ImageButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final SuperButton actionButton;

  @NonNull
  public final FrameLayout container;

  public ImageButtonBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView iconView,
      @NonNull SuperButton actionButton, @NonNull FrameLayout container) {
    this.root = root;
    this.iconView = iconView;
    this.actionButton = actionButton;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageButtonBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only supplies layout params. When attachToParent is
    // true the view is added explicitly, which needs a non-null parent.
    View view = inflater.inflate(LayoutIds.imageButton, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ImageButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this block leaves id naming the
    // view that was absent.
    missingId: {
      id = ViewIds.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.negativeButton;
      SuperButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after every child has been found.
      return new ImageButtonBinding((LinearLayout) rootView, iconView, actionButton, container);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }
}
