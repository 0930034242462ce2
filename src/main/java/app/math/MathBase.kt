package app.math

/**
 * Base of the math helper classes (FloatMath); it adds no members.
 */
open class MathBase
