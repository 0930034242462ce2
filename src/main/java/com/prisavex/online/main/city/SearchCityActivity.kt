/*
 * Runs a city search screen. Each edit of the search box is pushed as text into a shared flow.
 * Once loadData starts collecting it, QueryCollector hides the list for blank text, or shows it
 * and runs a repository search whose result fills the adapter and the status view. Tapping a row
 * hands that city back as the activity result and finishes, so initView must register the item
 * listener before any results appear.
 */
package com.prisavex.online.main.city

import app.city.OpenCityAdapter
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseActivity
import ui.binding.ViewBindingDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prisavex.online.R
import com.prisavex.online.main.databinding.ActivitySearchCityBinding
import app.decoration.DividerItemDecoration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import repository.MainRepo
import app.util.createSharedFlow
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolve
import app.util.resolveColor
import app.util.setResultAndFinish
import app.util.showToast
import widget.addClearButton

class SearchCityActivity : BaseActivity(), OnItemClickListener {

    private val ui by ViewBindingDelegate(ActivitySearchCityBinding::class.java, this)

    private val adapter by lazy { OpenCityAdapter() }

    private val repository by lazy { resolve(MainRepo::class, null) }

    /**
     * Carries the raw search text from the TextWatcher to the collector started in loadData;
     * nothing reads it before that collection begins.
     */
    private val keywords = createSharedFlow<String>()

    override fun initView() {
        ui.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    dividerHeight = 0.5f.dpToPxFloat(),
                    dividerColor = resolveColor(R.color.divider),
                    dividerRect = Rect(12.dpToPx(), 0, 12.dpToPx(), 0)
                )
            )
            // The qualified this is needed because inside apply a bare adapter would mean the
            // RecyclerView's own adapter property.
            adapter = this@SearchCityActivity.adapter
        }
        ui.searchEditText.apply {
            addClearButton(R.drawable.ic_clear)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    o: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Sends the whole current text on every change, including an empty string
                    // after clearing, which the collector treats as blank.
                    s?.let { keywords.tryEmit(it.toString()) }
                }
            })
            requestFocus()
        }
        // Clicks closer than 300 ms to the previous accepted one are ignored
        var lastClickTime = System.currentTimeMillis()
        ui.cancel.setOnClickListener {
            val now = System.currentTimeMillis()
            // For example, with the last accepted click at 1000 ms, a click at 1200 is dropped
            // (200 is not over 300), but one at 1400 is accepted because the dropped click did not
            // update the time.
            if (now - lastClickTime > 300) {
                onBackPressed()
                lastClickTime = now
            }
        }
        adapter.setOnItemClickListener(this)
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            // Collection lives in lifecycleScope, so it stops when the activity is destroyed.
            keywords.collect(QueryCollector(this@SearchCityActivity))
        }
    }

    private suspend fun search(keyword: String) {
        val response = repository.searchCity(keyword, isHot = true)
        if (response.isSuccess()) {
            adapter.setList(response.data())
        }
        if (!response.isSuccess()) {
            showToast(response.msg())
        }
        // Runs after success and failure alike, so the status view always reflects the latest
        // response.
        ui.statusView.show(response)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The parameter shadows the field, so this.adapter is needed to index the activity's list.
        setResultAndFinish(this.adapter.data[position])
    }

    class QueryCollector(
        private val activity: SearchCityActivity,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Blank text, such as spaces only, clears the status and hides the list without
            // querying the repository.
            if (value.isBlank()) {
                activity.ui.run {
                    statusView.clear()
                    recyclerView.visibility = View.INVISIBLE
                }
                return
            } else {
                activity.ui.run {
                    recyclerView.visibility = View.VISIBLE
                    statusView.pageDefault()
                }
            }
            activity.search(value)
            // Keeps this emit suspended for 500 ms after each search, so the next keyword is not
            // handled until the pause ends.
            delay(500)
        }
    }
}
