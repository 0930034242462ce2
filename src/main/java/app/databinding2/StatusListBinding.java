/*
 * Binds a list screen layout made of a RecyclerView, a StatusView and a TitleBar under a
 * LinearLayout root. inflate delegates to inflateAndAttach, which inflates without attaching, adds
 * the view to the parent when asked, and passes it to bind for the ID lookups.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatusListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final StatusView statusView;

  public final TitleBar titleBar;

  public StatusListBinding(LinearLayout rootView, RecyclerView recyclerView,
      StatusView statusView, TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static StatusListBinding inflate(LayoutInflater inflater) {
    return StatusListBinding.inflateAndAttach(inflater, (ViewGroup)null, false);
  }

  public static StatusListBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup attachToParent, boolean attachToParentView) {
    // attachToParentView decides whether the view is attached. The parent given to inflate only
    // supplies layout parameters.
    View layoutView = inflater.inflate(LayoutIds.statusList, attachToParent, false);
    if (attachToParentView) {
      attachToParent.addView(layoutView);
    }

    return StatusListBinding.bind(layoutView);
  }

  public static StatusListBinding bind(View view) {
    // The RecyclerView is found under ViewIds.statusRecyclerView, not under an ID that matches the
    // field, so renaming that ID in the layout must be mirrored here.
    int id = ViewIds.statusRecyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
    if (recyclerView != null) {
      id = ViewIds.statusView;
      StatusView statusView = ViewBindings.findChildViewById(view, id);
      if (statusView != null) {
        id = ViewIds.titleBar;
        TitleBar titleBar = ViewBindings.findChildViewById(view, id);
        if (titleBar != null) {
          return new StatusListBinding((LinearLayout) view, recyclerView, statusView, titleBar);
        }
      }
    }

    // Reached when any lookup returns null. id then names the first missing child, checked in the
    // order RecyclerView, StatusView, TitleBar.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
