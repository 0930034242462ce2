/*
 * Holds the views of a layout whose LinearLayout root contains a RecyclerView and a TitleBar,
 * built either by inflating that layout or by binding a view that is already inflated. Both
 * inflate paths end in bind, which finds each child by ID and fails on the first ID it cannot
 * find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavex.online.base.view.TitleBar;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerTitleBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final TitleBar titleBar;

  public RecyclerTitleBinding(LinearLayout rootView, RecyclerView recyclerView,
      TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerTitleBinding inflate(LayoutInflater inflater) {
    return RecyclerTitleBinding.inflateAndAttach(inflater, (ViewGroup)null, false);
  }

  public static RecyclerTitleBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup attachToParent, boolean attachToParentView) {
    // The parent is passed only so the inflater can resolve layout parameters. Attaching is left
    // to the flag below, which needs a non-null parent when it is true.
    View layoutView = inflater.inflate(LayoutIds.recyclerTitle, attachToParent, false);
    if (attachToParentView) {
      attachToParent.addView(layoutView);
    }

    return RecyclerTitleBinding.bind(layoutView);
  }

  public static RecyclerTitleBinding bind(View view) {
    int id = ViewIds.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
    if (recyclerView != null) {
      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(view, id);
      if (titleBar != null) {
        return new RecyclerTitleBinding((LinearLayout) view, recyclerView, titleBar);
      }
    }

    // id always holds the last ID tried. If the RecyclerView is found but the TitleBar is not, the
    // message names the TitleBar's resource.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
