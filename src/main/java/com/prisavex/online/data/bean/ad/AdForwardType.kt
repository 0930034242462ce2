/*
 * Forward targets; AdBean.forward compares forwardType with these names.
 */
package com.prisavex.online.data.bean.ad

import androidx.annotation.Keep

@Keep
enum class AdForwardType {
    APP, H5
}
