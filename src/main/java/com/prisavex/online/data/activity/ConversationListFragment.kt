/*
 * Abstract fragment that adds no members to BaseComposeFragment.
 */
package com.prisavex.online.data.activity

import ui.base.BaseComposeFragment

abstract class ConversationListFragment : BaseComposeFragment() {

}
