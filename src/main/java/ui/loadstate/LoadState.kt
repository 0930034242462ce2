package ui.loadstate

/**
 * Each state has its own view id in LoadStateViewFactory.
 */
enum class LoadState {
    Complete,
    Loading,  // 加载
    Fail,     // 错误
    End       // 最终状态
}
