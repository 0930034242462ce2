/*
 * Declares a page taking a FindHouseEntity.BuyBean directly as its argument.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.entity.FindHouseEntity
import navigation.Page

class FindHouseEditBuyPage : Page<FindHouseEntity.BuyBean>() {
}
