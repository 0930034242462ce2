/*
 * Lets a NetworkModule fetch the shared HTTP module by passing itself.
 */
package app.di

import ui.base.NetworkModule
import org.koin.core.module.Module

fun NetworkModule.getModule(): Module {
    return HttpModule.getModule(networkModule = this)
}
