/*
 * Binds the dialog layout's views to typed fields so callers need no repeated lookups. inflate
 * hands off to inflateWithParent, which inflates the layout and passes its root to bind. bind
 * finds six required children by ID, then either builds the binding or throws with the first ID it
 * could not find. The fields are set once in the constructor and never change, so a binding stays
 * tied to the one view tree it was built from.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisavex.online.base.view.shape.SuperButton;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} for the dialog layout.
 */
public final class DialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SuperButton positiveButton;

  @NonNull
  public final SuperButton negativeButton;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView hintText;

  public DialogBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
      @NonNull SuperButton positiveButton, @NonNull SuperButton negativeButton,
      @NonNull FrameLayout contentContainer, @NonNull TextView messageText,
      @NonNull TextView hintText) {
    this.root = root;
    this.titleText = titleText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.contentContainer = contentContainer;
    this.messageText = messageText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params
    // without adding the view. Adding happens explicitly afterwards, so a true attachToParent with
    // a null parent fails at addView.
    View view = inflater.inflate(LayoutIds.dialog, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup misses and the block breaks out, id still
    // holds the ID to report. Lookups run in field order, so the first missing view is the one
    // named.
    int id;
    missingId: {
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.positiveButton;
      SuperButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = ViewIds.negativeButton;
      SuperButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root cast runs only after all children are found, so a root of the wrong type shows as
      // a ClassCastException rather than a missing-ID error.
      return new DialogBinding((ConstraintLayout) rootView, titleText, positiveButton,
          negativeButton, contentContainer, messageText, hintText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }
}
