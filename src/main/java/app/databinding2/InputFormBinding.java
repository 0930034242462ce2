/*
 * Gives typed access to an input form layout: a LinearLayout root with a heading TextView, an
 * EditText, and two more TextViews exposed as confirm and cancel. Both inflate methods end in
 * bind, which resolves the four children in order. It either returns a fully populated object or
 * throws. Field names differ from the ids they are bound to, so the id list in bind is the one to
 * check when editing the layout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView cancel;

  public InputFormBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull EditText input, @NonNull TextView confirm, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.input = input;
    this.confirm = confirm;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The heading is looked up by tv_heading but stored as tvTitle.
      id = ViewIds.tv_heading;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.et_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // confirm is taken from the view with id tv_label, and cancel from tv_tip; renaming either
      // id in the layout makes its lookup return null.
      id = ViewIds.tv_label;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = ViewIds.tv_tip;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      return new InputFormBinding((LinearLayout) rootView, tvTitle, input, confirm, cancel);
    }
    // Reached only through a break, when id holds the id last tried: ViewIds.et_input if the
    // heading was found but the EditText was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
