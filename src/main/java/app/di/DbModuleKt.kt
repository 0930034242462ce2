/*
 * Adds a getModule extension that returns an EntityProvider's own data module.
 */
package app.di

import app.entity.EntityProvider
import org.koin.core.module.Module

fun EntityProvider.getModule(): Module {
    return this.dataModule()
}
