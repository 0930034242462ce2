/*
 * Extension on HostAdapter that returns whatever provideViewModelModule builds.
 */
package app.di

import bridge.HostAdapter
import org.koin.core.module.Module

fun HostAdapter.provideFeatureModule(): Module = provideViewModelModule()
