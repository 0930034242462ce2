package com.prisavex.online.im.chat.more

import com.prisavex.online.base.view.image.TouchImageView
import imbinding.ActivitySingleImageBinding
import util.setStatusBarStyle
import delegate.ViewBindingDelegate
import resources.Drawables
import ui.base.BaseArgsActivity

/**
 * 展示大图View
 */
class SingleImageActivity : BaseArgsActivity<String>() {
  /**
   * The binding is created lazily by the delegate, so it is only accessed from initView onward.
   */
  private val ui by ViewBindingDelegate(ActivitySingleImageBinding::class.java, this)

  override fun initView() {
    val imageView: TouchImageView = ui.imageView
    val imageLoader = c5.a_2.a(imageView.context)
    // The activity's String argument is passed through as is, and the request targets the image
    // view itself.
    val request = o5.h_2.a_2(imageView.context).e(getArgs()).s(imageView)
    val defaultImage = Drawables.defaultImage
    request.h(defaultImage)
    request.g(defaultImage)
    imageLoader.c(request.b())
  }

  override fun loadData(isRefresh: Boolean) {}

  override fun applyStatusBar() {
    setStatusBarStyle(this, true, false)
  }
}
