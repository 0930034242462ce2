package app.compose

import androidx.compose.ui.graphics.Color

/**
 * Each name spells the colour's hex value; eight-digit names such as Color4D000000 put the alpha
 * byte first.
 */
public object ColorPalette {
    public val Color16191E: Color = Color(0xFF16191E)
    public val Color05131A: Color = Color(0xFF05131A)
    public val Color002433: Color = Color(0xFF002433)
    public val Color2D3A40: Color = Color(0xFF2D3A40)
    public val Color4D7080: Color = Color(0xFF4D7080)
    public val Color333333: Color = Color(0xFF333333)
    public val Color656A7C: Color = Color(0xFF656A7C)
    public val Color737C80: Color = Color(0xFF737C80)
    /**
     * An alpha of 0x4D (77 of 255) makes this black about 30 percent opaque.
     */
    public val Color4D000000: Color = Color(0x4D000000)
    public val ColorBABEBF: Color = Color(0xFFBABEBF)
    public val ColorE0E0E0: Color = Color(0xFFE0E0E0)
    public val Color9DA3A6: Color = Color(0xFF9DA3A6)
    public val ColorA5A8AF: Color = Color(0xFFA5A8AF)
    public val ColorD0D1D8: Color = Color(0xFFD0D1D8)
    public val ColorB3B3B3: Color = Color(0xFFB3B3B3)
    public val ColorB3E8FF: Color = Color(0xFFB3E8FF)
    public val Color999999: Color = Color(0xFF999999)
    public val ColorADB1B3: Color = Color(0xFFADB1B3)
    public val ColorBEBEC3: Color = Color(0xFFBEBEC3)
    public val Color838EA1: Color = Color(0xFF838EA1)
    public val ColorF2F2F2: Color = Color(0xFFF2F2F2)
    public val ColorFFF2F2: Color = Color(0xFFFFF2F2)
    public val ColorF5F5F5: Color = Color(0xFFF5F5F5)
    public val ColorEDEDED: Color = Color(0xFFEDEDED)
    public val ColorF9F9F8: Color = Color(0xFFF9F9F8)
    public val ColorFAFAFA: Color = Color(0xFFFAFAFA)
    public val ColorECEFF6: Color = Color(0xFFECEFF6)
    public val ColorF2F6F7: Color = Color(0xFFF2F6F7)
    public val ColorF7F7F7: Color = Color(0xFFF7F7F7)
    public val ColorCCCCCC: Color = Color(0xFFCCCCCC)
    public val ColorDAE0E6: Color = Color(0xFFDAE0E6)
    public val ColorEBEBEB: Color = Color(0xFFEBEBEB)
    public val ColorEEEEEE: Color = Color(0xFFEEEEEE)
    public val ColorF8F8F8: Color = Color(0xFFF8F8F8)
    public val ColorF2FBFF: Color = Color(0xFFF2FBFF)
    public val ColorE1E4E6: Color = Color(0xFFE1E4E6)
    public val ColorE6E9EB: Color = Color(0xFFE6E9EB)
    public val ColorFF2800: Color = Color(0xFFFF2800)
    public val ColorF25130: Color = Color(0xFFF25130)
    public val ColorFF5252: Color = Color(0xFFFF5252)
    public val ColorF24949: Color = Color(0xFFF24949)
    public val ColorFF5040: Color = Color(0xFFFF5040)
    public val ColorFF4019: Color = Color(0xFFFF4019)
    public val ColorFF7919: Color = Color(0xFFFF7919)
    public val ColorFF3D3D: Color = Color(0xFFFF3D3D)
    public val ColorFFD9D9: Color = Color(0xFFFFD9D9)
    public val ColorFF9933: Color = Color(0xFFFF9933)
    public val ColorFF9D00: Color = Color(0xFFFF9D00)
    /**
     * Holds the same value as ColorFF9D00.
     */
    public val ColorFF9D00Alt: Color = Color(0xFFFF9D00)
    public val ColorFFD9B3: Color = Color(0xFFFFD9B3)
    public val ColorFFF0E6: Color = Color(0xFFFFF0E6)
    public val ColorFF8833: Color = Color(0xFFFF8833)
    public val ColorFFAB00: Color = Color(0xFFFFAB00)
    public val ColorFCEFCA: Color = Color(0xFFFCEFCA)
    public val ColorFCE1B1: Color = Color(0xFFFCE1B1)
    public val ColorB36313: Color = Color(0xFFB36313)
    public val ColorFFF2F0: Color = Color(0xFFFFF2F0)
    public val ColorFFF5EB: Color = Color(0xFFFFF5EB)
    public val ColorFFD0CC: Color = Color(0xFFFFD0CC)
    public val ColorFFEAE6: Color = Color(0xFFFFEAE6)
    public val Color336080: Color = Color(0xFF336080)
    public val Color405A8A: Color = Color(0xFF405A8A)
    public val ColorE1EAFA: Color = Color(0xFFE1EAFA)
    public val Color994D4D: Color = Color(0xFF994D4D)
    public val ColorA64432: Color = Color(0xFFA64432)
    public val ColorD8C2BC: Color = Color(0xFFD8C2BC)
    public val Color00364D: Color = Color(0xFF00364D)
    public val Color00B3FF: Color = Color(0xFF00B3FF)
    public val Color0095FF: Color = Color(0xFF0095FF)
    public val Color00C3FF: Color = Color(0xFF00C3FF)
    public val Color3D6399: Color = Color(0xFF3D6399)
    public val Color407180: Color = Color(0xFF407180)
    public val Color628AB3: Color = Color(0xFF628AB3)
    public val ColorBBCCD6: Color = Color(0xFFBBCCD6)
    public val ColorE1EFFA: Color = Color(0xFFE1EFFA)
    public val ColorCCF0FF: Color = Color(0xFFCCF0FF)
    public val ColorF2F9FF: Color = Color(0xFFF2F9FF)
    public val ColorF2FCFF: Color = Color(0xFFF2FCFF)
    public val ColorEBFAFF: Color = Color(0xFFEBFAFF)
    public val ColorEBF8FF: Color = Color(0xFFEBF8FF)
    public val Color80460C: Color = Color(0xFF80460C)
    public val Color3DCC78: Color = Color(0xFF3DCC78)
    public val Color29CC96: Color = Color(0xFF29CC96)
    public val ColorEBF9F1: Color = Color(0xFFEBF9F1)
    public val ColorFFF8EA: Color = Color(0xFFFFF8EA)
    /**
     * An alpha of 0x10 (16 of 255) makes this black about 6 percent opaque.
     */
    public val Color10000000: Color = Color(0x10000000)
    public val Color00121A: Color = Color(0xFF00121A)
    /**
     * Object properties start up in declaration order, so these aliases must stay below the
     * properties they read.
     */
    public val ColorF5F5F5Alias: Color = ColorF5F5F5
    public val ColorF2F2F2Alias: Color = ColorF2F2F2
    public val StockColorF: Color = Color.f()
    public val StockColorA: Color = Color.a()
    public val StockColorD: Color = Color.d()

    /** Parses a hex colour string, with or without a leading '#'; six-digit values get an opaque alpha. */
    public fun String.toColor(): Color {
        val hex = removePrefix("#")
        // A Long is needed because opaque ARGB values exceed Int's range; "#3DCC78" becomes
        // 0xFF3DCC78, and non-hex characters make toLong throw NumberFormatException.
        return Color((hex.takeIf { it.length == 8 } ?: "FF$hex").toLong(16))
    }
}
