package app.broker.action

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import com.prisavex.online.data.bean.broker.BrokerBean

/**
 * The consult card of a house's region: the region's name, the consultant's name, and a call button
 * that hands the consultant's phone to [onCall]. Nothing is drawn without a consultant.
 */
@Composable
fun RegionConsult(regionName: String?, consultant: BrokerBean?, onCall: (String) -> Unit) {
    val bean = consultant ?: return
    Row(Modifier.padding(horizontal = 15.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.padding(end = 12.dp)) {
            Text("${regionName.orEmpty()}区域顾问", color = ColorPalette.textSecondary, fontSize = 11.sp)
            Text(bean.name.orEmpty(), color = ColorPalette.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
        Text(
            "拨打",
            Modifier.background(ColorPalette.primaryLight, RoundedCornerShape(14.dp))
                .clickable { onCall(bean.phone) }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = ColorPalette.primary, fontSize = 13.sp
        )
    }
}
