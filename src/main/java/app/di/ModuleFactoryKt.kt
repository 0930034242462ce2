package app.di

import app.lifecycle.ComposeHost

/**
 * Delegates entirely to gardenModule() and adds no setup of its own.
 */
fun ComposeHost.create(): bl.a_2 {
    return this.gardenModule()
}
