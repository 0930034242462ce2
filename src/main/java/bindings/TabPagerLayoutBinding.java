/*
 * Binds the tab-pager layout: a FrameLayout container, title and subtitle text, a MagicIndicator,
 * a SuperButton and a ViewPager2 under a LinearLayout root. inflate creates the tree from
 * LayoutIds.tab_pager_layout and may attach it to a parent. bind then resolves the six children in
 * the order container, titleView, indicator, subtitleView, actionButton, viewPager, and either
 * returns the binding or throws for the first id that fails.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisavex.online.base.view.shape.SuperButton;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabPagerLayoutBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final FrameLayout container;

	public final TextView titleView;

	public final MagicIndicator indicator;

	public final TextView subtitleView;

	public final SuperButton actionButton;

	public final ViewPager2 viewPager;

	public TabPagerLayoutBinding(
		LinearLayout rootView,
		FrameLayout container,
		TextView titleView,
		MagicIndicator indicator,
		TextView subtitleView,
		SuperButton actionButton,
		ViewPager2 viewPager
	) {
		this.rootView = rootView;
		this.container = container;
		this.titleView = titleView;
		this.indicator = indicator;
		this.subtitleView = subtitleView;
		this.actionButton = actionButton;
		this.viewPager = viewPager;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static TabPagerLayoutBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static TabPagerLayoutBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		// parent, if given, only supplies layout params here; the view joins the parent at
		// addView, and bind then runs on the attached tree.
		View root = inflater.inflate(LayoutIds.tab_pager_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static TabPagerLayoutBinding bind(View rootView) {
		int id;
		missingId: {
			id = ViewIds.container;
			FrameLayout container = ViewBindings.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = ViewIds.title_view;
			TextView titleView = ViewBindings.findChildViewById(rootView, id);
			if (titleView == null) {
				break missingId;
			}

			id = ViewIds.indicator;
			MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
			if (indicator == null) {
				break missingId;
			}

			id = ViewIds.subtitle_view;
			TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
			if (subtitleView == null) {
				break missingId;
			}

			id = ViewIds.action_button;
			// findChildViewById returns its result through a generic type, so if the view with
			// this id is not a SuperButton, the failure is a ClassCastException at this assignment
			// rather than a null.
			SuperButton actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			id = ViewIds.view_pager;
			ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			// The cast to LinearLayout is the last step, so it can fail only after all six
			// children were found.
			return new TabPagerLayoutBinding((LinearLayout) rootView, container, titleView,
					indicator, subtitleView, actionButton, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
