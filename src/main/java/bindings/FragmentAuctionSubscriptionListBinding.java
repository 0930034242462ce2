package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;
import com.prisavex.online.base.view.refresh.KFRefreshLayout;

/** ViewBinding for fragment_auction_subscription_list.xml (a pull-to-refresh list of auction reminders). */
public final class FragmentAuctionSubscriptionListBinding implements ViewBinding {
	public final KFRefreshLayout rootView;

	public final KFRefreshLayout refreshLayout;

	public final RecyclerView recyclerView;

	public FragmentAuctionSubscriptionListBinding(KFRefreshLayout rootView, KFRefreshLayout refreshLayout, RecyclerView recyclerView) {
		this.rootView = rootView;
		this.refreshLayout = refreshLayout;
		this.recyclerView = recyclerView;
	}

	@Override
	public KFRefreshLayout getRoot() {
		return rootView;
	}

	public static FragmentAuctionSubscriptionListBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FragmentAuctionSubscriptionListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_auction_subscription_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentAuctionSubscriptionListBinding bind(View rootView) {
		int id;
		missingId: {
			// The root itself is the refresh layout.
			KFRefreshLayout refreshLayout = (KFRefreshLayout) rootView;
			id = R.id.recyclerView;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}
			return new FragmentAuctionSubscriptionListBinding((KFRefreshLayout) rootView, refreshLayout, recyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
