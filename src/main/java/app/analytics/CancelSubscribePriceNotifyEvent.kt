/*
 * Constructing it reports cancel_subscribe_price_notify through UmengEvent's init block.
 */
package app.analytics

class CancelSubscribePriceNotifyEvent : UmengEvent("cancel_subscribe_price_notify")
