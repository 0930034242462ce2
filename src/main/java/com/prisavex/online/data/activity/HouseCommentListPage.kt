/*
 * Declares a page taking HouseCommentArgs with the base Page behaviour.
 */
package com.prisavex.online.data.activity

import navigation.Page

class HouseCommentListPage : Page<HouseCommentArgs>() {
}
