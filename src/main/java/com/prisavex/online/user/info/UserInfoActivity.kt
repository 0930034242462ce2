/*
 * Lets the user change their avatar and nickname, and opens the account-logout page. initView
 * wires the click handlers and back handling, and loadData fills the nickname field, phone label
 * and round avatar from UserPreference. A new avatar goes from a camera or gallery pick through
 * cropping and upload to a profile update, while a nickname goes straight to a profile update.
 * After either succeeds, the stored preference, the chat SDK profile and the screen are refreshed,
 * and dataChanged makes back press finish with a result.
 */
package com.prisavex.online.user.info

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import app.chat.repository.ChatSdk
import app.dialog2.BottomSelectDialog
import app.picture.ImageCropEngine
import app.picture.PictureImageEngine
import app.state.EventTracker
import app.util.applyImageSize
import app.util.hideKeyboardFromView
import app.util.requestPermissionDialog
import app.util.resolve
import app.util.setResultAndFinish
import app.util.showToast
import app.util.storagePermissions
import app.util.cameraPermissions
import ui.binding.ViewBindingDelegate
import coil.load
import coil.transform.CircleCropTransformation
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.UserLogoutAccountPage
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.user.UpdateUserReq
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.R
import bindings.ActivityUserInfoBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import navigation.Navigator
import java.io.File
import repository.UserRepo
import ui.base.BaseActivity
import ui.base.launch
import widget.autoHideKeyboard

@PageView(page = EventTracker.Page2.UserInfoPage)
class UserInfoActivity : BaseActivity() {

    private val ui: ActivityUserInfoBinding by ViewBindingDelegate(ActivityUserInfoBinding::class.java, this)

    /**
     * Resolved lazily, so the repository is looked up only when the first upload or update runs.
     */
    private val viewModel: UserRepo by lazy { resolve(UserRepo::class, null) }

    /**
     * Set only after a successful avatar or nickname update and never reset; the back callback
     * reads it to choose between setResultAndFinish and a plain finish.
     */
    private var dataChanged = false

    override fun initView() {
        // clicks within 300 ms of the previous one (or of setup) are ignored
        var lastIconClick = System.currentTimeMillis()
        ui.iconLayout.setOnClickListener {
            val now = System.currentTimeMillis()
            // With the last accepted click at 1000 ms, a tap at 1250 ms is dropped (250 is not
            // over 300), while one at 1301 ms opens the picker and becomes the new reference time.
            if (now - lastIconClick > 300) {
                showPhotoPicker()
                lastIconClick = now
            }
        }

        // Each button keeps its own timestamp, so a tap on one button never blocks a tap on
        // another.
        var lastLogoutClick = System.currentTimeMillis()
        ui.logoutAccount.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastLogoutClick > 300) {
                Navigator.navigate(UserLogoutAccountPage::class)
                lastLogoutClick = now
            }
        }

        var lastSaveClick = System.currentTimeMillis()
        ui.save.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastSaveClick > 300) {
                // The text is passed as typed; updateNick rejects blank input before any request
                // is made.
                updateNick(ui.nick.text.toString())
                // The keyboard is hidden right away, before the launched update finishes and
                // whatever its outcome.
                ui.nick.hideKeyboardFromView()
                lastSaveClick = now
            }
        }

        // Replaces the default back behaviour, so back press finishes through setResultAndFinish
        // only when something was saved here.
        onBackPressedDispatcher.addCallback(this) {
            if (dataChanged == true) {
                setResultAndFinish(null)
            } else {
                finish()
            }
        }
        // A tap on the root clears focus from the nickname field.
        autoHideKeyboard(onRootClick = { ui.nick.clearFocus() })

    }

    private fun selectGallery() {
        // The picker is started from the block passed with storagePermissions, so it runs only
        // when requestPermissionDialog invokes that block.
        requestPermissionDialog(
            "“示例应用”想访问您的相册",
            "选择图片功能需要使用到您的相册权限",
            permissions = storagePermissions
        ) {
            // Configured for one image with no camera tile; it returns directly after a single
            // pick and sends the image through the crop engine.
            PictureSelector.create(this@UserInfoActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setCropEngine(ImageCropEngine.createCropEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // cutPath is the cropped output, so the upload uses the crop rather than
                        // the original file.
                        val cutPath = result[0].cutPath
                        // description of the selected path; not used further
                        "选择的图片路径: $cutPath"
                        updateIcon(File(cutPath))
                    }

                    // Cancelling leaves the avatar and dataChanged untouched.
                    override fun onCancel() {
                    }
                })
        }
    }

    private fun selectCamera() {
        requestPermissionDialog(
            "“示例应用”想访问您的相机",
            "拍照功能需要使用到您的相机权限",
            permissions = cameraPermissions
        ) {
            // The camera capture also goes through the crop engine, and the same cutPath handling
            // follows.
            PictureSelector.create(this@UserInfoActivity)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(ImageCropEngine.createCropEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        val cutPath = result[0].cutPath
                        // description of the selected path; not used further
                        "选择的图片路径: $cutPath"
                        updateIcon(File(cutPath))
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    private fun showPhotoPicker() {
        BottomSelectDialog(this)
            .addItem(
                listOf("拍照", "相册")
            ) { position, _ ->
                dismiss()
                // Positions follow the item list order: 0 is the camera entry and any other
                // position opens the gallery.
                when (position) {
                    0 -> selectCamera()
                    else -> selectGallery()
                }
            }
            .addCancel()
            .showFullWidth(true)

    }

    private fun updateIcon(file: File) {
        launch {
            // Two steps are needed: the upload returns the image URL, and only that URL is then
            // written to the profile; if the upload fails, no profile update is sent.
            val uploadRsp = viewModel.uploadImage(file)
            if (!uploadRsp.isSuccess()) {
                showToast("头像修改失败")
                return@launch
            }
            val image = uploadRsp.data()

            val updateRsp = viewModel.updateUser(UpdateUserReq(pictureUrl = image.url))
            if (updateRsp.isSuccess()) {
                // the returned payload is not needed
                updateRsp.data()
                showToast("头像修改成功")
                // The preference is written before loadData(false), so the reload shows the new
                // avatar.
                UserPreference.pictureUrl = image.url
                dataChanged = true
                loadData(false)
                // The chat SDK gets the same URL, so chat shows the avatar the profile now holds.
                ChatSdk.instance.updateUserInfo(
                    icon = image.url
                )
            } else {
                showToast("头像修改失败")
            }
        }
    }


    private fun updateNick(name: String) {
        // A name of only spaces counts as blank, so it shows a toast and sends no request.
        if (name.isBlank()) {
            showToast("请输入昵称")
            return
        }
        launch {
            val rsp = viewModel.updateUser(UpdateUserReq(name = name))
            if (rsp.isSuccess()) {
                // the returned payload is not needed
                rsp.data()
                showToast("昵称修改成功")
                // The stored name changes before loadData re-sets the field, so the save button
                // hides again.
                UserPreference.name = name
                dataChanged = true
                loadData(false)
                ChatSdk.instance.updateUserInfo(
                    name = name
                )
            }
            if (!rsp.isSuccess()) {
                showToast("昵称修改失败")
            }
        }
    }

    /**
     * isRefresh is not read; every field is filled from UserPreference alone.
     */
    override fun loadData(isRefresh: Boolean) {
        ui.nick.setText(UserPreference.name)
        ui.nick.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The save button shows only while the text differs from the stored name; with
                // "Ann" stored, typing "Anna" shows it, and deleting back to "Ann" hides it.
                ui.save.visibility = if (UserPreference.name != s.toString()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

        })
        ui.label.text = UserPreference.phoneDesc

        // The URL is first adjusted by applyImageSize for SZ_F100_100, then loaded with the
        // default avatar as both placeholder and error image, and cropped to a circle.
        ui.icon.load(UserPreference.pictureUrl.applyImageSize(ImgSizeEnum.SZ_F100_100.size)) {
            placeholder(R.drawable.ic_default_avatar)
            error(R.drawable.ic_default_avatar)
            transformations(CircleCropTransformation())
        }
    }
}
