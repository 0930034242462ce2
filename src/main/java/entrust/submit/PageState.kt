package entrust.submit

/** What the garden search shows: nothing yet, a search running, no match, or the matches. */
enum class PageState {
    Default,
    Loading,
    Empty,
    Result,
}
