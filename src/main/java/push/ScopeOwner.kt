package push

import app.di.provideDataModule

class ScopeOwner : app.util.ScopeOwner{
    /**
     * A getter, so provideDataModule() is called on every access to scope.
     */
    override val scope get() = provideDataModule()
}
