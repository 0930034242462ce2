/*
 * Binds the list layout: a ConstraintLayout root with a title, a divider, a RecyclerView and a
 * footer. inflateWithParent inflates the layout and passes the root to bind. bind finds the four
 * children in order and throws with the name of the first one absent. The result keeps fixed
 * references into that one view tree.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} for the list layout.
 */
public final class ListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as plain View, so a view of any class with the matching ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView footerText;

  public ListBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
      @NonNull View divider, @NonNull RecyclerView recyclerView, @NonNull TextView footerText) {
    this.root = root;
    this.titleText = titleText;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only contributes layout params here. Adding to it is done
    // explicitly below and needs parent to be non-null.
    View view = inflater.inflate(LayoutIds.list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before every lookup, so on a break it names the missing view. Lookups
    // run in this order: title, divider, list, footer.
    missingId: {
      id = ViewIds.positiveButton;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.hintText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all lookups, so missing children are reported before
      // any wrong-root error.
      return new ListBinding((ConstraintLayout) rootView, titleText, divider, recyclerView,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }
}
