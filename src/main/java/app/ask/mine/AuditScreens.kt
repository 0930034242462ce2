/*
 * Draws two read-only audit cards in Compose, one for a question (AuditSummary, from
 * QuestionUiState) and one for an answer (AuditDetail, from AnswerUIState). Both show a title row
 * with an optional status badge, then the date, then an optional shaded reason box. AuditDetail
 * also puts a two-line answer preview between the title row and the date. The status rule is the
 * same in both: ENABLED and UN_AUDIT show no badge, DISABLED shows "未通过", and any other value
 * shows "已删除". The caller's modifier goes only on the outer Column, and the two functions share no
 * state.
 */
package app.ask.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.SmallShape

@Composable
fun AuditSummary(uiState: QuestionUiState, modifier: Modifier) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the question take all width left over after the badge, so the badge
            // keeps its natural size at the right edge while a long question wraps and is cut with
            // an ellipsis after two lines.
            Text(
                text = uiState.question,
                modifier = Modifier.weight(1f),
                color = ColorPalette.color2,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Modifier order sets the badge layout: the first padding is a margin outside the
            // border, and the second padding is the space between the border and the label.
            if (uiState.status != "ENABLED" && uiState.status != "UN_AUDIT") {
                Text(
                    text = when (uiState.status) {
                        "DISABLED" -> "未通过"
                        else -> "已删除"
                    },
                    modifier = Modifier
                        .padding(start = 8.dp, top = 2.dp)
                        
                        .border(0.5.dp, ColorPalette.colorBorder, RoundedCornerShape(3.dp))
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = ColorPalette.color8,
                    fontSize = 11.sp
                )
            }
        }
        // The date is always shown, 12dp below the title row, even when it is an empty string.
        Text(
            text = uiState.date,
            color = ColorPalette.color12,
            fontSize = 11.sp,
            modifier = Modifier.padding(top = 12.dp)
        )

        // The box appears only for a non-null, non-empty reason. The background is applied after
        // the top padding, so the 12dp gap stays unshaded, and the padding after it insets the
        // text 8dp inside the shaded shape.
        if (!uiState.reason.isNullOrEmpty()) {
            Text(
                text = "原因：${uiState.reason}",
                color = ColorPalette.color2,
                fontSize = 12.sp,
                lineHeight = 15.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    
                    .background(ColorPalette.colorReasonBackground, SmallShape)
                    .padding(8.dp)
            )
        }
    }
}

@Composable
fun AuditDetail(data: AnswerUIState, modifier: Modifier) {
    Column(modifier = modifier) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = data.question,
                modifier = Modifier.weight(1f),
                color = ColorPalette.color2,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The badge rule matches AuditSummary, so a status such as "PENDING" would also be
            // shown with the "已删除" label.
            if (data.status != "ENABLED" && data.status != "UN_AUDIT") {
                Text(
                    text = when (data.status) {
                        "DISABLED" -> "未通过"
                        else -> "已删除"
                    },
                    modifier = Modifier
                        .padding(start = 8.dp, top = 2.dp)
                        
                        .border(0.5.dp, ColorPalette.colorBorder, RoundedCornerShape(3.dp))
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = ColorPalette.color8,
                    fontSize = 11.sp
                )
            }
        }

        // The answer preview is capped at two lines with an ellipsis, so long answers do not push
        // the date and reason down.
        Text(
            text = data.answer,
            color = ColorPalette.color8,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.padding(top = 12.dp)
        )
        Text(
            text = data.date,
            color = ColorPalette.color12,
            fontSize = 11.sp,
            modifier = Modifier.padding(top = 12.dp)
        )
        // The reason is checked with isNullOrEmpty, so a blank-but-non-empty reason such as a
        // single space still draws an empty shaded box.
        if (!data.reason.isNullOrEmpty()) {
            Text(
                text = "原因：${data.reason}",
                color = ColorPalette.color2,
                fontSize = 12.sp,
                lineHeight = 15.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    
                    .background(ColorPalette.colorReasonBackground, SmallShape)
                    .padding(8.dp)
            )
        }
    }
}
