/*
 * Serializable argument holding a reassignable reference to a list of NewHouseAnalyItemBean.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.newhouse.NewHouseAnalyItemBean
import java.io.Serializable

class NewHouseAnalyArgs(
        var list: List<NewHouseAnalyItemBean>)
    : Serializable
