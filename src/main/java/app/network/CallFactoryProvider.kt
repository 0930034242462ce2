package app.network

import reflect.ext.CallFactory

interface CallFactoryProvider {
    val callFactory: CallFactory
}
