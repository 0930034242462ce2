/*
 * Shows a bottom-sheet picker with two levels of categories backed by AskAddViewModel, plus a
 * message dialog that blocks the screen until the user taps its button. AskTypeScreen copies the
 * view model's category and subcategory indexes into local state. The two side-by-side lists edit
 * that state, and only the confirm button passes the pair back through selectCategory. The right
 * list is built from whichever left row is selected, and picking a left row resets the right
 * selection to -1. Every tappable row or button here ignores taps that come within 500 ms of its
 * last accepted one.
 */
package app.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ask.add.AskAddViewModel
import app.compose.showIconImage
import app.compose.ColorPalette
import app.compose.LocalActivity
import app.compose.buttonShape
import app.compose.dialogShape
import app.compose.divider
import app.compose.showBottomDialog
import com.prisavex.online.R
import com.prisavex.online.data.bean.ask.AskTypeBean

/**
 * The early return below runs before the remember calls, so the local indexes drop out of
 * composition whenever dialogVisible is false. Each time the sheet reopens, they start again from
 * viewModel.categoryIndex and subCategoryIndex, and picks that were never confirmed are lost.
 */
@Composable
fun AskTypeScreen( viewModel: AskAddViewModel) {
    if (!viewModel.dialogVisible) return
    //一级index
    val level1SelectedIndex = remember { mutableStateOf(viewModel.categoryIndex) }
    //二级级index
    val level2SelectedIndex = remember { mutableStateOf(viewModel.subCategoryIndex) }
    // Both lists share these two styles: the selected row uses color68 with medium weight, and
    // every other row uses color2 with light weight.
    val level1Selected= TextStyle(
        fontSize = 13.sp,
        color = ColorPalette.color68,
        fontWeight = FontWeight.Medium
    )
    val level1NoSelected= TextStyle(
        fontSize = 13.sp,
        color = ColorPalette.color2,
        fontWeight = FontWeight.Light
    )
    // The first lambda only sets dialogVisible to false, which makes the check at the top hide the
    // whole screen on the next composition. It never calls selectCategory, so leaving this way
    // keeps nothing the user picked.
    showBottomDialog({ viewModel.dialogVisible = false }) {
        Column(
            modifier = Modifier.fillMaxWidth().background(color = ColorPalette.color90,shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomStart = 0.dp, bottomEnd = 0.dp))
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
            verticalArrangement = Arrangement.Top
        ) {
            // A fixed 345 dp row holds the level-one list at 37% of the width, and the level-two
            // list takes the rest.
            Row(
                modifier = Modifier.height(345.dp).divider(inset = 13.dp)
            ) {
                //一级分类
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(0.37f).fillMaxHeight().background(ColorPalette.color26)
                ) {
                    val levelHolder = viewModel.categories
                    // Each row works out its highlight by comparing its own index with the
                    // level-one state. Because that state is read during composition, changing it
                    // recomposes the rows so the highlight moves. A null name shows as an empty
                    // string.
                    itemsIndexed(levelHolder) { index, nameText ->
                        val textStyle = if (getCategoryIndex(level1SelectedIndex) == index) level1Selected else level1NoSelected
                        val background=if (getCategoryIndex(level1SelectedIndex) == index) ColorPalette.color92 else ColorPalette.color55
                        val name: String = nameText.name ?:""
                        Text(text=name, modifier = Modifier.fillMaxWidth().background(background).composed {
                            //防抖动
                            var lastClickTime by remember { mutableStateOf(0L) }
                            // lastClickTime is remembered inside composed, so each row keeps its
                            // own debounce window. For example, taps at 1000 ms and 1300 ms accept
                            // only the first, and a tap at 1600 ms is accepted because 600 > 500.
                            // The starting value of 0 lets the first real tap through.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null,
                                onClick = {
                                    val nowTime = System.currentTimeMillis()
                                    if (nowTime - lastClickTime > 500) {
                                        // clicking the selected item again clears the selection
                                        setCategoryIndex(level1SelectedIndex, if (index != getCategoryIndex(level1SelectedIndex)) index else -1)
                                        // Subcategory indexes are positions within the previously
                                        // selected category's child list. Keeping the old value
                                        // would highlight, and later confirm, whatever sits at
                                        // that position in the new list, so it is reset here. This
                                        // also happens when the left row is deselected and the
                                        // right list becomes empty.
                                        setChildIndex(level2SelectedIndex, -1)
                                        lastClickTime = nowTime
                                    }
                                }
                            )
                        }.padding(horizontal = 19.dp,vertical=13.dp), overflow = TextOverflow.Ellipsis, maxLines = 1, style = textStyle)
                    }
                }
                //二级分类
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight().background(ColorPalette.color92)
                ) {
                    //二级分类
                    val categoryData = viewModel.categories.getOrNull(getCategoryIndex(level1SelectedIndex))
                    // getOrNull gives null when the level-one index is -1 or out of range, so with
                    // no level-one selection the right list is empty. A category whose
                    // childCategoryModels is null also gives an empty list.
                    val subCategories: List<AskTypeBean> = categoryData?.childCategoryModels ?: emptyList()

                    // Highlighting works the same way as the left list, using the level-two state.
                    // The selected row's background is color90 here instead of color92.
                    itemsIndexed(subCategories) { index, textItem ->
                        val textStyle = if (getChildIndex(level2SelectedIndex) == index) level1Selected else level1NoSelected
                        val background=if (getChildIndex(level2SelectedIndex) == index) ColorPalette.color90 else ColorPalette.color55
                        val name: String = textItem.name ?: ""
                        Text(text=name, modifier = Modifier.fillMaxWidth().background(background).composed {
                            //防抖动
                            var lastClickTime by remember { mutableStateOf(0L) }
                            // This is the same per-row 500 ms debounce as the left list, but
                            // tapping here changes only the level-two index.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null,
                                onClick = {
                                    val nowTime = System.currentTimeMillis()
                                    if (nowTime - lastClickTime > 500) {
                                        // clicking the selected item again clears the selection
                                        setChildIndex(level2SelectedIndex, if (index != getChildIndex(level2SelectedIndex)) index else -1)
                                        lastClickTime = nowTime
                                    }
                                }
                            )
                        }.padding(horizontal = 19.dp,vertical=13.dp), overflow = TextOverflow.Ellipsis, maxLines = 1, style = textStyle)
                    }
                }
            }
            //确认
            Text("确认", modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 8.dp)
                .background(ColorPalette.color68, buttonShape).composed {
                    //防抖动
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                        onClick = {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - lastClickTime > 500) {
                                // Either index may be -1 when nothing is chosen at that level, and
                                // the pair is passed to selectCategory unchanged. The debounce
                                // keeps a quick double tap from calling it twice within 500 ms.
                                viewModel.selectCategory(getCategoryIndex(level1SelectedIndex), getChildIndex(level2SelectedIndex))
                                lastClickTime = nowTime
                            }
                        }
                    )
                }.padding(12.dp),
                color = ColorPalette.color90, fontSize = 15.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
        }
    }
}

// 索引访问函数
private fun getCategoryIndex(holder: MutableState<Int>): Int = holder.value
/**
 * These four helpers only read or write the MutableState's value. The category and child pairs
 * behave the same way and differ only in which holder the callers pass.
 */
private fun setCategoryIndex(holder: MutableState<Int>, index: Int) { holder.value = index }

private fun getChildIndex(holder: MutableState<Int>): Int = holder.value
private fun setChildIndex(holder: MutableState<Int>, index: Int) { holder.value = index }
/**
 * Draws nothing while show.value is false. The Dialog has an empty onDismissRequest and turns off
 * dismissal by back press and by tapping outside, so the button below is the only way out of it.
 */
@Composable
fun MessageDialog(show:State<Boolean>,message:String){
    if(!show.value )return
    val activity= LocalActivity.current
    Dialog(onDismissRequest = { }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false) ,){
        Column(
            modifier = Modifier.background(color= ColorPalette.color90, shape = dialogShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The icon sits in a 54 dp circle on color9, and the inner 12 dp padding shrinks the
            // image inside that circle.
            showIconImage(R.drawable.ic_dialog_icon, modifier = Modifier.padding(top = 31.dp).size(54.dp)
                .background(ColorPalette.color9, CircleShape).padding(12.dp))
            Text(
                color= ColorPalette.color2,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(top=23.dp,bottom=8.dp),
                text = message
            )
            // The outer 23 dp padding insets the button from the dialog edges, and the inner 12 dp
            // padding sets the space around its label.
            Text("好的", modifier = Modifier.fillMaxWidth().padding(23.dp)
                .background(ColorPalette.color68, buttonShape).composed {
                    //防抖动
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                        onClick = {
                            val nowTime= System.currentTimeMillis()
                            if (nowTime - lastClickTime > 500) {
                                // This finishes the whole activity rather than hiding the dialog,
                                // because show is a read-only State that this composable cannot
                                // set to false. When LocalActivity has no activity, the tap does
                                // nothing.
                                activity?.finish()
                                lastClickTime = nowTime
                            }
                        }
                    )
                }.padding(12.dp),
                fontSize = 15.sp, color = ColorPalette.color90, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
        }
    }
}
