/*
 * Binds the layout that holds only a MagicIndicator and a ViewPager2 under a LinearLayout root.
 * inflate creates it from LayoutIds.indicator_only, and bind looks up both children by id before
 * building the binding. Nothing here links the indicator to the pager; callers wire them through
 * the fields.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IndicatorOnlyBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final MagicIndicator indicator;

	public final ViewPager2 viewPager;

	public IndicatorOnlyBinding(
		LinearLayout rootView,
		MagicIndicator indicator,
		ViewPager2 viewPager
	) {
		this.rootView = rootView;
		this.indicator = indicator;
		this.viewPager = viewPager;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static IndicatorOnlyBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static IndicatorOnlyBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		View root = inflater.inflate(LayoutIds.indicator_only, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static IndicatorOnlyBinding bind(View rootView) {
		int id;
		// The indicator is looked up first, so if both views are missing the exception names
		// ViewIds.indicator; the pager is checked only once the indicator has been found.
		missingId: {
			id = ViewIds.indicator;
			MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
			if (indicator == null) {
				break missingId;
			}

			id = ViewIds.view_pager;
			ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			// A root that is not a LinearLayout fails here with ClassCastException, after both
			// lookups succeed.
			return new IndicatorOnlyBinding((LinearLayout) rootView, indicator, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
