/*
 * Binds the recyclerPage layout: a LinearLayout root holding a button, three RecyclerViews and a
 * title. inflate creates the layout, and bind fetches the five children in constructor order,
 * stopping at the first one not found with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import com.prisavex.online.base.view.shape.SuperButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the five required views of LayoutIds.recyclerPage under a LinearLayout root.
 */
public final class RecyclerPageBinding implements ViewBinding {
  public final LinearLayout root;

  public final SuperButton actionButton;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final RecyclerView thirdList;

  public final TextView title;

  /**
   * The three RecyclerView parameters share a type, so only their position decides which list each
   * field holds.
   */
  public RecyclerPageBinding(LinearLayout root, SuperButton actionButton,
      RecyclerView firstList, RecyclerView secondList, RecyclerView thirdList,
      TextView title) {
    this.root = root;
    this.actionButton = actionButton;
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RecyclerPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it on request, so the root keeps the parent's
    // layout params, and a true flag needs a non-null parent.
    View root = inflater.inflate(LayoutIds.recyclerPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerPageBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The button and title come from the listActionButton and listTitle ids, not from
      // actionButton or title, so a layout that uses only those other ids fails here.
      id = ViewIds.listActionButton;
      SuperButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.firstList;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = ViewIds.secondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = ViewIds.thirdList;
      RecyclerView thirdList = ViewBindings.findChildViewById(rootView, id);
      if (thirdList == null) {
        break missingId;
      }

      id = ViewIds.listTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all five lookups pass; it must be this
      // layout's root.
      return new RecyclerPageBinding((LinearLayout) rootView, actionButton, firstList, secondList,
          thirdList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
