/*
 * Binds a label, a MagicIndicator and a ViewPager2 laid out under a LinearLayout root. inflate
 * takes LayoutIds.indicator_pager, adds the result to parent only when asked, and defers to bind.
 * bind resolves the three children in order and either builds the binding or throws for the first
 * id it cannot find.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IndicatorPagerBinding implements ViewBinding {
	public final LinearLayout rootView;

	/**
	 * Looked up by ViewIds.pager_label, whereas indicator and viewPager use ViewIds.indicator and
	 * ViewIds.view_pager, the same ids IndicatorOnlyBinding reads.
	 */
	public final TextView label;

	public final MagicIndicator indicator;

	public final ViewPager2 viewPager;

	public IndicatorPagerBinding(
		LinearLayout rootView,
		TextView label,
		MagicIndicator indicator,
		ViewPager2 viewPager
	) {
		this.rootView = rootView;
		this.label = label;
		this.indicator = indicator;
		this.viewPager = viewPager;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static IndicatorPagerBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static IndicatorPagerBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		View root = inflater.inflate(LayoutIds.indicator_pager, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static IndicatorPagerBinding bind(View rootView) {
		int id;
		missingId: {
			id = ViewIds.pager_label;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) {
				break missingId;
			}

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

			return new IndicatorPagerBinding((LinearLayout) rootView, label, indicator, viewPager);
		}
		// Reached only through break missingId, with id holding the failed lookup; for example, it
		// holds ViewIds.indicator when the label was found but the indicator was not.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
