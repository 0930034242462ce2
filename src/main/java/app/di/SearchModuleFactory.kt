/*
 * Lets callers get the search module by passing the component as an argument.
 */
package app.di

import app.devmode.BottomNavComponent

fun searchModule(component: BottomNavComponent) =
    component.searchModule()
