/*
 * Holds no members, so it defines no graph-wide navigation actions.
 */
package com.daldara.visitintelligence;

public class NavGraphDirections {
}
