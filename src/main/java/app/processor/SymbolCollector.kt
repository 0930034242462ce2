/*
 * An annotation processor that keeps three sets of names per instance and returns false from
 * process, so it claims no annotations in any round.
 */
package app.processor

import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.element.TypeElement

class SymbolCollector : AbstractProcessor() {

    private val seenNames = HashSet<String>()
    private val foundViews = HashSet<String>()
    private val pendingNames = HashSet<String>()

    override fun process(annotations: MutableSet<out TypeElement>, roundEnv: RoundEnvironment): Boolean {
        return false
    }

    companion object
}
