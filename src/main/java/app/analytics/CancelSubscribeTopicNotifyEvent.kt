/*
 * Declares an analytics event that passes only its fixed event name.
 */
package app.analytics

class CancelSubscribeTopicNotifyEvent : UmengEvent("cancel_subscribe_topic_notify")
