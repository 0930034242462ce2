package app.di

import app.compose2.CompositionStrategyProvider
import org.koin.core.module.Module

/**
 * Passes the provider straight to provideNewHouseModule and returns its module.
 */
fun planModule(provider: CompositionStrategyProvider): Module =
    provideNewHouseModule(provider)
