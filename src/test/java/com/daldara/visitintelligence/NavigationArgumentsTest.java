/*
 * Builds the generated navigation directions and args without shouldShowAll, and checks that two
 * separate instances compare equal, hash alike and print the flag as false.
 */
package com.daldara.visitintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import com.daldara.visitintelligence.expo.ExpoListFragmentArgs;
import com.daldara.visitintelligence.expo.OrgaListFragmentDirections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationArgumentsTest {
    // shouldShowAll is optional with the default false: directions and args that lack it compare,
    // hash and print as false
    @Test
    public void aMissingShouldShowAllCountsAsFalse() {
        // Each pair holds two separately made objects, so equality here is by value rather than
        // identity.
        Object[][] pairs = {
                {LoginFragmentDirections.toExpoList(), LoginFragmentDirections.toExpoList()},
                {OrgaListFragmentDirections.toExpoList(), OrgaListFragmentDirections.toExpoList()},
                {ExpoListFragmentArgs.fromBundle(new Bundle()), ExpoListFragmentArgs.fromBundle(new Bundle())},
        };
        for (Object[] pair : pairs) {
            assertEquals(pair[0], pair[1]);
            assertEquals(pair[0].hashCode(), pair[1].hashCode());
            // The greedy .*\{ strips everything up to the last brace, so a print like
            // Name{shouldShowAll=false} leaves shouldShowAll=false} whatever the class name.
            assertEquals("shouldShowAll=false}", pair[0].toString().replaceAll(".*\\{", ""));
        }
        assertFalse(ExpoListFragmentArgs.fromBundle(new Bundle()).getShouldShowAll());
    }
}
