/*
 * Turns a nullable name into a broker status, falling back to ON_JOB when nothing matches.
 */
package com.prisavex.im.type

enum class BrokerStatus {
    ON_JOB,
    DIMISSION;

    companion object {
        fun nameOf(name: String?): BrokerStatus {
            return BrokerStatus.values().firstOrNull { it.name == name } ?: ON_JOB
        }
    }
}
