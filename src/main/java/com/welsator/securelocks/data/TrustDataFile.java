/*
 * Root object of trust_data.json, mapping owner UUID strings to trust records in insertion order.
 */
package com.welsator.securelocks.data;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TrustDataFile {
    private Map<String, TrustRecord> owners = new LinkedHashMap<>();

    public Map<String, TrustRecord> owners() {
        return owners;
    }
}
