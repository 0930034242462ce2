/*
 * Binds a tag panel under a FrameLayout root. It has the same divider, icon, title and tip ids as
 * CardBinding, plus a FlexboxLayout and a SuperButton. Callers inflate it or pass an existing root
 * to bind, and both paths share bind's ordered lookups. bind returns only when all six children
 * exist; otherwise it throws a NullPointerException naming the first missing id.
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

import com.google.android.flexbox.FlexboxLayout;
import com.prisavex.online.base.view.shape.SuperButton;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TagPanelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View vDivide;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Found by id flexbox.
   */
  @NonNull
  public final FlexboxLayout fb;

  /**
   * Bound from id sv; WebPageBinding looks up the same id as a StatusView, so the type behind it
   * depends on the layout being bound.
   */
  @NonNull
  public final SuperButton sbtn;

  @NonNull
  public final TextView tvTip;

  public TagPanelBinding(@NonNull FrameLayout rootView, @NonNull View vDivide,
      @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull FlexboxLayout fb,
      @NonNull SuperButton sbtn, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.vDivide = vDivide;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.fb = fb;
    this.sbtn = sbtn;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.tag_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Thanks to the labeled block, a null at any step skips every later lookup and goes straight
      // to the throw below the block.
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

      id = ViewIds.flexbox;
      FlexboxLayout fb = ViewBindings.findChildViewById(rootView, id);
      if (fb == null) {
        break missingId;
      }

      // findChildViewById's result is cast when assigned here, so a view of another type under id
      // sv throws ClassCastException rather than reaching the null check.
      id = ViewIds.sv;
      SuperButton sbtn = ViewBindings.findChildViewById(rootView, id);
      if (sbtn == null) {
        break missingId;
      }

      id = ViewIds.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a FrameLayout.
      return new TagPanelBinding((FrameLayout) rootView, vDivide, ivIcon, tvTitle, fb, sbtn, tvTip);
    }
    // If flexbox is absent, the first three lookups pass, id is ViewIds.flexbox, and that resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
