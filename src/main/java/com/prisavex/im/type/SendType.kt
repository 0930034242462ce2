package com.prisavex.im.type

/** Whether the user sent a message or the chat page sent it on opening. */
enum class SendType {
    MANUAL,
    AUTO,
}
