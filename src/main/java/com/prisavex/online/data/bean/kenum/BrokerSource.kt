/*
 * Turns broker source strings into cases: NUll for null, Custom for unknown text; toString returns
 * the value or an empty string.
 */
package com.prisavex.online.data.bean.kenum

import com.prisavex.im.type.BusinessModule
import java.io.Serializable

/**
 * @Description : 经纪人对应的来源
 */
sealed class BrokerSource(val value: String?) : Serializable {
    object PRISAVEX : BrokerSource("PRISAVEX")
    object TUOKEBEN : BrokerSource("TUOKEBEN")
    object SAAS : BrokerSource("SAAS")
    object NUll : BrokerSource(null)
    class Custom(value: String) : BrokerSource(value)

    override fun toString(): String {
        return value ?: ""
    }

    companion object {
        /**
         * Each unknown string builds a new Custom, which, being a plain class, is unequal to
         * another Custom of the same text.
         */
        fun nameOf(roomSource: String?): BrokerSource {
            return when (roomSource) {
                PRISAVEX.value -> PRISAVEX
                TUOKEBEN.value -> TUOKEBEN
                SAAS.value -> SAAS
                null -> NUll
                else -> Custom(roomSource)
            }
        }

        fun imBrokerId(id: String): BrokerSource? {
            // Only the first character of id is compared, and an empty id makes first() throw.
            return when (id.first().toString()) {
                BusinessModule.T.toString() -> TUOKEBEN
                BusinessModule.K.toString() -> PRISAVEX
                BusinessModule.F.toString() -> SAAS
                else -> null
            }
        }
    }
}
