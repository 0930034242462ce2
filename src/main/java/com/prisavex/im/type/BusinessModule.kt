/*
 * Declares four enum constants, with no lookup helper or fallback value.
 */
package com.prisavex.im.type

/**
 * 模块
 */
enum class BusinessModule {
    K,
    S,
    T,
    F
}
