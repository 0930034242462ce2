/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package app.hash

import java.security.MessageDigest

fun String.md5(): String {
    val digest = MessageDigest.getInstance("MD5")
    val hash = digest.digest(this.toByteArray(Charsets.UTF_8))
    val hexString = StringBuilder(hash.size * 2)
    for (b in hash) {
        // Masking with 0xff maps negative bytes into 00 to ff.
        val hex = Integer.toHexString(0xff and b.toInt())
        if (hex.length < 2) {
            hexString.append("0")
        }
        hexString.append(hex)
    }
    return hexString.toString()
}
