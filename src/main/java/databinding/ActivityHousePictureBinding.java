package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisavex.online.R;

/**
 * The picture viewer (R.layout.activity_house_picture): the title with the position, the album
 * entry, the picture pager, the type tabs, the save button and the consult button.
 */
public final class ActivityHousePictureBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView secondaryText;

  public final ImageView imageView;

  public final ViewPager viewPager;

  public final TabLayout tabType;

  public final TextView tvDown;

  public final TextView consult;

  private ActivityHousePictureBinding(ConstraintLayout root, TextView secondaryText,
      ImageView imageView, ViewPager viewPager, TabLayout tabType, TextView tvDown,
      TextView consult) {
    this.root = root;
    this.secondaryText = secondaryText;
    this.imageView = imageView;
    this.viewPager = viewPager;
    this.tabType = tabType;
    this.tvDown = tvDown;
    this.consult = consult;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ActivityHousePictureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHousePictureBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_house_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHousePictureBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.tab_type;
      TabLayout tabType = ViewBindings.findChildViewById(rootView, id);
      if (tabType == null) {
        break missingId;
      }
      id = R.id.tv_down;
      TextView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
        break missingId;
      }
      id = R.id.consult;
      TextView consult = ViewBindings.findChildViewById(rootView, id);
      if (consult == null) {
        break missingId;
      }
      return new ActivityHousePictureBinding((ConstraintLayout) rootView, secondaryText, imageView,
          viewPager, tabType, tvDown, consult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
