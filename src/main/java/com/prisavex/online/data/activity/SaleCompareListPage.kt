/*
 * Compare list page that navCompareList chooses when bizType is SALE.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class SaleCompareListPage : BasePage<CompareListArgs>()
