package app.di

import app.entity.EntityProvider

/**
 * Built once when this file loads and shared by every dataModule() call.
 */
private val instance: bl.a_2 = hl.b_2.b(false, DataModule, 1, null)

/**
 * The receiver is unused, so every EntityProvider gets the same instance.
 */
fun EntityProvider.dataModule(): bl.a_2 {
    return instance
}
