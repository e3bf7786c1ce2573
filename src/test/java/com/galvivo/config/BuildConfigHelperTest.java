/*
 * Checks how BuildConfigHelper parses a bracketed, comma-separated list of key:value entries into
 * a map and reads typed values from it. One raw string is set before any test runs, and all tests
 * read the same parsed result. The tests cover dropping the outer brackets, trimming keys but not
 * values, splitting each entry at its first colon, skipping entries that have no colon, and what
 * each getter returns for a present, malformed or absent key.
 */
package com.galvivo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

/** BuildConfigHelper's rules on a raw config in the form CommonApplication gives it. */
public class BuildConfigHelperTest {

    /**
     * This runs once per class and not before each test, because the helper is static and a later
     * set would not be parsed again.
     */
    @BeforeClass
    public static void setRawConfig() {
        // Parsed once and cached: set before the first read, as CommonApplication does.
        BuildConfigHelper.setRawConfig("[flavorName:ttys, channelName:ttys, umengSwitch:true,"
                + " clearMode:false, cocosVersion:2, spaced: 4,"
                + " baseUrlData:http://data-server.example:8090/, nocolon, backupConfigUrl:]");
    }

    @Test
    public void wrappersDroppedAndKeysStripped() {
        Map<String, String> map = BuildConfigHelper.getConfigMap();
        // The lookup works by bare name, so the leading "[" must be gone from the first key.
        assertEquals("ttys", map.get("flavorName"));
        // Keys after ", " have their leading space stripped.
        assertEquals("ttys", BuildConfigHelper.getString("channelName"));
        // An entry with nothing after its colon maps to "", not null.
        assertEquals("", BuildConfigHelper.getStringOrNull("backupConfigUrl"));
        // Values keep their spaces.
        assertEquals(" 4", BuildConfigHelper.getString("spaced"));
    }

    @Test
    public void entrySplitsAtItsFirstColon() {
        // Only the first colon separates key from value, so the colons in the scheme and port stay
        // in the value.
        assertEquals("http://data-server.example:8090/", BuildConfigHelper.getStringOrNull("baseUrlData"));
    }

    @Test
    public void entryWithoutColonIsSkipped() {
        assertFalse(BuildConfigHelper.getConfigMap().containsKey("nocolon"));
        // Eight entries remain: flavorName, channelName, umengSwitch, clearMode, cocosVersion,
        // spaced, baseUrlData and backupConfigUrl.
        assertEquals(8, BuildConfigHelper.getConfigMap().size());
    }

    @Test
    public void typedReadsOfPresentAndAbsentKeys() {
        assertTrue(BuildConfigHelper.getBoolean("umengSwitch"));
        assertFalse(BuildConfigHelper.getBoolean("clearMode"));
        // Any text other than true, such as "ttys", reads as false rather than null.
        assertFalse(BuildConfigHelper.getBoolean("channelName"));
        // For an absent key, getBoolean and getInteger give null, getString gives "" and
        // getStringOrNull gives null.
        assertNull(BuildConfigHelper.getBoolean("missing"));
        assertEquals(Integer.valueOf(2), BuildConfigHelper.getInteger("cocosVersion"));
        assertNull(BuildConfigHelper.getInteger("missing"));
        assertEquals("", BuildConfigHelper.getString("missing"));
        assertNull(BuildConfigHelper.getStringOrNull("missing"));
    }

    @Test(expected = NumberFormatException.class)
    public void integerWithLeadingSpaceDoesNotParse() {
        // The stored value is " 4", and its leading space makes integer parsing throw.
        BuildConfigHelper.getInteger("spaced");
    }
}
