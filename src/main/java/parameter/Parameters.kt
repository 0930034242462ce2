package parameter

/**
 * Create an empty DefinitionParameters holder
 */
fun emptyParameters() = DefinitionParameters()

/**
 * Create DefinitionParameters holder, providing list of elements
 */
fun parametersOf(vararg parameters: Any): DefinitionParameters =
    DefinitionParameters(parameters.toMutableList())
