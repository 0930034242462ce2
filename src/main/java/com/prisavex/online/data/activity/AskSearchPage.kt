/*
 * Declares a page taking AskSearchArgs that keeps the base interception.
 */
package com.prisavex.online.data.activity

import navigation.Page

class AskSearchPage : Page<AskSearchArgs>() {
}
