/*
 * Navigation page type taking CompareListArgs, with no overrides of its own.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NewHouseCompareListPage : BasePage<CompareListArgs>()
