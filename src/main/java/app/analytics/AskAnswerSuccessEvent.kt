package app.analytics

/**
 * An answer was submitted; no parameters.
 */
class AskAnswerSuccessEvent : UmengEvent("ask_answer_success")
