/*
 * Builds random strings of digits and ASCII letters from one generator seeded with the current
 * time.
 */
package app.hash

import kotlin.random.Random

private val random: Random = Random(System.currentTimeMillis())

private const val randomText = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"


/**
 * Zero length gives an empty string, and a negative length throws in StringBuilder.
 */
fun randomString(length: Int): String {
    val stringBuilder = StringBuilder(length)
    repeat(length) {
        stringBuilder.append(randomText[random.nextInt(randomText.length)])
    }
    return stringBuilder.toString()
}
