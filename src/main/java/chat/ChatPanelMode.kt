/*
 * Names four modes: no panel, text input, common words, or more.
 */
package chat

enum class ChatPanelMode {
    None,
    Input,
    CommonWords,
    More
}
