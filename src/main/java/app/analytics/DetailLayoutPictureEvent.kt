package app.analytics

/**
 * A tap on "all layouts" in the new-house detail's layout section; carries no parameters.
 */
class DetailLayoutPictureEvent : UmengEvent("detail_layout_picture")
