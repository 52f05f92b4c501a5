/*
 * Declares an empty final utility class that has no members or behavior.
 */
package com.daldara.visitintelligence.util;

public final class IdsKt {}
