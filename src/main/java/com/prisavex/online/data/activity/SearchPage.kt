/*
 * Search page entry driven by the keyword and category in SearchArgs.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class SearchPage : BasePage<SearchArgs>()
