/*
 * Decides expiry from an install date and the current time under one of three limit types: no
 * limit, a maximum number of days, or a fixed expiry date. New policies are dismissible, with no
 * limit, a 30-day allowance and an empty message, so isExpired returns false until setLimitType
 * chooses another type.
 */
package app.ui;

import java.util.Calendar;

public class ExpiryPolicy {
    public ExpiryPolicy() {
        setDismissible(true);
        setLimitType(LimitType.NONE);
        limitDays = 30;
        message = "";
    }

    /**
     * Compute the number of days between an Earlier date and a Later date.
     * @param earlier The date with an earlier value
     * @param later The date with a larger (later) value
     * @return The number of days between the two dates
     */
    public static long daysBetween(Calendar earlier, Calendar later) {
        long daysBetween = 0;
        // Works on a clone so the caller's calendar is not advanced. Counting whole calendar days
        // until the clone is no longer before later rounds any partial day up: a later one day and
        // one hour after earlier gives 2, and a later that is not after earlier gives 0.
        Calendar earlierClone = (Calendar)earlier.clone();
        while (earlierClone.before(later)) {
            earlierClone.add(Calendar.DATE, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    public boolean hasLimit() {
        return limitType != LimitType.NONE;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isExpired(Calendar installDate, Calendar now) {
        boolean isExpired = false;
        switch(limitType) {
            case TIME_LIMIT_DAYS:
                long daysBetween = daysBetween(installDate, now);
                // Strictly greater: with limitDays 30, a count of 30 is not yet expired and 31 is.
                isExpired = (daysBetween > limitDays);
                break;
            case EXPIRY_DATE:
                isExpired = now.after(expiryDate);
                break;
        }
        return isExpired;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setExpiryDate(Calendar codeExpires) {
        this.expiryDate = codeExpires;
    }

    public void setLimitType(LimitType aType) {
        this.limitType = aType;
    }

    public void setCode(String codePhrase) {
        this.code = codePhrase;
    }

    public void setMessage(String userMessage) {
        // Null becomes an empty string, so getMessage never returns null.
        this.message = (userMessage == null) ? "" : userMessage;
    }

    public void setLimitDays(int days) {
        this.limitDays = days;
    }

    public void setDismissible(boolean canUserDismiss) {
        this.dismissible = canUserDismiss;
    }

    private Calendar expiryDate;
    private LimitType limitType;
    private int limitDays;
    private boolean dismissible;
    private String code;
    private String message;
}
