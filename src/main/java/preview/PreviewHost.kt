/*
 * Fragment that shows MineScreen as its Compose content, with lazy loading switched off.
 */
package preview

import ui.base.BaseComposeFragment

import androidx.compose.runtime.Composable

class PreviewHost : BaseComposeFragment() {

    @Composable
    override fun Content() {
        MineScreen()
    }

    override fun enableLazyLoad(): Boolean {
        return false
    }
}
