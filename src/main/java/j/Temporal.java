package j$.time.temporal;

import j$.time.LocalDate;

/**
 * Framework-level interface defining read-write access to a temporal object,
 * such as a date, time, offset or some combination of these.
 * <p>
 * See {@link TemporalAccessor} for the read-only counterpart.
 */
public interface Temporal extends TemporalAccessor {

    /**
     * Returns an adjusted object, letting the given date perform the adjustment.
     *
     * @param localDate the date used to adjust this object, not null
     * @return the adjusted object, not null
     */
    default Temporal i(LocalDate localDate) {
        // The date decides how this object is adjusted; this method only delegates to it.
        return localDate.e(this);
    }

    /**
     * Returns an object of the same type as this object with the specified field altered.
     *
     * @param lValue  the new value of the field in the result
     * @param field  the field to set in the result, not null
     * @return an object of the same type with the specified field set, not null
     */
    Temporal with(long lValue, o field);

    /**
     * Returns an object of the same type as this object with the specified period added.
     *
     * @param amountToAdd the amount of the specified unit to add
     * @param unit the unit of the period to add, not null
     * @return an object of the same type with the specified period added, not null
     */
    Temporal plus(long amountToAdd, q unit);

    /**
     * Returns an object of the same type as this object with the specified period subtracted.
     * <p>
     * This adds the negated amount; {@code Long.MIN_VALUE} is handled by adding
     * {@code Long.MAX_VALUE} and then one more unit.
     *
     * @param amountToSubtract the amount of the specified unit to subtract
     * @param unit the unit of the period to subtract, not null
     * @return an object of the same type with the specified period subtracted, not null
     */
    default Temporal minus(long amountToSubtract, q unit) {
        // Negating Long.MIN_VALUE overflows back to Long.MIN_VALUE, which would add instead of
        // subtract. The amount is therefore split into Long.MAX_VALUE plus one more unit.
        return (amountToSubtract == Long.MIN_VALUE ? plus(Long.MAX_VALUE, unit).plus(1, unit) : plus(-amountToSubtract, unit));
    }

    /**
     * Calculates the amount of time until another temporal in terms of the specified unit.
     *
     * @param endExclusive  the end temporal, not null
     * @param unit  the unit to measure the amount in, not null
     * @return the amount of time between this temporal object and the specified one
     *  in terms of the unit
     */
    long until(Temporal endExclusive, q unit);
}
