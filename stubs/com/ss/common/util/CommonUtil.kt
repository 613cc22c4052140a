/* Stand-in for the maker's utilities, which no registry serves. */
package com.ss.common.util

import kotlin.random.Random

object CommonUtil {
    /** A random int in [min, max). */
    fun getRandom(max: Int, min: Int): Int = Random.nextInt(min, max)
}
