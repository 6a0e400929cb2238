/*
 * Converts seconds to whole milliseconds and drops any fraction: 1.5 gives 1500, and 0.0015 gives
 * 1.
 */
package club.dalvevan.biblioteka_pl.usecases.library.basicextensions

fun getSecToMs(seconds: Float): Long = (seconds * 1000).toLong()
