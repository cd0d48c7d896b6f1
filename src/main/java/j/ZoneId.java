package j$.time;

import j$.time.temporal.TemporalAccessor;

import java.io.DataOutput;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * A time-zone ID, such as {@code Europe/Paris}.
 * <p>
 * There are two distinct types of ID:
 * <ul>
 * <li>Fixed offsets, represented by {@link ZoneOffset}
 * <li>Other IDs, such as region IDs or prefixed offsets like {@code UTC+01:00},
 *  represented by {@code x}
 * </ul>
 * A comparison of two IDs only examines the ID.
 */
public abstract class ZoneId implements Serializable {
    /**
     * Changing this value makes serialized streams written with the old value unreadable.
     */
    private static final long serialVersionUID = 8352817235686L;

    /**
     * A map of aliases. An alias is an identifier which is mapped to another
     * zone ID. For example, EST is mapped to -05:00.
     */
    public static final Map a_3;

    static {
    	// Map.ofEntries rejects duplicate keys and null values, so a repeated alias here fails
    	// class initialization. The last three aliases map to offset text rather than region IDs;
    	// because they start with '-', of() reads them as a ZoneOffset.
    	Map ALIAS_MAP1=Map.ofEntries(Map.entry("ACT", "Australia/Darwin"),
    			Map.entry("AET", "Australia/Sydney"),
    			Map.entry("AGT", "America/Argentina/Buenos_Aires"),
    			Map.entry("ART", "Africa/Cairo"),
    			Map.entry("AST", "America/Anchorage"),
    			Map.entry("BET", "America/Sao_Paulo"),
    			Map.entry("BST", "Asia/Dhaka"),
    			Map.entry("CAT", "Africa/Harare"),
    			Map.entry("CNT", "America/St_Johns"),
    			Map.entry("CST", "America/Chicago"),
    			Map.entry("CTT", "Asia/Shanghai"),
    			Map.entry("EAT", "Africa/Addis_Ababa"),
    			Map.entry("ECT", "Europe/Paris"),
    			Map.entry("IET", "America/Indiana/Indianapolis"),
    			Map.entry("IST", "Asia/Kolkata"),
    			Map.entry("JST", "Asia/Tokyo"),
    			Map.entry("MIT", "Pacific/Apia"),
    			Map.entry("NET", "Asia/Yerevan"),
    			Map.entry("NST", "Pacific/Auckland"),
    			Map.entry("PLT", "Asia/Karachi"),
    			Map.entry("PNT", "America/Phoenix"),
    			Map.entry("PRT", "America/Puerto_Rico"),
    			Map.entry("PST", "America/Los_Angeles"),
    			Map.entry("SST", "Pacific/Guadalcanal"),
    			Map.entry("VST", "Asia/Ho_Chi_Minh"),

                Map.entry("EST", "-05:00"),
                Map.entry("MST", "-07:00"),
                Map.entry("HST", "-10:00"));
    	// This map is public, so the wrapper makes writes through a_3 fail.
    	a_3 = Collections.unmodifiableMap(ALIAS_MAP1);
    };

    /**
     * Obtains an instance of {@code ZoneId} from a temporal object.
     * <p>
     * The conversion obtains the zone using the query {@code j$.time.temporal.p.e}.
     *
     * @param temporal  the temporal object to convert, not null
     * @return the zone ID, not null
     * @throws b if unable to convert to a {@code ZoneId}
     */
    public static ZoneId from(TemporalAccessor temporal) {
        // The query returns null when the temporal carries no zone. That case is reported as b,
        // with the temporal's type named in the message.
        ZoneId obj = (ZoneId) temporal.query(j$.time.temporal.p.e);
        if (obj == null) {
            throw new b("Unable to obtain ZoneId from TemporalAccessor: " +
                    temporal + " of type " + temporal.getClass().getName());
        }
        return obj;
    }

    /**
     * Parses an ID made of a prefix of the given length, optionally followed
     * by an offset starting with '+' or '-'; anything else is read as a region ID.
     */
    public static ZoneId T(String zoneId, int from, boolean checkAvailable) {
        // The prefix is the first `from` characters. For example, "UTC+01:00" with from = 3 gives
        // "UTC".
        String id = zoneId.substring(0, from);
    	// A bare prefix such as "UTC" becomes a zero offset whose ID is the prefix alone.
    	if(zoneId.length() == from) {
            return ofOffset(id, ZoneOffset.UTC);
        } else 
        if(zoneId.charAt(from) == '+' || zoneId.charAt(from) == '-') {
        	try{
        		// The offset text begins at the sign, for example "+01:00". A parse failure is
        		// rethrown as b carrying the full ID and the original cause.
        		ZoneOffset offset = ZoneOffset.X(zoneId.substring(from));
        		return(offset == ZoneOffset.UTC) ? ofOffset(id, ZoneOffset.UTC) : ofOffset(id, offset);
        	}
        	catch(b od){
                throw new b("Invalid ID for offset-based ZoneId: "+zoneId,od);
        	}
        }
        else {
        	// Any other character after the prefix sends the whole string to region lookup, so
        	// "GMT0" is resolved as a region ID.
        	return x.W(zoneId,checkAvailable);
        }
    }
    
    //-----------------------------------------------------------------------
    /**
     * Gets the system default time-zone.
     * <p>
     * The ID of the default {@link TimeZone} is first looked up in the alias map
     * {@link #a_3}; if it is an alias, the mapped ID is used instead.
     *
     * @return the zone ID, not null
     * @throws b if the zone ID has an invalid format
     */
    public static ZoneId systemDefault() {
    	String zoneId = TimeZone.getDefault().getID();
        Objects.requireNonNull(zoneId, "zoneId");
        Objects.requireNonNull(a_3, "aliasMap");
        // Aliases are resolved only here, not in of(). For example, a default of "EST" becomes
        // "-05:00" and yields a ZoneOffset.
        String id=(String) a_3.get(zoneId);
        if(id==null)id=zoneId;
        return of(id,true);
    }

    //-----------------------------------------------------------------------
    /**
     * Obtains an instance of {@code ZoneId} wrapping an offset.
     * <p>
     * If the prefix is "GMT", "UTC", or "UT" a {@code ZoneId} with the
     * prefix and the non-zero offset is returned.  If the prefix is empty
     * {@code ""} the {@code ZoneOffset} is returned.
     *
     * @param prefix  the time-zone ID, not null
     * @param offset  the offset, not null
     * @return the zone ID, not null
     * @throws IllegalArgumentException if the prefix is not one of
     * "GMT", "UTC", or "UT"
     * @throws NullPointerException if the prefix or offset is null
     */
    public static ZoneId ofOffset(String prefix, ZoneOffset offset) {
        Objects.requireNonNull(prefix, "prefix");
        Objects.requireNonNull(offset, "offset");
        // An empty prefix returns the offset itself, with no x wrapper.
        if (prefix.length() == 0) {
            return offset;
        }

        if (!prefix.equals("GMT") && !prefix.equals("UTC") && !prefix.equals("UT")) {
            throw new IllegalArgumentException("prefix should be GMT, UTC or UT, is: " + prefix);
        }

        // normalize UTC/GMT/UT prefix
        String id;
        // When offset.b is zero the ID is the prefix alone. Otherwise c_3 is appended, so each
        // prefix and offset pair yields one ID.
        if (offset.b != 0) {
            id = prefix.concat(offset.c_3);
        } else {
            id = prefix;
        }
        // The x wraps the normalized ID together with rules built from this fixed offset.
        return new x(id, new j$.time.zone.f(offset));
    }

    //-----------------------------------------------------------------------
    /**
     * Obtains an instance of {@code ZoneId} using its ID.
     * <p>
     * IDs of at most one character, or starting with '+' or '-', are parsed as
     * a {@link ZoneOffset}. IDs starting with "UTC", "GMT" or "UT" are parsed
     * as prefixed offsets. All other IDs are treated as region IDs.
     *
     * @param zoneId  the time-zone ID, not null
     * @param logical  passed on when resolving region IDs
     * @return the zone ID, not null
     * @throws b if the zone ID has an invalid format
     */
    public static ZoneId of(String zoneId, boolean logical) {
    	Objects.requireNonNull(zoneId, "zoneId");
        // Order matters here. "UTC" and "GMT" must be tested before "UT", because "UTC" also
        // starts with "UT". Otherwise "UTC+01:00" would be split after two characters, leaving
        // "C+01:00" to be read as a region ID. An empty ID goes to ZoneOffset.X.
        if (zoneId.length() <= 1 || zoneId.startsWith("+") || zoneId.startsWith("-")) {
            return ZoneOffset.X(zoneId);
        } else if (zoneId.startsWith("UTC") || zoneId.startsWith("GMT")) {
            return T(zoneId, 3, logical);
        } else if (zoneId.startsWith("UT")) {
            return T(zoneId, 2, logical);
        }
        return x.W(zoneId, logical);
    }

    //-----------------------------------------------------------------------
    /**
     * Only {@link ZoneOffset} and {@code x} may extend this class.
     */
    public ZoneId() {
        // The check requires the exact class, so any further subclass fails at construction, even
        // one of ZoneOffset.
        if (getClass() != ZoneOffset.class && getClass() != x.class) {
            throw new AssertionError("Invalid subclass");
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the unique time-zone ID.
     * <p>
     * This ID uniquely defines this object.
     *
     * @return the time-zone unique ID, not null
     */
    public abstract String getId();

    /**
     * Gets the time-zone rules for this ID allowing calculations to be performed.
     *
     * @return the rules, not null
     */
    public abstract j$.time.zone.f getRules();

    //-----------------------------------------------------------------------
    /**
     * Checks if this time-zone ID is equal to another time-zone ID.
     * <p>
     * The comparison is based on the ID.
     *
     * @param obj  the object to check, null returns false
     * @return true if this is equal to the other time-zone ID
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ZoneId) {
            ZoneId other = (ZoneId) obj;
            // Equality depends only on the ID, so hashCode must keep hashing that same ID.
            return getId().equals(other.getId());
        }
        return false;
    }

    /**
     * A hash code for this zone ID.
     *
     * @return a suitable hash code
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    //-----------------------------------------------------------------------
    /**
     * Outputs this zone as a {@code String}, using the ID.
     *
     * @return a string representation of this time-zone ID, not null
     */
    @Override
    public String toString() {
        return getId();
    }

    /**
     * Replaces this zone with a serialization delegate of type 7.
     *
     * @return the instance of {@code t}, not null
     */
    private Object writeReplace() {
        // Instances are always written through t with type byte 7. The matching readObject below
        // rejects streams that bypass the delegate.
        return new t((byte) 7, this);
    }

    /**
     * Rejects direct deserialization; instances are read through the serialization delegate.
     * @throws InvalidObjectException always
     */
    private void readObject(ObjectInputStream s) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }

    public abstract void write(DataOutput out) throws IOException;

}
