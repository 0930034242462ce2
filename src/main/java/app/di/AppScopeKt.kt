package app.di

import app.update.KoinComponentHolder
import app.update.UpdateConfigLoader
import org.koin.core.module.Module
import org.koin.dsl.module

private val appScopeModule = module {
    // One UpdateConfigLoader per Koin context; Update.kt resolves it to check for a new version.
    single { UpdateConfigLoader() }
}

/**
 * The holder is not read; every call returns the same module.
 */
fun appScope(holder: KoinComponentHolder): Module = appScopeModule
