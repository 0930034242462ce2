package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prisavex.online.R;

/** ViewBinding for fragment_record.xml (one page of followed houses to pick from for the chat). */
public final class FragmentRecordBinding implements ViewBinding {
	public final RecyclerView rootView;

	public final RecyclerView recyclerView;

	public FragmentRecordBinding(RecyclerView rootView, RecyclerView recyclerView) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView getRoot() {
		return rootView;
	}

	public static FragmentRecordBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FragmentRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_record, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentRecordBinding bind(View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}
		RecyclerView recyclerView = (RecyclerView) rootView;
		return new FragmentRecordBinding(recyclerView, recyclerView);
	}
}
