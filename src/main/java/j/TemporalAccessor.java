package j$.time.temporal;

import java.util.Objects;

/**
 * Framework-level interface defining read-only access to a temporal object,
 * such as a date, time, offset or some combination of these.
 * <p>
 * Read-write access is provided through the {@link Temporal} interface.
 */
public interface TemporalAccessor {

    /**
     * Checks if this date-time can be queried for the specified field.
     *
     * @param field  the field to check
     * @return true if this date-time can be queried for the field, false if not
     */
    boolean isSupported(o field);

    //-----------------------------------------------------------------------
    /**
     * Gets the range of valid values for the specified field.
     * <p>
     * For a field of type {@link a} the field's own range is returned if the field
     * is supported; otherwise the field computes the range from this object.
     *
     * @param field  the field to query the range for, not null
     * @return the range of valid values for the field, not null
     * @throws r if the field is an unsupported {@link a}
     */
	default s range(o field) {
	    // A null field fails instanceof and reaches requireNonNull, so it throws
	    // NullPointerException rather than r. Fields that are not an a compute their own range
	    // from this object.
	    if (field instanceof a) {
	        if (isSupported(field) == true) {
	            // A supported a field always returns its own fixed range, regardless of this
	            // object's value.
	            return ((a) field).b_3;
	        }
	        throw new r(j$.time.c.a("Unsupported field: ", field));
	    }
	    Objects.requireNonNull(field, "field");
	    return field.z(this);
	}

    /**
     * Gets the value of the specified field as an {@code int}.
     * <p>
     * The value is read with {@link #getLong(o)} and checked against {@link #range(o)}.
     *
     * @param field  the field to get, not null
     * @return the value for the field
     * @throws r if the range of valid values for the field exceeds an {@code int}
     * @throws j$.time.b if the value is outside the range of valid values for the field
     */
	default int get(o field) {
	    s range = range(field);
	    if (!range.d()) {
	        throw new r("Invalid field " + field + " for get() method, use getLong() instead");
	    }
	    // The value is read only after the range check has passed.
	    long value = getLong(field);
	    if (!range.e(value)) {
	        throw new j$.time.b("Invalid value for " + field + " (valid values " + range + "): " + value);
	    }
	    // The narrowing cast relies on both checks above. Without them, a long beyond int would
	    // silently wrap.
	    return (int) value;
	}

    /**
     * Gets the value of the specified field as a {@code long}.
     *
     * @param field  the field to get, not null
     * @return the value for the field
     */
    public abstract long getLong(o field);

    //-----------------------------------------------------------------------
    /**
     * Queries this date-time using the specified query.
     * <p>
     * The queries {@code p.a}, {@code p.b} and {@code p.c} return {@code null};
     * any other query is invoked with this object.
     *
     * @param query the query to invoke, not null
     * @return the query result, null if not found
     */
    default Object query(j$.time.f query) {
        // The check compares by identity. These three queries return null without being invoked,
        // and all other queries receive this object.
        if (query == p.a || 
            query == p.b || 
            query == p.c) {
            return null;
        }
        return query.i(this);
    }

}
