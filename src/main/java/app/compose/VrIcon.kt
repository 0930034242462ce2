package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prisavex.online.R

/** The VR badge drawn over a picture that has a VR tour. */
@Composable
fun VrIcon(modifier: Modifier = Modifier) = showIconImage(R.mipmap.ic_vr, modifier)
