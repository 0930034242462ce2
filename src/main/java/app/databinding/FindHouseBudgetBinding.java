/*
 * Binds the findHouseBudget layout. inflate creates the layout under an optional parent, and bind
 * fetches eleven child views by id in a fixed order before building the binding around the
 * CoordinatorLayout root. Which id each field comes from is fixed only by the order of lookups in
 * bind, since several fields take ids under other names. The first failed lookup stops bind with a
 * NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import com.google.android.material.appbar.AppBarLayout;
import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;
import com.prisavex.online.base.view.shape.SuperButton;
import com.prisavex.online.findhouse.view.AreaItemView;
import com.prisavex.online.findhouse.view.BudgetItemView;
import com.prisavex.online.findhouse.view.SelectItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the required views of LayoutIds.findHouseBudget; bind fails if any is absent.
 */
public final class FindHouseBudgetBinding implements ViewBinding {
  public final CoordinatorLayout root;

  public final AppBarLayout appBar;

  public final AreaItemView areaItem;

  public final ImageView image;

  public final BudgetItemView budgetItem;

  public final SelectItemView firstSelect;

  public final SelectItemView secondSelect;

  public final SuperButton actionButton;

  public final StatusView statusView;

  public final SelectItemView thirdSelect;

  public final TextView textView;

  public final TitleBar titleBar;

  /**
   * Parameters are positional and three share the SelectItemView type, so passing them in another
   * order still compiles and silently swaps which view each field holds; the call in bind must
   * keep this order.
   */
  public FindHouseBudgetBinding(CoordinatorLayout root, AppBarLayout appBar,
      AreaItemView areaItem, ImageView image, BudgetItemView budgetItem,
      SelectItemView firstSelect, SelectItemView secondSelect,
      SuperButton actionButton, StatusView statusView,
      SelectItemView thirdSelect, TextView textView, TitleBar titleBar) {
    this.root = root;
    this.appBar = appBar;
    this.areaItem = areaItem;
    this.image = image;
    this.budgetItem = budgetItem;
    this.firstSelect = firstSelect;
    this.secondSelect = secondSelect;
    this.actionButton = actionButton;
    this.statusView = statusView;
    this.thirdSelect = thirdSelect;
    this.textView = textView;
    this.titleBar = titleBar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent, so the root is left detached and
   * has no parent layout params.
   */
  public static FindHouseBudgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FindHouseBudgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; with a parent it still supplies layout params,
    // and addView below attaches only when asked, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.findHouseBudget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CoordinatorLayout root of this layout; it is cast only after every lookup
   * succeeds, so a wrong root type with all ids present fails with ClassCastException rather than
   * with the missing-view error.
   */
  public static FindHouseBudgetBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.areaItem;
      AreaItemView areaItem = ViewBindings.findChildViewById(rootView, id);
      if (areaItem == null) {
        break missingId;
      }

      id = ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.budgetItem;
      BudgetItemView budgetItem = ViewBindings.findChildViewById(rootView, id);
      if (budgetItem == null) {
        break missingId;
      }

      // Field names do not follow id names here: firstSelect is ViewIds.secondSelect, secondSelect is
      // ViewIds.seventhSelect.
      id = ViewIds.secondSelect;
      SelectItemView firstSelect = ViewBindings.findChildViewById(rootView, id);
      if (firstSelect == null) {
        break missingId;
      }

      id = ViewIds.seventhSelect;
      SelectItemView secondSelect = ViewBindings.findChildViewById(rootView, id);
      if (secondSelect == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      SuperButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // thirdSelect is bound from ViewIds.fifthSelect.
      id = ViewIds.fifthSelect;
      SelectItemView thirdSelect = ViewBindings.findChildViewById(rootView, id);
      if (thirdSelect == null) {
        break missingId;
      }

      // textView is bound from ViewIds.subtitle.
      id = ViewIds.subtitle;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The lookups above run in the constructor's parameter order, so each local lines up with
      // its parameter in this call.
      return new FindHouseBudgetBinding((CoordinatorLayout) rootView, appBar, areaItem, image,
          budgetItem, firstSelect, secondSelect, actionButton, statusView, thirdSelect, textView,
          titleBar);
    }
    // Only the first missing id is reported: with both seventhSelect and titleBar absent, id still
    // holds ViewIds.seventhSelect when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
