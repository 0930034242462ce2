/*
 * Registers one shared PushStartup, also reachable as an AsyncLoader, for ScopeOwner callers.
 */
package app.di

import app.util.AsyncLoader
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import push.PushStartup
import push.ScopeOwner

private val module = module {
    // single builds the instance on first request and reuses it afterwards.
    single {
        PushStartup()
    } bind AsyncLoader::class
}

fun ScopeOwner.provideSingletonDataModule(): Module = module
