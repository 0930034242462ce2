package app.processor

import javax.annotation.processing.AbstractProcessor

class SymbolCollector : AbstractProcessor() {

    /**
     * Each set holds a name at most once, so repeated adds change nothing.
     */
    private val seenNames = HashSet<String>()
    private val foundViews = HashSet<String>()
    private val pendingNames = HashSet<String>()

    companion object
}
