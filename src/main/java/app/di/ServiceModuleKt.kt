/*
 * Declares one Koin module with a single SdkInitTask, created on first request and also resolvable
 * as AsyncLoader.
 */
package app.di

import app.analytics.AppInjectable
import app.analytics.SdkInitTask
import app.util.AsyncLoader
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun AppInjectable.provideServiceModule(): Module = serviceModule

val serviceModule = module {
    single { SdkInitTask() } bind AsyncLoader::class
}
