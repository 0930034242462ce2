package app.analytics

/**
 * A filter applied on a house list (not a reset); no parameters.
 */
class FilterSuccessEvent : UmengEvent("filter_success")
