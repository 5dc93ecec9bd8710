package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The description of a API version.
 */
public final class ApiVersion {

    /**
     * Must stay above V1 to V3: static fields initialize in textual order, and each constructor
     * registers itself in this map.
     */
    private static final ConcurrentMap<String, ApiVersion> VERSION_REGISTRY = new ConcurrentHashMap<>();

    /**
     * API version v1.
     */
    public static final ApiVersion V1 = new ApiVersion("v1");

    /**
     * API version v2.
     */
    public static final ApiVersion V2 = new ApiVersion("v2");

    /**
     * API version v3.
     */
    public static final ApiVersion V3 = new ApiVersion("v3");

    private final String versionName;

    private ApiVersion(@NonNull String versionName) {
        this.versionName = versionName;
        // Only one instance may exist per exact name; defining the same name twice throws while
        // the class is loading.
        if (VERSION_REGISTRY.putIfAbsent(versionName, this) != null) {
            throw new IllegalStateException("API version " + versionName + " has already benn defined.");
        }
    }

    /**
     * Returns the ApiVersion object with the specified name.
     *
     * @param versionName Version name.
     * @return ApiVersion.
     * @throws IllegalArgumentException Thrown if the versionName is an unknown version.
     */
    @NonNull
    public static ApiVersion valueOf(@NonNull String versionName) {
        // The lookup lowercases its input, so "V2" finds v2. Versions are only found if they were
        // registered with lowercase names.
        ApiVersion version = VERSION_REGISTRY.get(versionName.toLowerCase());
        if (version == null) {
            throw new IllegalArgumentException("Unknown version constant [" + versionName + "].");
        }
        return version;
    }

    @Override
    public boolean equals(Object obj) {
        // 객체 null 체크 및 타입 확인
        if (null == obj) return false;
        // Exact class match, so equality holds only between two ApiVersion instances with the same
        // name.
        if (ApiVersion.class != obj.getClass()) return false;

        // 동일 객체 처리
        if (this == obj) return true;

        ApiVersion other = (ApiVersion) obj;

        return this.versionName.equals(other.versionName);
    }

    @Override
    public int hashCode() {
        return versionName.hashCode();
    }

    /**
     * Returns the version name.
     *
     * @return String
     */
    public String name() {
        return versionName;
    }

    @Override
    public String toString() {
        return versionName;
    }
}
