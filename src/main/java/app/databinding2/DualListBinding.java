/*
 * Wraps a layout whose root is itself a RecyclerView and exposes it both as the root and as
 * rvSecond. Both inflate methods inflate the layout and pass its root to bind, which looks up no
 * children and only checks and casts the root.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.LayoutIds;

import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvSecond;

  public DualListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvSecond) {
    this.rootView = rootView;
    this.rvSecond = rvSecond;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DualListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dual_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualListBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only guard, so a null root fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the same object, so rvSecond and getRoot() return one RecyclerView; a
    // root of any other type throws ClassCastException.
    return new DualListBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
