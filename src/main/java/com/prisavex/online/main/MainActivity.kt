/*
 * Main screen: a ViewPager2 holds one page per MainTab, and a Compose bottom bar is the only way
 * to switch pages. The Message and Collect tabs first wait for a login check. The selected tab is
 * a Compose state shared with that bar. Intents that carry both a target and args are forwarded to
 * Navigator, on first start and again whenever onNewIntent delivers a new intent. loadData starts
 * an update check in the lifecycle scope.
 */
package com.prisavex.online.main

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.auth.awaitLoginCheck
import app.devmode.BottomNavBar
import app.devmode.ItemClickHandler
import app.devmode.MainTab
import app.state.EventTracker
import app.update.checkUpdate
import app.util.resolve
import app.util.setStatusBarStyle
import com.prisavex.online.data.activity.ConversationListFragment
import com.prisavex.online.data.activity.FollowFragment
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import mainbinding.ActivityMainBinding
import ui.binding.ViewBindingDelegate
import home.tab.HomeFragment
import preview.PreviewHost
import ui.base.BaseActivity
import navigation.Navigator
import kotlinx.coroutines.launch

@PageView(page = EventTracker.Page2.HomePage)
class MainActivity : BaseActivity() {
  private val ui by ViewBindingDelegate(ActivityMainBinding::class.java, this)
  /**
   * Given to BottomNavBar as its selection state; this class itself only reads it through
   * currentTab.
   */
  private val tab = mutableStateOf(MainTab.Home)

  val currentTab: MainTab
    get() = tab.value

  /**
   * A null intent, or one missing either extra, is ignored.
   */
  private fun handleIntent(intent: Intent?) {
    intent?.let {
      val target = it.getStringExtra("target")
      val args = it.getSerializableExtra("args")
      if (target != null && args != null) {
        Navigator.navigate(target, args)
      }
    }
  }


  override fun init() {
    // Runs before super.init(), so the forwarded navigation is issued before the base setup runs.
    handleIntent(intent)
    super.init()
  }

  override fun applyStatusBar() {
    setStatusBarStyle(true, true)
  }


  override fun loadData(isRefresh: Boolean) {
    lifecycleScope.launch {
      checkUpdate()
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    handleIntent(intent)
  }

  override fun initView() {
    val tabs = MainTab.values()
    // Swiping is off, so every page change goes through selectItem and its login checks. The
    // offscreen limit equals the tab count, so pages stay alive once created.
    ui.viewPager.isUserInputEnabled = false
    ui.viewPager.offscreenPageLimit = tabs.size
    ui.viewPager.adapter = object : FragmentStateAdapter(this) {
      override fun getItemCount(): Int {
        return tabs.size
      }

      override fun createFragment(position: Int): Fragment {
        // Positions match MainTab ordinals. Position 3 gives PreviewHost, and any other position
        // gives an empty Fragment.
        return when (position) {
          MainTab.Home.ordinal -> HomeFragment()
          MainTab.Message.ordinal -> ConversationListFragment::class.resolve(null) as Fragment
          MainTab.Collect.ordinal -> FollowFragment::class.resolve(null) as Fragment
          3 -> PreviewHost()
          else -> Fragment()
        }
      }
    }

    ui.bottomBar.setContent {
      BottomNavBar(selected = tab, itemClick = object : ItemClickHandler {
        override suspend fun selectItem(tab: MainTab): Boolean {
          // Only Message and Collect wait for a login check; every other tab counts as logged in.
          val login = when (tab) {
            MainTab.Message -> awaitLoginCheck(
              loginFromEnum = LoginFromEnum.Message,
              registerModuleEnum = RegisterModuleEnum.IM
            )

            MainTab.Collect -> awaitLoginCheck(
              loginFromEnum = LoginFromEnum.Attention,
              registerModuleEnum = RegisterModuleEnum.ATTENTION
            )

            else -> true
          }
          // After a successful check, the pager jumps to the tab's ordinal without animation and
          // the page change is tracked; after a failed check, the page stays the same and false is
          // returned.
          return if (login) {
            ui.viewPager.setCurrentItem(tab.ordinal, false)
            EventTracker.trackPage(tab.pageType, currentTab.pageType)
            true
          } else {
            false
          }
        }
      })
    }
  }
}
