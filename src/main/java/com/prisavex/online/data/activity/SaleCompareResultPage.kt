/*
 * Page entry receiving CompareResultArgs for the sale comparison result.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class SaleCompareResultPage : BasePage<CompareResultArgs>()
