package com.prisavex.online.user.databinding;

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

/** ViewBinding for activity_history.xml (browsing history: clear button, house-type titles, pages). */
public final class ActivityHistoryBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final TextView clearAll;

	public final MagicIndicator magicIndicator;

	public final ViewPager2 viewPager2;

	public ActivityHistoryBinding(LinearLayout rootView, TextView clearAll, MagicIndicator magicIndicator, ViewPager2 viewPager2) {
		this.rootView = rootView;
		this.clearAll = clearAll;
		this.magicIndicator = magicIndicator;
		this.viewPager2 = viewPager2;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_history, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityHistoryBinding bind(View rootView) {
		int id = R.id.clearAll;
		TextView clearAll = ViewBindings.findChildViewById(rootView, id);
		if (clearAll != null) {
			id = R.id.magicIndicator;
			MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
			if (magicIndicator != null) {
				id = R.id.viewPager2;
				ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
				if (viewPager2 != null) {
					return new ActivityHistoryBinding((LinearLayout) rootView, clearAll, magicIndicator, viewPager2);
				}
			}
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
