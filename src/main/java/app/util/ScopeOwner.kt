package app.util

import org.koin.core.module.Module

/**
 * The Koin module a ScopeOwner hands over.
 */
typealias ServiceRegistry = Module

/**
 * Implemented by the classes that each contribute one Koin module; BaseApplication finds them
 * through ServiceLoader (META-INF/services/app.util.ScopeOwner) and loads every [scope] into Koin.
 */
interface ScopeOwner {
    val scope: ServiceRegistry
}

/**
 * The name BaseApplication loads the ScopeOwner implementations under.
 */
typealias KoinModule = ScopeOwner
