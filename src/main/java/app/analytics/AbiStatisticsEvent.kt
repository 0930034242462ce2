package app.analytics

import android.os.Build

/**
 * Reports the device's preferred CPU ABI, once, on the first launch.
 */
class AbiStatisticsEvent : StatsEvent(
    "abi_statistics",
    "abi" to Build.SUPPORTED_ABIS.firstOrNull().orEmpty()
)
