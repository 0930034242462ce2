/*
 * Fetches the video list for the view model's houseId from newHouseRepo as an ApiResponse.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.VideoModelBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.videoListFetch(): ApiResponse<List<VideoModelBean>> {
    return newHouseRepo.getVideos(houseId)
}
