/*
 * Navigation page type taking NewHouseLayoutArgs, with no overrides of its own.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NewHouseLayoutPage : BasePage<NewHouseLayoutArgs>()
