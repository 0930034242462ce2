package com.prisavex.online.data.activity

import navigation.Page

/**
 * Relies on the non-null AskBean in TalvoVikArgs; it has no interception override.
 */
class TalvoVikPage : Page<TalvoVikArgs>() {
}
