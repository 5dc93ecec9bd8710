package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import com.cynovio.android.util.Validate;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The level of priority assigned to the log: DEBUG, INFO, WARN, ERROR, FATAL and NONE, in increasing order of
 * priority.
 */
public class LogLevel {

    /**
     * Must be declared before the level constants: static fields initialize in textual order, and
     * each constructor registers itself here.
     */
    private static final ConcurrentMap<String, LogLevel> LEVEL_REGISTRY = new ConcurrentHashMap<>();

    /**
     * Prints the log at the DEBUG level. This level is used for debugging when developing apps.
     */
    public static final LogLevel DEBUG = new LogLevel("DEBUG", 0);

    /**
     * Prints the log at the INFO level. This level is used to print important information that is not an error.
     */
    public static final LogLevel INFO = new LogLevel("INFO", 1);

    /**
     * Prints the log at the WARN level. This level is used to print the error after checking if it's not a fatal error.
     */
    public static final LogLevel WARN = new LogLevel("WARN", 2);

    /**
     * Prints the log at the ERROR level. This level is used to print errors without causing the app to terminate.
     */
    public static final LogLevel ERROR = new LogLevel("ERROR", 3);

    /**
     * Prints the log at the FATAL level. This level is used to print the error that may cause the app to terminate.
     */
    public static final LogLevel FATAL = new LogLevel("FATAL", 4);

    /**
     * Prints no logs.
     */
    public static final LogLevel NONE = new LogLevel("NONE", 5);

    private final String levelName;

    private final int levelPriority;

    /**
     * Names must be non-empty and priorities non-negative. A duplicate name throws, so each name
     * has exactly one instance.
     */
    private LogLevel(@NonNull String levelName, int levelPriority) {
        Validate.notNullOrEmpty(levelName, "Name cannot be null or empty.");
        if (levelPriority < 0) {
            throw new IllegalArgumentException("Priority must not be less than zero.");
        }

        this.levelName = levelName;
        this.levelPriority = levelPriority;
        if (LEVEL_REGISTRY.putIfAbsent(levelName, this) != null) {
            throw new IllegalStateException("Level " + levelName + " has already benn defined.");
        }
    }

    /**
     * Converts the specified name string to LogLevel. If you specify the unregistered level name to the parameter, the
     * defaultLevel value is returned.
     *
     * @param name         Level name
     * @param defaultLevel The level to be returned if the level name string is not registered
     * @return LogLevel
     */
    @NonNull
    public static LogLevel toLevel(@NonNull String name, @NonNull LogLevel defaultLevel) {
        // Lookup uppercases its input, so "warn" finds WARN. Unlike valueOf, an unknown name
        // returns defaultLevel instead of throwing.
        LogLevel logLevel = LEVEL_REGISTRY.get(name.toUpperCase());
        if (logLevel == null) {
            logLevel = defaultLevel;
        }

        return logLevel;
    }

    /**
     * Returns the LogLevel object with the specified name.
     *
     * @param name Level name
     * @return LogLevel
     * @throws IllegalArgumentException Thrown if the name is an unknown level
     */
    @NonNull
    public static LogLevel valueOf(@NonNull String name) {
        LogLevel logLevel = LEVEL_REGISTRY.get(name.toUpperCase());
        if (logLevel == null) {
            throw new IllegalArgumentException("Unknown level constant [" + name + "].");
        }

        return logLevel;
    }

    /**
     * Converts all registered levels to an array (LogLevel) and returns it.
     *
     * @return Levels
     */
    public static LogLevel[] values() {
        Collection<LogLevel> entries = LEVEL_REGISTRY.values();

        // ConcurrentHashMap iteration order is unspecified, so the array is not in priority order.
        return entries.toArray(new LogLevel[entries.size()]);
    }

    @Override
    public boolean equals(Object obj) {
        // 객체 null 체크 및 타입 확인
        if (null == obj) return false;
        if (getClass() != obj.getClass()) return false;

        // 동일 객체 처리
        if (this == obj) return true;

        LogLevel other = (LogLevel) obj;

        return this.levelName.equals(other.levelName) && this.levelPriority == other.levelPriority;
    }

    @Override
    public int hashCode() {
        // Hashing on the name alone stays consistent with equals, since equal levels share a name.
        return levelName.hashCode();
    }

    /**
     * Gets whether the log level priority is lower than the log level specified.
     *
     * @param other Log level
     * @return Whether log level priority is lower than specified level.
     */
    public boolean isLessPriorityThan(@NonNull LogLevel other) {
        // The comparison is strict. INFO (1) is less than WARN (2); comparing WARN with WARN gives
        // false from both methods. NONE (5) outranks every other level.
        return this.levelPriority < other.levelPriority;
    }

    /**
     * Gets whether the log level priority is higher than the log level specified.
     *
     * @param other Log level
     * @return Whether log level priority is higher than specified level.
     */
    public boolean isMorePriorityThan(@NonNull LogLevel other) {
        return this.levelPriority > other.levelPriority;
    }

    /**
     * Gets the level name.
     *
     * @return The level name.
     */
    public String name() {
        return levelName;
    }

    /**
     * Gets the level priority.
     *
     * @return The level priority.
     */
    public int priority() {
        return levelPriority;
    }

    @Override
    public String toString() {
        return levelName;
    }
}
