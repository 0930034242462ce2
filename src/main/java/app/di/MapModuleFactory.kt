/*
 * Lets callers get the map module by passing a LifecycleHolder argument.
 */
package app.di

import app.newhouse.detail.LifecycleHolder
import org.koin.core.module.Module

internal fun mapModule(context: LifecycleHolder): Module =
    context.mapModule()
