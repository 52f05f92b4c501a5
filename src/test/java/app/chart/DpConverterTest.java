/*
 * Runs under Robolectric at xhdpi, where density is 2, so 4 dp must convert to exactly 8 pixels.
 */
package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DpConverterTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void roundsToWholePixelsAtTheScreensDensity() {
        assertEquals(8f, DpConverter.dp(4), 0f);
    }
}
