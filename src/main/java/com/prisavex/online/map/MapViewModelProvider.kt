/*
 * Function object that builds the MapViewModel for an activity through createViewModel. It uses
 * the activity's ViewModelStore and DI scope, and passes through the optional qualifier and
 * parameters. The extras producer is called on each invoke rather than at construction.
 */
package com.prisavex.online.map

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import app.newhouse.detail.MapViewModel
import di.ParametersHolder
import di.Qualifier
import di.getScope
import viewmodel.ext.createViewModel

class MapViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MapViewModel {
    override fun invoke(): MapViewModel {
        return createViewModel(
            clazz = MapViewModel::class,
            vmStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getScope(),
            parameters = parameters
        )
    }
}
