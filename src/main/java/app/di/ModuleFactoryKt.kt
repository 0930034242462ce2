/*
 * Returns the Module that gardenModule() gives for this ComposeHost.
 */
package app.di

import app.lifecycle.ComposeHost
import org.koin.core.module.Module

fun ComposeHost.create(): Module {
    return this.gardenModule()
}
