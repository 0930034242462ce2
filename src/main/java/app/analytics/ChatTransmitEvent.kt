package app.analytics

/**
 * A chat message forwarded to another broker from the message popup; it carries no values.
 */
class ChatTransmitEvent : UmengEvent("chat_transmit")
