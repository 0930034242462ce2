/*
 * Holds typed references to the card layout's FrameLayout root and its four child views, so
 * callers reach them without repeated lookups. Callers either inflate the layout with one of the
 * two inflate methods, both of which end in bind, or pass an already inflated root straight to
 * bind. bind resolves each child in a fixed order and builds the object only once all four are
 * found. Every field is final and set once in the constructor.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View vDivide;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTip;

  public CardBinding(@NonNull FrameLayout rootView, @NonNull View vDivide,
      @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.vDivide = vDivide;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params but returns
    // the layout's own root rather than the parent, which is what bind needs; attaching is then
    // done by hand.
    View root = inflater.inflate(LayoutIds.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a break leaves the labeled block,
    // the message names exactly the view that was not found.
    int id;
    missingId: {
      id = ViewIds.v_divide;
      View vDivide = ViewBindings.findChildViewById(rootView, id);
      if (vDivide == null) {
        break missingId;
      }

      id = ViewIds.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new CardBinding((FrameLayout) rootView, vDivide, ivIcon, tvTitle, tvTip);
    }
    // Reached only through a break: if v_divide is found but iv_icon is not, id still equals
    // ViewIds.iv_icon and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
