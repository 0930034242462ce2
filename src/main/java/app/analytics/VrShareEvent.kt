package app.analytics

/**
 * Reports "vr_share" for a share of the VR tour to WeChat (VrShareEvent2 is the WeChat moments
 * share).
 */
class VrShareEvent : StatsEvent(
    "vr_share",
    "from" to "微信"
)
