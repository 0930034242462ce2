/*
 * Declares an analytics event reported by its constant name only.
 */
package app.analytics

class SubscribePriceNotifyEvent : UmengEvent("subscribe_price_notify")
