/*
 * Holds a single newline constant used to end lines of text.
 */
package common

object ShellConstants {
    const val LINE_END = "\n"
}
