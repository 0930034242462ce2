/*
 * Navigation page type taking MapArgs, whose business type defaults to SALE, with optional
 * filters.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class MapPage : BasePage<MapArgs>()
