package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisavex.online.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * ViewBinding for activity_follow_im.xml (the chat's "send a followed house" page: house-type
 * titles, the multi-pick switch, the pages, and the bar with the picked count and send button).
 */
public final class ActivityFollowImBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final MagicIndicator magicIndicator;

	public final TextView multiSelect;

	public final ViewPager2 viewPager2;

	public final LinearLayout bottomBar;

	public final TextView titleView;

	public final TextView send;

	public ActivityFollowImBinding(LinearLayout rootView, MagicIndicator magicIndicator, TextView multiSelect,
			ViewPager2 viewPager2, LinearLayout bottomBar, TextView titleView, TextView send) {
		this.rootView = rootView;
		this.magicIndicator = magicIndicator;
		this.multiSelect = multiSelect;
		this.viewPager2 = viewPager2;
		this.bottomBar = bottomBar;
		this.titleView = titleView;
		this.send = send;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static ActivityFollowImBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityFollowImBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_follow_im, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityFollowImBinding bind(View rootView) {
		int id = R.id.magicIndicator;
		MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
		if (magicIndicator == null) {
			return missing(rootView, id);
		}
		id = R.id.multiSelect;
		TextView multiSelect = ViewBindings.findChildViewById(rootView, id);
		if (multiSelect == null) {
			return missing(rootView, id);
		}
		id = R.id.viewPager2;
		ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
		if (viewPager2 == null) {
			return missing(rootView, id);
		}
		id = R.id.bottomBar;
		LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
		if (bottomBar == null) {
			return missing(rootView, id);
		}
		id = R.id.titleView;
		TextView titleView = ViewBindings.findChildViewById(rootView, id);
		if (titleView == null) {
			return missing(rootView, id);
		}
		id = R.id.send;
		TextView send = ViewBindings.findChildViewById(rootView, id);
		if (send == null) {
			return missing(rootView, id);
		}
		return new ActivityFollowImBinding((LinearLayout) rootView, magicIndicator, multiSelect, viewPager2,
				bottomBar, titleView, send);
	}

	private static ActivityFollowImBinding missing(View rootView, int id) {
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
