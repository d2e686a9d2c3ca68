/*
 * Holds one process-wide Jackson ObjectMapper, configured once in the static block and used for
 * JSON in both directions. Every caller of getMapper shares this instance, so changing its
 * configuration affects them all.
 */
package com.ixbeto.teamstuff.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.PropertyNamingStrategy;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public final class JsonMapper {

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(SerializationConfig.Feature.AUTO_DETECT_GETTERS, false); // for only @JSON annotated getters
        // Dates are written as text, not as numeric timestamps.
        mapper.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
        mapper.configure(DeserializationConfig.Feature.AUTO_DETECT_SETTERS, false); // for only @JSON annotated setters
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false); // don't fail on unknown
        // A lone JSON value is read as a one-element array or collection.
        mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        // Null properties are left out when writing.
        mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Java property names map to lowercase with underscores; for example, memberId becomes
        // member_id.
        mapper.setPropertyNamingStrategy(new PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy());
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }

}
