/*
 * Declares a page taking HouseMoreInfoArgs with the base Page behaviour.
 */
package com.prisavex.online.data.activity

import navigation.Page

class HouseMoreInfoPage : Page<HouseMoreInfoArgs>() {
}
