/*
 * Constructing it reports cancel_subscribe_open_notify through UmengEvent's init block.
 */
package app.analytics

class CancelSubscribeOpenNotifyEvent : UmengEvent("cancel_subscribe_open_notify")
