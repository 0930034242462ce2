/*
 * Constructing it reports the cancel_discount event via UmengEvent's init block.
 */
package app.analytics

class CancelDiscountEvent : UmengEvent("cancel_discount")
