/*
 * Checks SadpManager.isWeakPassword at the length limits of 8 and 16 characters, and with one kind
 * or two kinds of characters.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The activation password rule of the LAN activation screen: 8 to 16 characters of at least two kinds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SadpManagerTest {

    @Test
    public void weakPasswordsAreTooShortTooLongOrOfOneKind() {
        assertTrue(SadpManager.isWeakPassword(""));
        assertTrue(SadpManager.isWeakPassword("abc1234"));
        assertTrue(SadpManager.isWeakPassword("abcdefgh123456789"));
        assertTrue(SadpManager.isWeakPassword("abcdefgh"));
        assertTrue(SadpManager.isWeakPassword("12345678"));
        assertTrue(SadpManager.isWeakPassword("!!!!!!!!"));

        // Strong cases: any two of lowercase, uppercase, digits and symbols pass. Upper and lower
        // case count as separate kinds, and 16 characters is still allowed.
        assertFalse(SadpManager.isWeakPassword("abcd1234"));
        assertFalse(SadpManager.isWeakPassword("ABCD1234"));
        assertFalse(SadpManager.isWeakPassword("abcdEFGH"));
        assertFalse(SadpManager.isWeakPassword("abcd!efg"));
        assertFalse(SadpManager.isWeakPassword("abcdefgh12345678"));
    }
}
