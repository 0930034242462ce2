/*
 * Wraps a layout whose root view is itself the only bound view, so inflating and binding need no
 * child lookups. bind casts the given view to SuperButton, and root and button end up as the same
 * object.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisavex.online.base.view.shape.SuperButton;

import app.res.ids.LayoutIds;

import androidx.viewbinding.ViewBinding;

/**
 * {@link ViewBinding} for a layout whose root is a single {@link SuperButton}.
 */
public final class DualButtonBinding implements ViewBinding {
  @NonNull
  public final SuperButton root;

  @NonNull
  public final SuperButton button;

  public DualButtonBinding(@NonNull SuperButton root, @NonNull SuperButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public SuperButton getRoot() {
    return root;
  }

  @NonNull
  public static DualButtonBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.dualButton, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DualButtonBinding bind(@NonNull View rootView) {
    // The explicit null check throws a named NullPointerException before the cast. A non-null view
    // that is not a SuperButton fails with a ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    SuperButton button = (SuperButton) rootView;
    return new DualButtonBinding(button, button);
  }

  @NonNull
  public static DualButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }
}
