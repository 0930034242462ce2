/*
 * Navigation page type taking CompareResultArgs, with no overrides of its own.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NewHouseCompareResultPage : BasePage<CompareResultArgs>()
