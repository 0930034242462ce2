/*
 * Builds rounded-corner shapes at 2, 4, 6 and 8 dp, despite the spacing names, and gives them many
 * usage names. AppShapes repeats them as members, and Spacing is another name for AppShapes.
 */
package app.compose

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val spacingSmall = RoundedCornerShape(4.dp)
val spacingMedium = RoundedCornerShape(6.dp)
val spacingLarge = RoundedCornerShape(8.dp)
val spacingTiny = RoundedCornerShape(2.dp)

val cardShape = spacingLarge
/**
 * A top-level cardShape and CardShape would both compile to a getCardShape getter on the same JVM
 * class, so this getter is renamed to avoid the clash.
 */
@get:JvmName("getCardShapeUpper") val CardShape = cardShape
val sectionShape = spacingLarge
@get:JvmName("getSectionShapeUpper") val SectionShape = sectionShape
val tagShape = spacingTiny
@get:JvmName("getTagShapeUpper") val TagShape = tagShape
/**
 * LabelShape has no lowercase twin, so it needs no renamed getter.
 */
val LabelShape = spacingTiny
val buttonShape = spacingMedium
@get:JvmName("getButtonShapeUpper") val ButtonShape = buttonShape
val SmallShape = spacingSmall
val ImageShape = spacingSmall
val CoverShape = spacingSmall
val roundedShape = spacingSmall
val descriptionShape = spacingSmall
val fieldShape = spacingSmall
val inputShape = spacingSmall
/**
 * Only the top corners are rounded, by 12 dp; the bottom corners stay square.
 */
val panelShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
/**
 * Here 50 is a percentage of the shorter side, which gives pill ends; a 40 dp tall shape gets 20
 * dp radii.
 */
val RoundShape = RoundedCornerShape(50)

/**
 * The shapes above under the names the screens use: card, section, tag, button, small and tiny,
 * plus the capsule, circle and bar (drag handle) shapes. Also imported as Spacing.
 */
object AppShapes {
    // The full package prefix is needed because a bare spacingTiny inside the object would refer
    // to this same property, not the top-level one.
    val spacingTiny = app.compose.spacingTiny
    val spacingSmall = app.compose.spacingSmall
    val spacingMedium = app.compose.spacingMedium
    val spacingLarge = app.compose.spacingLarge
    val tiny = app.compose.spacingTiny
    val small = app.compose.spacingSmall
    val card = app.compose.cardShape
    val cardShape = app.compose.cardShape
    val section = app.compose.sectionShape
    val sectionShape = app.compose.sectionShape
    val tag = app.compose.tagShape
    val tagShape = app.compose.tagShape
    val button = app.compose.buttonShape
    val textBoxShape = app.compose.spacingSmall
    // Capsule and Bar are equal, but each is a separate instance.
    val Capsule = RoundedCornerShape(50)
    val Circle = CircleShape
    val Bar = RoundedCornerShape(50)
}

typealias Spacing = AppShapes

/**
 * Rounds only the top corners by 8 dp, while dialogShape rounds all four.
 */
val dialogTopShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)

val dialogShape = spacingLarge
val borderShape = spacingLarge
