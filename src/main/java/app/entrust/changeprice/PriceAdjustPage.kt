package app.entrust.changeprice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.LocalActivity
import app.compose.TitleBar
import app.compose.buttonShape
import app.compose.showOkDialog
import app.compose.singleClick
import app.util.formatNumber
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * The change-price page of an entrust: the current price, the new price the owner asks for (in 万
 * for a sale, 元/月 for a rent), the broker who handles it and the earlier changes. [onConfirm]
 * gets the new price as integer text; after a successful change a notice closes the page.
 */
@Composable
fun PriceAdjustPage(viewModel: ChangePriceViewModel, onConfirm: (String) -> Unit) {
    val isSale = viewModel.state.bizType == HouseTypeEnum.SALE
    val unit = if (isSale) "万" else "元/月"
    var input by remember { mutableStateOf("") }
    val activity = LocalActivity.current

    Column(Modifier.fillMaxSize().background(ColorPalette.pageBackground)) {
        TitleBar("我要调价", Modifier.background(ColorPalette.color90))
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Column(Modifier.fillMaxWidth().background(ColorPalette.color90).padding(20.dp)) {
                Text(if (isSale) "当前售价" else "当前租金", color = ColorPalette.color12, fontSize = 13.sp)
                Text("${viewModel.state.price}$unit", color = ColorPalette.color41, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                if (isSale) {
                    Text("单价：${viewModel.state.unitPrice}元/㎡", color = ColorPalette.color8, fontSize = 13.sp)
                }
                Spacer(Modifier.height(16.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(if (isSale) "新售价" else "新租金", color = ColorPalette.TextLabel, fontSize = 15.sp)
                    BasicTextField(
                        value = input,
                        // Whole numbers only, at most six digits, like the entrust form.
                        onValueChange = { value -> if (Regex("^\\d{0,6}$").matches(value)) input = value },
                        modifier = Modifier.padding(start = 20.dp).weight(1f),
                        textStyle = TextStyle(color = ColorPalette.textPrimary, fontSize = 15.sp),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        decorationBox = { inner ->
                            Box(Modifier.padding(vertical = 12.dp)) {
                                if (input.isEmpty()) {
                                    Text("请输入调整后的价格", color = ColorPalette.textHint, fontSize = 15.sp)
                                }
                                inner()
                            }
                        }
                    )
                    Text(unit, color = ColorPalette.textPrimary, fontSize = 15.sp)
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(ColorPalette.divider))
            }
            viewModel.broker?.let { broker ->
                Row(
                    Modifier.fillMaxWidth().padding(top = 8.dp).background(ColorPalette.color90).padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(broker.name.orEmpty(), color = ColorPalette.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                        Text("负责您房源的经纪人", color = ColorPalette.color12, fontSize = 12.sp)
                    }
                    Text("电话咨询", color = ColorPalette.primary, fontSize = 14.sp, modifier = Modifier.singleClick { viewModel.call() })
                }
            }
            if (viewModel.records.isNotEmpty()) {
                Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(ColorPalette.color90).padding(20.dp)) {
                    Text("调价记录", color = ColorPalette.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    viewModel.records.forEach { record ->
                        Row(Modifier.fillMaxWidth().padding(top = 12.dp)) {
                            Column(Modifier.weight(1f)) {
                                Text(record.time, color = ColorPalette.color8, fontSize = 13.sp)
                                if (record.broker.isNotEmpty()) {
                                    Text(record.broker, color = ColorPalette.color12, fontSize = 12.sp)
                                }
                            }
                            Column(horizontalAlignment = Alignment.End) {
                                Text("${record.price}$unit", color = ColorPalette.textPrimary, fontSize = 14.sp)
                                val sign = if (record.change > 0) "+" else ""
                                Text("$sign${record.change.formatNumber(checkLessZero = false)}$unit", color = ColorPalette.color12, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
        Text(
            text = "确认调价",
            modifier = Modifier
                .alpha(if (input.isNotBlank()) 1f else 0.2f)
                .fillMaxWidth()
                .background(ColorPalette.color90)
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .background(ColorPalette.buttonBackground, buttonShape)
                .padding(12.dp)
                .singleClick { if (input.isNotBlank()) onConfirm(input) },
            color = ColorPalette.color90,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

    showOkDialog(viewModel.priceChanged, "调价申请已提交，经纪人将尽快与您联系") {
        activity?.finish()
    }
}
