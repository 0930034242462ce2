/*
 * Holds reusable composable lambdas for the broker screens: a full-width 8 dp vertical gap, a 0.5
 * dp divider inset by 12 dp on each side, and a 20 dp horizontal gap. The two BrokerBean slots
 * compose nothing, so passing either one as item content renders an empty item.
 */
package broker

import com.prisavex.online.data.bean.broker.BrokerBean

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.compose.AppColors

object BrokerComposables {

    val spacerComposable = @Composable {
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(8.dp))
    }

    val dividerComposable = @Composable {
        // Padding comes before background, so the divider colour fills only the inset area and
        // does not run edge to edge.
        Spacer(modifier = Modifier
            .padding(horizontal = 12.dp)
            .background(AppColors.divider)
            .fillMaxWidth()
            .height(0.5.dp))
    }

    val spacerWidthComposable: @Composable () -> Unit = {
        Spacer(modifier = Modifier.width(20.dp))
    }

    val brokerItemPlaceholder: @Composable ((BrokerBean) -> Unit) = { item ->

    }

    val emptyContentComposable: @Composable ((BrokerBean) -> Unit) = { item ->

    }

}
