/*
 * Binds the video layout: a ConstraintLayout root holding a KFGSYVideoPlayer and an ImageView
 * stored as ivThumb. Both inflate overloads pass the inflated root to bind. bind finds the two
 * children in order and returns only when both exist, throwing a NullPointerException that names
 * the missing id otherwise.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisavex.online.residence.view.video.KFGSYVideoPlayer;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by id video_player; its type is checked only by the assignment in bind.
   */
  @NonNull
  public final KFGSYVideoPlayer video;

  @NonNull
  public final ImageView ivThumb;

  public VideoBinding(@NonNull ConstraintLayout rootView, @NonNull KFGSYVideoPlayer video,
      @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.video = video;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view under video_player that is not a KFGSYVideoPlayer throws ClassCastException at this
      // assignment, not a NullPointerException.
      id = ViewIds.video_player;
      KFGSYVideoPlayer video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = ViewIds.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new VideoBinding((ConstraintLayout) rootView, video, ivThumb);
    }
    // If the player is found but iv_thumb is not, id equals ViewIds.iv_thumb and its resource name
    // goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
