/*
 * A process-wide on/off flag, off until something sets it.
 */
package com.cleversolutions.internal

object DebugLogger {
    var enabled = false
}
