/*
 * Pairs an optional storage volume path with a directory chosen on it.
 */
package music.scanning

data class Choice(val volume: String?, val directory: String)
