/*
 * Same shape as BrokerSource but for room sources: known strings map to singleton cases, null to
 * NUll, and other text to a new Custom.
 */
package com.prisavex.online.data.bean.kenum

import java.io.Serializable

/**
 * @Description : 房源对应的来源
 */
sealed class RoomSourceEnum(val value: String?) : Serializable {
    object PRISAVEX : RoomSourceEnum("PRISAVEX")
    object TUOKEBEN : RoomSourceEnum("TUOKEBEN")
    object SAAS : RoomSourceEnum("SAAS")
    object NUll : RoomSourceEnum(null)
    class Custom(value: String) : RoomSourceEnum(value)

    override fun toString(): String {
        return value ?: ""
    }

    companion object {
        /**
         * Custom has no equals override, so two lookups of the same unknown text give instances
         * that differ under ==, though their value fields match.
         */
        fun nameOf(roomSource: String?): RoomSourceEnum {
            return when (roomSource) {
                RoomSourceEnum.PRISAVEX.value -> RoomSourceEnum.PRISAVEX
                RoomSourceEnum.TUOKEBEN.value -> RoomSourceEnum.TUOKEBEN
                RoomSourceEnum.SAAS.value -> RoomSourceEnum.SAAS
                null -> RoomSourceEnum.NUll
                else -> RoomSourceEnum.Custom(roomSource)
            }
        }
    }
}
