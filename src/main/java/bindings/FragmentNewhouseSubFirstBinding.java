package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.prisavex.online.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** ViewBinding for fragment_newhouse_sub_first.xml (the new-house subscription kinds over their pages). */
public final class FragmentNewhouseSubFirstBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final MagicIndicator magicIndicator;

	public final ViewPager2 viewPager2;

	public FragmentNewhouseSubFirstBinding(LinearLayout rootView, MagicIndicator magicIndicator, ViewPager2 viewPager2) {
		this.rootView = rootView;
		this.magicIndicator = magicIndicator;
		this.viewPager2 = viewPager2;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static FragmentNewhouseSubFirstBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FragmentNewhouseSubFirstBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_newhouse_sub_first, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentNewhouseSubFirstBinding bind(View rootView) {
		int id;
		missingId: {
			id = R.id.magicIndicator;
			MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
			if (magicIndicator == null) {
				break missingId;
			}
			id = R.id.viewPager2;
			ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
			if (viewPager2 == null) {
				break missingId;
			}
			return new FragmentNewhouseSubFirstBinding((LinearLayout) rootView, magicIndicator, viewPager2);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
