package app.broker.ui

/**
 * 空操作回调，作为可选回调的默认值。
 */
internal val NoOpAction: () -> Unit = {}
