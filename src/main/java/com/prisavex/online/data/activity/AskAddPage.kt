/*
 * Declares a page taking AskAddArgs that overrides nothing, so the base interception applies.
 */
package com.prisavex.online.data.activity

import navigation.Page

class AskAddPage : Page<AskAddArgs>() {
}
