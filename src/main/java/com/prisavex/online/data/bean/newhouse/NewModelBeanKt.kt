@file:JvmName("NewModelBeanKt")

package com.prisavex.online.data.bean.newhouse

import app.util.formatNumber

/**
 * desc: 获取所有经纪人
 */
fun NewModelBean.getAllBrokers() = (brokerList ?: emptyList())
        .toMutableList()
        .also { list ->
            broker?.also { list.add(it) }
        }

/**
 * desc: 获取分享标题
 */
fun NewModelBean.shareTitle() = listOf(
        garden?.name,
        garden?.regionName,
        if(avgPrice > 0) avgPrice.formatNumber() + "元/㎡" else ""
).filter { !it.isNullOrBlank() }.joinToString("/")
