/*
 * Checks the account-format predicates of StringUtils and its comma splitting of a quality list.
 */
package com.alnora.mobile.hksc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void accountsAreTakenAsPhoneOrEmail() {
        // Login and registration accept a digits-only account; the profile update tells phones from e-mails.
        assertTrue(StringUtils.isNum("91234567"));
        assertFalse(StringUtils.isNum("9123 4567"));
        assertFalse(StringUtils.isNum(""));
        assertTrue(StringUtils.isPhone("91234567"));
        assertTrue(StringUtils.isPhone("13812345678"));
        // Seven digits is too short and a leading plus sign is rejected, while the 8- and 11-digit
        // numbers above pass.
        assertFalse(StringUtils.isPhone("1234567"));
        assertFalse(StringUtils.isPhone("+85291234567"));
        assertTrue(StringUtils.isEmail("chan.tai-man@mail.example.hk"));
        assertFalse(StringUtils.isEmail("chan@"));
        assertFalse(StringUtils.isEmail("91234567"));
        assertFalse(StringUtils.isEmail(null));
    }

    @Test
    public void qualityListIsSplitOnCommas() {
        // Spaces around items are trimmed and the empty piece between two commas is dropped,
        // leaving three entries; null yields an empty list rather than failing.
        assertEquals(Arrays.asList("auto", "720p", "480p"), StringUtils.getStringArray("auto, 720p,,480p"));
        assertTrue(StringUtils.getStringArray(null).isEmpty());
    }
}
