/*
 * Function object that resolves a ResidenceRepo from the held list on every invoke, possibly null.
 */
package com.prisavex.online.map

import app.util.resolve
import repository.ResidenceRepo

class GardenListProvider(private val list: List<*>) : () -> ResidenceRepo? {
    override fun invoke(): ResidenceRepo? {
        return resolve(ResidenceRepo::class, list)
    }
}
