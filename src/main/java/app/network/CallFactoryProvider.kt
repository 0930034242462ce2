/*
 * Exposes a Moshi instance through its callFactory property.
 */
package app.network

import com.squareup.moshi.Moshi

interface CallFactoryProvider {
    val callFactory: Moshi
}
