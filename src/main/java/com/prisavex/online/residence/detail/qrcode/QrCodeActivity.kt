/*
 * Shows a QR code for the image string in args and lets the user save it to the album. The button
 * calls downLoadPic, which loads a resized copy through Coil and passes the bitmap to BitmapSaver,
 * with loading shown throughout.
 */
package com.prisavex.online.residence.detail.qrcode

import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.lifecycleScope
import app.compose.setActivityContent
import app.image.BitmapSaver
import app.qrcode2.SaveQrCodeButton
import app.state.EventTracker
import app.util.applyImageSize
import app.util.setStatusBarStyle
import app.util.showToast
import coil.Coil
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import coil.request.ImageRequest
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.SaleQRCodePage)
class QrCodeActivity : BaseArgsActivity<String>() {
    private fun downLoadPic() {
        // invokeOnCompletion hides loading on every outcome, matching the increment below,
        // including the early return, errors and cancellation by lifecycleScope.
        lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            uiEvent.showLoading.increment()
            try {
                if (args.isEmpty()) {
                    showToast("图片保存失败")
                    return@launch
                }
                // Hardware bitmaps are turned off so the decoded pixels can be read when saving.
                // The address is first rewritten by applyImageSize with SZ_F400_400.
                val request = ImageRequest.Builder(this@QrCodeActivity).data(args.applyImageSize(ImgSizeEnum.SZ_F400_400.size)).allowHardware(false).build()
                // A non-bitmap drawable or a failed load gives null, which saveToAlbum receives
                // unchanged.
                val bitmap = (Coil.imageLoader(this@QrCodeActivity).execute(request).drawable as? BitmapDrawable)?.bitmap
                if (BitmapSaver.saveToAlbum(this@QrCodeActivity, bitmap)) {
                    showToast("图片保存成功")
                } else {
                    showToast("图片保存失败")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                showToast("图片保存失败")
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    override fun loadData(pullToRefresh: Boolean) {
        // 不处理数据
    }

    override fun initView() {
        setActivityContent {
            SaveQrCodeButton(args) {
                downLoadPic()
            }
        }
    }

    override fun applyStatusBar() {
        setStatusBarStyle(true, false)
    }
}
