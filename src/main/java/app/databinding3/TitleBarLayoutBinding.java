/*
 * Binds the title bar layout, whose views are inflated straight into a parent supplied by the
 * caller rather than under a root of their own. inflate requires that parent, inflates into it,
 * then binds against the parent itself. So root is the parent, and the four children are found
 * among its descendants. bind accepts any view and does no cast.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisavex.online.base.view.TitleBar;
import com.prisavex.online.base.view.shape.SuperButton;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} for the title bar layout, inflated as a merge into its parent.
 */
public final class TitleBarLayoutBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final SuperButton actionButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TitleBar titleBar;

  public TitleBarLayoutBinding(@NonNull View root, @NonNull SuperButton actionButton,
      @NonNull AppCompatImageView iconView, @NonNull TextView textView,
      @NonNull TitleBar titleBar) {
    this.root = root;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.textView = textView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front. The two-argument inflate attaches the inflated views to
    // parent, and without one there is no root to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.titleBarLayout, parent);
    // The inflated views have no root of their own, so the parent is both the view searched and
    // the one stored as root.
    return bind(parent);
  }

  @NonNull
  public static TitleBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so a break leaves id naming the first missing view. The
    // order is action button, icon, text, then the title bar.
    missingId: {
      id = ViewIds.actionButton;
      SuperButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.titleBarIcon;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.titleBarText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView is kept as given, so root is whatever view bind was called with.
      return new TitleBarLayoutBinding(rootView, actionButton, iconView, textView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
