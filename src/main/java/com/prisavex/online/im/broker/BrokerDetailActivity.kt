package com.prisavex.online.im.broker

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.chat.startBrokerChat
import app.compose.ColorPalette
import app.compose.setComposeContent
import app.newhouse.adapter.BrokerNewHouseListFragment
import app.state.EventTracker
import app.util.withArgs
import broker.detail.BrokerArgs2
import broker.detail.BrokerDetailViewModel
import broker.residence.BrokerResidenceFragment
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.base.view.TitleBar
import com.prisavex.online.data.activity.BrokerArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.StoreMapArgs
import com.prisavex.online.data.activity.StoreMapPage
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.broker.getBizPairs
import com.prisavex.online.data.bean.broker.title
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlinx.coroutines.launch
import navigation.Navigator
import ui.base.BaseArgsActivity

/**
 * 经纪人店铺: the broker's card (name, store, store address with its map, call and chat) over one
 * tab per kind of house the broker has (sale, new house, rent, with their counts); each tab shows
 * the broker's houses of that kind (BrokerResidenceFragment / BrokerNewHouseListFragment, which
 * share this page's BrokerDetailViewModel).
 */
@PageView(page = EventTracker.Page2.BrokerDetailPage)
class BrokerDetailActivity : BaseArgsActivity<BrokerArgs>() {

    private val viewModel by viewModels<BrokerDetailViewModel>()

    private lateinit var tabs: LinearLayout
    private lateinit var container: FragmentContainerView
    private var selected: HouseTypeEnum? = null
    private var shown by mutableStateOf<BrokerBean?>(null)

    override fun initView() {
        val titleBar = TitleBar(this, null).apply { setTitle("经纪人店铺") }
        val header = ComposeView(this).apply {
            setComposeContent {
                shown?.let { BrokerHeader(it) }
            }
        }
        tabs = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        container = FragmentContainerView(this).apply { id = View.generateViewId() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(header, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(tabs, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        viewModel.brokerLiveData.observe(this) { broker ->
            shown = broker
            broker?.let { showTabs(it) }
        }
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.detail(args.brokerId, args.brokerSource?.value, args.platformOrgId, args.imId)
    }

    /** One tab per kind of house the broker has; the first one (or the one already chosen) is shown. */
    private fun showTabs(broker: BrokerBean) {
        val pairs = broker.getBizPairs()
        tabs.removeAllViews()
        pairs.forEach { pair ->
            tabs.addView(TextView(this).apply {
                text = pair.title()
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setTextColor(if (pair.first == selected) 0xFF222222.toInt() else 0xFF999999.toInt())
                setTypeface(null, if (pair.first == selected) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener { select(broker, pair.first) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val biz = selected?.takeIf { s -> pairs.any { it.first == s } } ?: pairs.firstOrNull()?.first ?: return
        if (biz != selected) select(broker, biz)
    }

    private fun select(broker: BrokerBean, biz: HouseTypeEnum) {
        if (biz == selected) return
        selected = biz
        val brokerArgs = BrokerArgs2(broker.id, biz, broker.brokerSource, args.imId)
        val fragment = if (biz == HouseTypeEnum.NEWHOUSE) BrokerNewHouseListFragment() else BrokerResidenceFragment()
        supportFragmentManager.beginTransaction().replace(container.id, fragment.withArgs(brokerArgs)).commit()
        showTabs(broker)
    }

    @Composable
    private fun BrokerHeader(broker: BrokerBean) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 12.dp)) {
            Text(broker.name.orEmpty(), color = ColorPalette.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            val subtitle = listOfNotNull(broker.brandName, broker.storeName, broker.roleDesc).filter { it.isNotBlank() }
            if (subtitle.isNotEmpty()) {
                Text(subtitle.joinToString(" · "), color = ColorPalette.textSecondary, fontSize = 12.sp)
            }
            if (broker.workAge.isNotBlank()) {
                Text("从业${broker.workAge}", color = ColorPalette.textSecondary, fontSize = 12.sp)
            }
            val address = broker.storeAddress
            if (!address.isNullOrBlank()) {
                // The store address opens the store map page.
                Text(
                    "门店地址：$address",
                    Modifier.padding(top = 6.dp).clickable { Navigator.navigate(StoreMapPage::class, StoreMapArgs(broker)) },
                    color = ColorPalette.textPrimary, fontSize = 13.sp
                )
            }
            Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                if (broker.enableIM) {
                    Text(
                        "在线咨询",
                        Modifier.background(ColorPalette.white, RoundedCornerShape(20.dp))
                            .clickable { Navigator.startBrokerChat(broker, StartEntranceType.OTHER, BusinessType.AGENT_SHOP) }
                            .padding(horizontal = 18.dp, vertical = 9.dp),
                        color = ColorPalette.textPrimary, fontSize = 14.sp
                    )
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    "电话咨询",
                    Modifier.background(ColorPalette.textPrimary, RoundedCornerShape(20.dp))
                        .clickable { lifecycleScope.launch { broker.call(PhoneTypeEnum.BROKER, broker.id.toString()) } }
                        .padding(horizontal = 18.dp, vertical = 9.dp),
                    color = ColorPalette.white, fontSize = 14.sp
                )
            }
        }
    }
}
