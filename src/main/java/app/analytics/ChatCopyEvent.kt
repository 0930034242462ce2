/*
 * Analytics event built from one fixed name and no parameters.
 */
package app.analytics

class ChatCopyEvent : UmengEvent("chat_copy")
