/*
 * Builds log tags from a class's simple name, adding the prefix and shortening names that would
 * run past the length limit.
 */
package com.daldara.visitintelligence.util

import kotlin.reflect.KClass

private val LOG_PREFIX = ""
private val LOG_PREFIX_LENGTH = LOG_PREFIX.length
private val MAX_LOG_TAG_LENGTH = 23

// Shortens long class names so that the tag stays below MAX_LOG_TAG_LENGTH
fun makeLogTag(cls: KClass<*>): String {
    val builder = StringBuilder().append(LOG_PREFIX)
    var name = cls.simpleName
    if (name != null) {
        if (name.length > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            // Keeps one character fewer than the room left after the prefix.
            name = name.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1)
        }
    }

    // A null simple name, as for anonymous classes, is appended as the text "null".
    return builder.append(name).toString()
}
