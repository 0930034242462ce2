package ui.loadstate

import android.view.View
import android.view.ViewGroup
import app.view.inflate2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.prisavex.online.R

/**
 * The four getters look up ids in the layout that getRootView inflates, so every id must
 * exist in load_state_view.
 */
class LoadStateViewFactory : BaseLoadMoreView() {

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loading_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.end_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.complete_view)
    }

    override fun getRootView(parent: ViewGroup): View {
        return parent.inflate2(R.layout.load_state_view)
    }
}
