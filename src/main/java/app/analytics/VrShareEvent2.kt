/*
 * Builds a vr_share StatsEvent with a fixed from value and no house_type.
 */
package app.analytics

class VrShareEvent2 : StatsEvent(
    "vr_share",
    "from" to "微信朋友圈"
)
