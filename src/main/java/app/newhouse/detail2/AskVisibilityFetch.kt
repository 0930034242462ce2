/*
 * Asks expandRepo whether the Ask module is shown and returns its Boolean answer.
 */
package app.newhouse.detail2

import com.prisavex.online.data.bean.BizModuleEnum

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.askVisibilityFetch(): Boolean {
    return expandRepo.isShowModel(BizModuleEnum.Ask)
}
