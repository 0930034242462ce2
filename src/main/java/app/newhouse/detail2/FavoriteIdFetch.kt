/*
 * Returns the Long from userRepo.favority for the view model's houseType and houseId.
 */
package app.newhouse.detail2

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.favoriteIdFetch(): Long {
    return userRepo.favority(houseType, houseId)
}
