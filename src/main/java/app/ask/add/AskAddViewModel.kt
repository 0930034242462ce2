/*
 * Backs a screen for posting a question, keeping the title, content, chosen category and per-field
 * warnings as Compose state for the UI to read. Categories are fetched only when the picker is
 * first opened, and the chosen pair of indexes drives both the label and the ids sent on submit.
 * Submitting first requires login and re-runs itself once login completes. It then checks title
 * and content for sensitive words concurrently, stops on any failed check or any warning, and only
 * then sends the request and sets submitSuccess. args must be assigned before submit reaches the
 * request, or the lateinit read throws.
 */
package app.ask.add

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.analytics.AskAddSuccessEvent
import app.auth.buildLoginRequest
import app.network.ApiResponse
import app.network.processWarning
import ui.base.BaseViewModel
import ui.base.UiEvent
import app.util.resolve
import com.prisavex.online.data.activity.AskAddArgs
import com.prisavex.online.data.bean.ask.AskAddReq
import com.prisavex.online.data.bean.ask.AskTypeBean
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlinx.coroutines.async
import navigation.Launcher
import navigation.Navigator
import repository.AskRepo
import repository.MainRepo

class AskAddViewModel(
    uiEvent: UiEvent
) : BaseViewModel(uiEvent) {

    /**
     * Read only when building the request and the success event, so it may be set any time before
     * a logged-in submit finishes its checks.
     */
    lateinit var args: AskAddArgs

    // 标题
    val title = mutableStateOf("")
    val titleWarning = mutableStateOf("")

    // 内容
    val content = mutableStateOf("")
    val contentWarning = mutableStateOf("")

    // 分类
    val categoryText = mutableStateOf("")

    // 控制对话框显示隐藏
    var dialogVisible by mutableStateOf(false)

    // 提交是否成功
    val submitSuccess = mutableStateOf(false)

    private val askRepository: AskRepo by lazy { resolve<AskRepo>() }
    private val categoryRepository: MainRepo by lazy { resolve<MainRepo>() }

    /**
     * Yields null while categoryIndex is -1 or points past the loaded list, for example before
     * categories have been fetched.
     */
    fun getSelectedCategory(): AskTypeBean? {
        return categories.getOrNull(categoryIndex)
    }

    fun getSelectedSubCategory(): AskTypeBean? {
        return getSelectedCategory()?.childCategoryModels?.getOrNull(subCategoryIndex)
    }

    fun selectCategory(categoryIndex: Int, subCategoryIndex: Int) {
        this.categoryIndex = categoryIndex
        this.subCategoryIndex = subCategoryIndex
        // With names "A" and "B" the label is "A-B"; with no sub-category it is just "A"; with
        // neither it becomes an empty string.
        categoryText.value = listOfNotNull(
            getSelectedCategory()?.name,
            getSelectedSubCategory()?.name
        ).joinToString("-")
        dialogVisible = false
    }

    var categories by mutableStateOf<List<AskTypeBean>>(listOf())

    /**
     * -1 means nothing is selected. getOrNull then yields null, so firstCategoryId and secondCategoryId are sent as
     * null.
     */
    var categoryIndex by mutableStateOf(-1)
    var subCategoryIndex by mutableStateOf(-1)

    /**
     * A loaded list is reused, so the dialog opens without a request; an empty result leaves
     * categories empty, so the next call fetches again.
     */
    fun showSelectCategoryDialog() {
        if (categories.isNotEmpty()) {
            dialogVisible = true
            return
        }
        launch {
            askRepository.getAskType().processWarning {
                val result = data()
                categories = result
                dialogVisible = true
            }
        }
    }

    fun hasTitle(): Boolean {
        return title.value.isNotBlank()
    }

    fun submit() {
        // 未登录时先登录，登录完成后重新提交
        if (UserPreference.isNoLogin()) {
            Launcher.launch(
                request = Navigator.buildLoginRequest(LoginFromEnum.Other, RegisterModuleEnum.ASK_ADD_QUESTION)
            ) {
                // Runs submit again after login; if the user is still not logged in, the login
                // request is launched once more.
                submit()
            }
            return
        }
        launch {

            // 标题和内容的敏感词检测
            listOf(
                async {
                    categoryRepository.matchSensitiveWord(title.value).processWarning {
                        val result = data()
                        titleWarning.value = if (result.isNullOrEmpty()) {
                            ""
                        } else {
                            "*内容含敏感词：" + result.joinToString("、")
                        }
                    }
                },
                async {
                    categoryRepository.matchSensitiveWord(content.value).processWarning {
                        val result = data()
                        contentWarning.value = if (result.isNullOrEmpty()) {
                            ""
                        } else {
                            "*内容含敏感词：" + result.joinToString("、")
                        }
                    }
                }
            ).map { it.await() }.let { results: List<ApiResponse<List<String>?>> ->
                val allSuccess = results.all { it.isSuccess }
                if (!allSuccess) {
                    return@launch
                }
            }

            // Both warnings are rewritten by the checks above, so a non-empty one means this run
            // found sensitive words and the user must edit before retrying.
            if (titleWarning.value.isNotEmpty() || contentWarning.value.isNotEmpty()) {
                return@launch
            }

            // Category ids are null when nothing was selected, since getOrNull returns null for
            // index -1.
            val req = AskAddReq(
                title = title.value,
                desc = content.value,
                brokerId = args.brokerId,
                firstCategoryId = getSelectedCategory()?.id,
                secondCategoryId = getSelectedSubCategory()?.id,
                gardenId = args.gardenId
            )
            askRepository.addAsk(req).processWarning {
                val res = data()
                submitSuccess.value = true
                AskAddSuccessEvent(args.enter)
            }
        }
    }

}
