package app.util

import org.koin.core.module.Module

/**
 * Implemented by types that can hand out a Koin Module.
 */
interface ComponentProvider {
    fun component(): Module
}
