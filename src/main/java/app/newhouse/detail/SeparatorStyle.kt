package app.newhouse.detail

/**
 * Which way a SeparatorLine runs.
 */
enum class SeparatorStyle {
    Horizontal,
    Vertical,
}
