/*
 * Navigation page type taking NewHouseListArgs, with no overrides of its own.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NewHouseListPage : BasePage<NewHouseListArgs>()
