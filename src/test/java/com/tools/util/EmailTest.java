/*
 * Feeds each sample address to both RegexUtil.isEmail and StringUtils.isEmail with one expected
 * answer, so the test fails on the first address where either validator disagrees.
 */
package com.tools.util;

import static org.junit.Assert.assertEquals;

import com.telrilio.base.utils.StringUtils;

import org.junit.Test;

/** RegexUtil.isEmail and StringUtils.isEmail agree on valid and invalid addresses. */
public class EmailTest {

    private static void check(boolean expected, String email) {
        // The address itself is the assertion message, so a failure names the input that broke.
        assertEquals(email, expected, RegexUtil.isEmail(email));
        assertEquals(email, expected, StringUtils.isEmail(email));
    }

    @Test
    public void validAddresses() {
        check(true, "ann@example.com");
        check(true, "ann.lee+tutor@mail.example.co.uk");
        check(true, "A_B-9@sub-domain.org");
    }

    @Test
    public void invalidAddresses() {
        // Both methods must answer false for null rather than throw.
        check(false, null);
        check(false, "");
        check(false, "ann");
        check(false, "ann@");
        check(false, "@example.com");
        // A domain without a dot, or whose last label has a single letter, must be rejected.
        check(false, "ann@example");
        check(false, "ann@example.c");
        check(false, "ann..lee@example.com");
        check(false, ".ann@example.com");
        check(false, "ann@-example.com");
        check(false, "ann lee@example.com");
        check(false, " ann@example.com");
        check(false, "ann@example..com");
    }
}
