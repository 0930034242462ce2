/*
 * Returns the plan module by delegating to the provider's provideNewHouseModule.
 */
package app.di

import app.compose2.CompositionStrategyProvider
import org.koin.core.module.Module

internal fun planModule(provider: CompositionStrategyProvider): Module =
    provider.provideNewHouseModule()
