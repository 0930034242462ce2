/*
 * Serializable arguments with a mutable, optional EntrustBean that is null by default.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.entrust.EntrustBean
import java.io.Serializable

class EntrustArgs(
    var entrustBean: EntrustBean? = null
) : Serializable {
}
