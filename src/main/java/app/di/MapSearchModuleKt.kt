/*
 * Lets a MapSearchHost get the shared map search module through itself.
 */
package app.di

import org.koin.core.module.Module
import search.MapSearchHost

fun MapSearchHost.getModule(): Module {
    return MapSearchModule.getModule(host = this)
}
