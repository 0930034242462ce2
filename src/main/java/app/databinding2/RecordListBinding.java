/*
 * Binds the record list screen: a ConstraintLayout root with a RecyclerView, a TextView stored as
 * tvEmpty, a FrameLayout, and three TextViews stored as tvCount, tvTime and tvBtn. inflate loads
 * the layout and defers to bind, which finds all six children in a fixed order and stops at the
 * first missing one. The object keeps only final references, so it reflects the views present at
 * bind time.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Despite the name, this is the child with id fl_container, not the root; the root is rootView.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvBtn;

  public RecordListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rv,
      @NonNull TextView tvEmpty, @NonNull FrameLayout rootContainer, @NonNull TextView tvCount,
      @NonNull TextView tvTime, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
    this.rootContainer = rootContainer;
    this.tvCount = tvCount;
    this.tvTime = tvTime;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup and breaks out on null, leaving id pointing at the
    // missing view for the message built below the block.
    missingId: {
      id = ViewIds.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ViewIds.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = ViewIds.fl_container;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = ViewIds.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // tvTime comes from id tv_label and tvBtn from id tv_tip, so these field names do not match
      // the layout ids.
      id = ViewIds.tv_label;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = ViewIds.tv_tip;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new RecordListBinding((ConstraintLayout) rootView, rv, tvEmpty, rootContainer, tvCount,
          tvTime, tvBtn);
    }
    // A layout lacking tv_count gets past rv, tv_empty and fl_container, breaks with id =
    // ViewIds.tv_count, and the message ends in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
