/*
 * Page entry whose navigation argument is a single Boolean flag.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class SelectCityPage : BasePage<Boolean>()
