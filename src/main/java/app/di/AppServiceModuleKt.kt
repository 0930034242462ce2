/*
 * Hands the shared service module to callers that hold an AppInjectable.
 */
package app.di

import app.analytics.AppInjectable
import org.koin.core.module.Module

fun AppInjectable.provideAppServiceModule(): Module {
    return provideServiceModule()
}
