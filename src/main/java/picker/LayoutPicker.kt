package picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.compose.ColorPalette
import app.compose.buttonShape
import app.compose.singleClick
import entrust.submit.EntrustViewModel

/**
 * The layout (户型) picker of the entrust form, shown while layoutPickerVisible is true: one row
 * each for bedrooms, living rooms, kitchens and bathrooms (0 to 9, starting from the form's
 * counts); "确定" hands them to setRoomNumber and closes it.
 */
@Composable
fun LayoutPicker(viewModel: EntrustViewModel) {
    if (!viewModel.layoutPickerVisible.value) return
    val form = viewModel.currentFormState
    val counts = remember { mutableStateListOf(form.bedRoom, form.livingRoom, form.kitchen, form.bathRoom) }
    Dialog(onDismissRequest = { viewModel.layoutPickerVisible.value = false }) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(ColorPalette.White, RoundedCornerShape(12.dp))
                .padding(20.dp)
        ) {
            Text("选择户型", color = ColorPalette.TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            listOf("室", "厅", "厨", "卫").forEachIndexed { i, name ->
                Row(
                    Modifier.fillMaxWidth().padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(name, color = ColorPalette.TextLabel, fontSize = 15.sp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("－", Modifier.singleClick { if (counts[i] > 0) counts[i] = counts[i] - 1 }.padding(horizontal = 12.dp),
                            color = ColorPalette.Primary, fontSize = 18.sp)
                        Text("${counts[i]}$name", Modifier.width(48.dp), color = ColorPalette.TextPrimary, fontSize = 15.sp, textAlign = TextAlign.Center)
                        Text("＋", Modifier.singleClick { if (counts[i] < 9) counts[i] = counts[i] + 1 }.padding(horizontal = 12.dp),
                            color = ColorPalette.Primary, fontSize = 18.sp)
                    }
                }
            }
            Text(
                text = "确定",
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .background(ColorPalette.Primary, buttonShape)
                    .padding(12.dp)
                    .singleClick {
                        viewModel.setRoomNumber(counts[0], counts[1], counts[2], counts[3])
                        viewModel.layoutPickerVisible.value = false
                    },
                color = ColorPalette.White,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
