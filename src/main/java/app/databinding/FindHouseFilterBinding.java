/*
 * Binds the findHouseFilter layout, which has the same kinds of views as findHouseBudget plus six
 * SelectItemViews, each taken from the id with its own ordinal name. inflate creates the layout,
 * and bind fetches the fourteen child views in the order of the constructor's parameters and then
 * wraps them with the CoordinatorLayout root. A missing view ends bind at once with a
 * NullPointerException naming its id, so a returned binding never holds a null field.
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
 * Holds the fourteen required views of LayoutIds.findHouseFilter; bind fails if any is absent.
 */
public final class FindHouseFilterBinding implements ViewBinding {
  public final CoordinatorLayout root;

  public final AppBarLayout appBar;

  public final AreaItemView areaItem;

  public final ImageView image;

  public final BudgetItemView budgetItem;

  public final SelectItemView firstSelect;

  public final SelectItemView secondSelect;

  public final SelectItemView thirdSelect;

  public final SelectItemView fourthSelect;

  public final SuperButton actionButton;

  public final StatusView statusView;

  public final SelectItemView fifthSelect;

  public final TextView textView;

  public final TitleBar titleBar;

  public final SelectItemView sixthSelect;

  /**
   * Six parameters share the SelectItemView type and are told apart only by position; sixthSelect
   * comes last, after titleBar, so an argument list must follow this order rather than the ordinal
   * names.
   */
  public FindHouseFilterBinding(CoordinatorLayout root, AppBarLayout appBar,
      AreaItemView areaItem, ImageView image, BudgetItemView budgetItem,
      SelectItemView firstSelect, SelectItemView secondSelect,
      SelectItemView thirdSelect, SelectItemView fourthSelect,
      SuperButton actionButton, StatusView statusView,
      SelectItemView fifthSelect, TextView textView, TitleBar titleBar,
      SelectItemView sixthSelect) {
    this.root = root;
    this.appBar = appBar;
    this.areaItem = areaItem;
    this.image = image;
    this.budgetItem = budgetItem;
    this.firstSelect = firstSelect;
    this.secondSelect = secondSelect;
    this.thirdSelect = thirdSelect;
    this.fourthSelect = fourthSelect;
    this.actionButton = actionButton;
    this.statusView = statusView;
    this.fifthSelect = fifthSelect;
    this.textView = textView;
    this.titleBar = titleBar;
    this.sixthSelect = sixthSelect;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * No parent and no attach: the returned root is detached and carries no layout params from a
   * parent.
   */
  public static FindHouseFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FindHouseFilterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is called with false, so it returns the root itself while still taking layout
    // params from a given parent; the root is added just below only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.findHouseFilter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's CoordinatorLayout root; the cast runs only after all fourteen
   * lookups pass.
   */
  public static FindHouseFilterBinding bind(View rootView) {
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

      // firstSelect through fourthSelect are fetched back to back and each must exist, so a layout
      // with fewer SelectItemViews cannot be bound by this class.
      id = ViewIds.firstSelect;
      SelectItemView firstSelect = ViewBindings.findChildViewById(rootView, id);
      if (firstSelect == null) {
        break missingId;
      }

      id = ViewIds.secondSelect;
      SelectItemView secondSelect = ViewBindings.findChildViewById(rootView, id);
      if (secondSelect == null) {
        break missingId;
      }

      id = ViewIds.thirdSelect;
      SelectItemView thirdSelect = ViewBindings.findChildViewById(rootView, id);
      if (thirdSelect == null) {
        break missingId;
      }

      id = ViewIds.fourthSelect;
      SelectItemView fourthSelect = ViewBindings.findChildViewById(rootView, id);
      if (fourthSelect == null) {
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

      // The lookups keep the constructor's parameter order, which puts fifthSelect after
      // statusView and sixthSelect after titleBar.
      id = ViewIds.fifthSelect;
      SelectItemView fifthSelect = ViewBindings.findChildViewById(rootView, id);
      if (fifthSelect == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      // The textView field is bound from ViewIds.subtitle, the id that IndicatorPageBinding uses for
      // its subtitle.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.sixthSelect;
      SelectItemView sixthSelect = ViewBindings.findChildViewById(rootView, id);
      if (sixthSelect == null) {
        break missingId;
      }

      // Arguments line up with the locals one for one; swapping two SelectItemView arguments would
      // still compile.
      return new FindHouseFilterBinding((CoordinatorLayout) rootView, appBar, areaItem, image,
          budgetItem, firstSelect, secondSelect, thirdSelect, fourthSelect, actionButton,
          statusView, fifthSelect, textView, titleBar, sixthSelect);
    }
    // Example: if the layout had every view but sixthSelect, all thirteen earlier checks pass, id
    // holds ViewIds.sixthSelect, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
