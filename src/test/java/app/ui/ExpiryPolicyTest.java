/*
 * Tests of ExpiryPolicy.isExpired, which compares an install date with a current date under a day
 * limit, a fixed expiry date and no limit at all. Each test checks one date on either side of the
 * limit.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class ExpiryPolicyTest {
    private static Calendar date(int year, int month, int day) {
        // Every date is set at 10:00, so both dates in a comparison share the time of day, and
        // only whole days separate them.
        return new GregorianCalendar(year, month, day, 10, 0);
    }

    @Test
    public void trialByDaysExpiresAfterTheLimitHasPassed() {
        ExpiryPolicy policy = new ExpiryPolicy();
        policy.setLimitType(LimitType.TIME_LIMIT_DAYS);
        policy.setLimitDays(30);
        Calendar installed = date(2026, Calendar.JANUARY, 1);
        // January 31 is 30 days after January 1, so it is still inside the limit. February 1 is 31
        // days after and has expired.
        assertFalse(policy.isExpired(installed, date(2026, Calendar.JANUARY, 31)));
        assertTrue(policy.isExpired(installed, date(2026, Calendar.FEBRUARY, 1)));
    }

    @Test
    public void trialByDateExpiresAfterTheDate() {
        ExpiryPolicy policy = new ExpiryPolicy();
        policy.setLimitType(LimitType.EXPIRY_DATE);
        policy.setExpiryDate(date(2026, Calendar.JUNE, 1));
        Calendar installed = date(2026, Calendar.JANUARY, 1);
        // May 31 falls before the June 1 expiry date and June 2 falls after it. The expiry day
        // itself is not tested.
        assertFalse(policy.isExpired(installed, date(2026, Calendar.MAY, 31)));
        assertTrue(policy.isExpired(installed, date(2026, Calendar.JUNE, 2)));
    }

    @Test
    public void noLimitNeverExpires() {
        ExpiryPolicy policy = new ExpiryPolicy();
        // A new policy has no limit, so it does not expire even 26 years after install.
        assertFalse(policy.hasLimit());
        assertFalse(policy.isExpired(date(2000, Calendar.JANUARY, 1), date(2026, Calendar.JANUARY, 1)));
    }
}
