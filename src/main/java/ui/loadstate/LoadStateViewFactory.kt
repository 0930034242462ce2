package ui.loadstate

import android.view.View
import android.view.ViewGroup
import app.view.inflate2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import loadmore.R

/**
 * The four getters look up ids in the layout that createLoadStateView inflates, so every id must
 * exist in load_state_view.
 */
class LoadStateViewFactory : LoadStateFactory() {

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loading_view)
    }

    override fun getFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.fail_view)
    }

    override fun getEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.end_view)
    }

    override fun getCompleteView(holder: BaseViewHolder): View {
        return holder.getView(R.id.complete_view)
    }

    override fun createLoadStateView(parent: ViewGroup): View {
        return parent.inflate2(R.layout.load_state_view)
    }
}
