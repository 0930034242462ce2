package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.prisavex.online.R;
import com.prisavex.online.base.view.image.TouchImageView;

/**
 * Holds the view of R.layout.activity_single_image: the root is the zoomable picture itself.
 */
public final class ActivitySingleImageBinding implements ViewBinding {
  public final TouchImageView root;

  public final TouchImageView imageView;

  private ActivitySingleImageBinding(TouchImageView root, TouchImageView imageView) {
    this.root = root;
    this.imageView = imageView;
  }

  @Override
  public TouchImageView getRoot() {
    return root;
  }

  public static ActivitySingleImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySingleImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_single_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySingleImageBinding bind(View rootView) {
    if (!(rootView instanceof TouchImageView)) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.imageView));
    }
    TouchImageView imageView = (TouchImageView) rootView;
    return new ActivitySingleImageBinding(imageView, imageView);
  }
}
