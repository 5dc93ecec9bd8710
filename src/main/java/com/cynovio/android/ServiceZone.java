package com.cynovio.android;

import androidx.annotation.Nullable;

/**
 * The service zone of the SDK servers.
 */
public enum ServiceZone {
    REAL;

    /**
     * Returns the zone with the given name, or the default value when no zone has that name.
     */
    public static ServiceZone toServiceZone(@Nullable String name, ServiceZone defaultValue) {
        for (ServiceZone zone : values()) {
            if (zone.name().equals(name)) {
                return zone;
            }
        }
        return defaultValue;
    }
}
