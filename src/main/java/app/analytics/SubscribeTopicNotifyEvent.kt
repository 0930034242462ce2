package app.analytics

/**
 * Reported under this fixed event name and carries no parameters.
 */
class SubscribeTopicNotifyEvent : UmengEvent("subscribe_topic_notify")
