/*
 * Declares a page taking CommuteSearchArgs with the base Page behaviour.
 */
package com.prisavex.online.data.activity

import navigation.Page

class CommuteSearchPage : Page<CommuteSearchArgs>() {
}
