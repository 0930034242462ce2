/*
 * Binds the status detail screen. inflate creates it from LayoutIds.status_detail, and bind
 * resolves eighteen child views, from icon and the five labels to a broker card and a second
 * StatusView, then builds the binding around the LinearLayout root. Every child is required;
 * lookups run in the declared order and stop at the first missing id, which the thrown message
 * names. Thirteen ids come from ViewIds and five from an R class in another package, so both
 * resource sets must describe the same layout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatusDetailBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final ImageView icon;

	public final LinearLayout header;

	public final ImageView arrow;

	/**
	 * Bound to ViewIds.status_view; statusViewWhole below is a second StatusView from a different
	 * id, and the compiler cannot catch the two being swapped.
	 */
	public final StatusView statusView;

	public final TextView title;

	public final TextView subtitle;

	public final TitleBar titleBar;

	public final TextView label1;

	public final TextView label2;

	public final TextView label3;

	public final TextView label4;

	public final TextView label5;

	/**
	 * divider, clBroker and btnCall are typed as plain View, so the lookup accepts whatever view
	 * class the layout uses for those ids.
	 */
	public final View divider;

	public final View clBroker;

	public final TextView tvBrandName;

	public final View btnCall;

	public final ImageView ivGoldBroker;

	public final StatusView statusViewWhole;

	public StatusDetailBinding(
		LinearLayout rootView,
		ImageView icon,
		LinearLayout header,
		ImageView arrow,
		StatusView statusView,
		TextView title,
		TextView subtitle,
		TitleBar titleBar,
		TextView label1,
		TextView label2,
		TextView label3,
		TextView label4,
		TextView label5,
		View divider,
		View clBroker,
		TextView tvBrandName,
		View btnCall,
		ImageView ivGoldBroker,
		StatusView statusViewWhole
	) {
		this.rootView = rootView;
		this.icon = icon;
		this.header = header;
		this.arrow = arrow;
		this.statusView = statusView;
		this.title = title;
		this.subtitle = subtitle;
		this.titleBar = titleBar;
		this.label1 = label1;
		this.label2 = label2;
		this.label3 = label3;
		this.label4 = label4;
		this.label5 = label5;
		this.divider = divider;
		this.clBroker = clBroker;
		this.tvBrandName = tvBrandName;
		this.btnCall = btnCall;
		this.ivGoldBroker = ivGoldBroker;
		this.statusViewWhole = statusViewWhole;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static StatusDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflates without attaching and adds the root itself, so parent can shape layout params even
	 * when attachToParent is false; attaching with a null parent throws NullPointerException.
	 */
	public static StatusDetailBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		View root = inflater.inflate(LayoutIds.status_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static StatusDetailBinding bind(View rootView) {
		int id;
		// id holds the id of the lookup in progress, so a break from any step leaves the right id
		// for the error message at the end.
		missingId: {
			id = ViewIds.icon;
			ImageView icon = ViewBindings.findChildViewById(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = ViewIds.header;
			LinearLayout header = ViewBindings.findChildViewById(rootView, id);
			if (header == null) {
				break missingId;
			}

			id = ViewIds.arrow;
			ImageView arrow = ViewBindings.findChildViewById(rootView, id);
			if (arrow == null) {
				break missingId;
			}

			id = ViewIds.status_view;
			StatusView statusView = ViewBindings.findChildViewById(rootView, id);
			if (statusView == null) {
				break missingId;
			}

			id = ViewIds.status_title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = ViewIds.status_subtitle;
			TextView subtitle = ViewBindings.findChildViewById(rootView, id);
			if (subtitle == null) {
				break missingId;
			}

			id = ViewIds.title_bar;
			TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
			if (titleBar == null) {
				break missingId;
			}

			id = ViewIds.label_one;
			TextView label1 = ViewBindings.findChildViewById(rootView, id);
			if (label1 == null) {
				break missingId;
			}

			id = ViewIds.label_two;
			TextView label2 = ViewBindings.findChildViewById(rootView, id);
			if (label2 == null) {
				break missingId;
			}

			id = ViewIds.label_three;
			TextView label3 = ViewBindings.findChildViewById(rootView, id);
			if (label3 == null) {
				break missingId;
			}

			id = ViewIds.label_four;
			TextView label4 = ViewBindings.findChildViewById(rootView, id);
			if (label4 == null) {
				break missingId;
			}

			id = ViewIds.label_five;
			TextView label5 = ViewBindings.findChildViewById(rootView, id);
			if (label5 == null) {
				break missingId;
			}

			id = ViewIds.divider;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			// The number-code page's broker card and whole-page status view.
			id = com.prisavex.online.R.id.cl_broker;
			// Unlike the lookups above, this group reads its ids from another package's R class;
			// if those ids are absent from the inflated layout, binding fails here even though
			// every ViewIds view was found.
			View clBroker = ViewBindings.findChildViewById(rootView, id);
			if (clBroker == null) {
				break missingId;
			}
			id = com.prisavex.online.R.id.tv_brand_name;
			TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
			if (tvBrandName == null) {
				break missingId;
			}
			id = com.prisavex.online.R.id.btn_call;
			View btnCall = ViewBindings.findChildViewById(rootView, id);
			if (btnCall == null) {
				break missingId;
			}
			id = com.prisavex.online.R.id.iv_gold_broker;
			ImageView ivGoldBroker = ViewBindings.findChildViewById(rootView, id);
			if (ivGoldBroker == null) {
				break missingId;
			}
			id = com.prisavex.online.R.id.status_view_whole;
			StatusView statusViewWhole = ViewBindings.findChildViewById(rootView, id);
			if (statusViewWhole == null) {
				break missingId;
			}

			// Arguments are positional and many share the TextView or View type, so reordering
			// them still compiles but binds the wrong views; keep this list in step with the
			// constructor's parameter order.
			return new StatusDetailBinding((LinearLayout) rootView, icon, header, arrow, statusView,
					title, subtitle, titleBar, label1, label2, label3, label4, label5, divider,
					clBroker, tvBrandName, btnCall, ivGoldBroker, statusViewWhole);
		}
		// getResourceName turns the numeric id back into its resource name for the message, and
		// itself throws Resources.NotFoundException if the id is not in the resources.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
