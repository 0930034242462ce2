/*
 * Shows one image, whose source is this activity's String argument, in a zoomable TouchImageView
 * loaded by Coil; initView sends one request, so loadData has nothing to do.
 */
package com.prisavex.online.im.chat.more

import com.prisavex.online.base.view.image.TouchImageView
import app.databinding.ActivitySingleImageBinding
import app.util.setStatusBarStyle
import ui.binding.ViewBindingDelegate
import coil.Coil
import coil.request.ImageRequest
import com.prisavex.online.R
import ui.base.BaseArgsActivity

/**
 * 展示大图View
 */
class SingleImageActivity : BaseArgsActivity<String>() {
  private val ui by ViewBindingDelegate(ActivitySingleImageBinding::class.java, this)

  override fun initView() {
    val imageView: TouchImageView = ui.imageView
    val imageLoader = Coil.imageLoader(imageView.context)
    // The String argument is passed to data() unchanged, and target() makes Coil put the result
    // straight into the view.
    val request = ImageRequest.Builder(imageView.context).data(args).target(imageView)
    val defaultImage = R.drawable.placeholder_image
    // The same drawable is used both while loading and on failure.
    request.placeholder(defaultImage)
    request.error(defaultImage)
    imageLoader.enqueue(request.build())
  }

  override fun loadData(isRefresh: Boolean) {}

  override fun applyStatusBar() {
    setStatusBarStyle(true, false)
  }
}
