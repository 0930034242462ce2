/*
 * Analytics event that carries just a constant event name.
 */
package app.analytics

class SubscribeOpenNotifyEvent : UmengEvent("subscribe_open_notify")
