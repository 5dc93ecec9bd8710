package com.cynovio.android.push.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.cynovio.android.util.ObjectUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification 표시를 위한 정보를 제공하기 위한 클래스입니다.
 */
public class CynoVioNotificationOptions {
    /**
     * The constant NOT_CONFIGURED.
     */
    public static final int NOT_CONFIGURED = Integer.MIN_VALUE;

    private final int priority;
    @DrawableRes
    private final int smallIcon;
    @ColorInt
    private final int color;

    @ColorInt
    private final int lightColor;
    private final int lightOnMs;
    private final int lightOffMs;

    @Nullable
    private final Uri sound;
    @Nullable
    private final long[] vibratePattern;
    private final boolean vibrationEnabled;
    private final boolean foregroundEnabled;
    private final boolean badgeEnabled;

    /**
     * Fields are copied at build time, except vibratePattern: the same array reference is kept.
     * Changing that array later also changes this instance and anything built from it.
     */
    public CynoVioNotificationOptions(Builder builder) {
        this.priority = builder.priority;
        this.smallIcon = builder.smallIcon;
        this.color = builder.color;
        this.lightColor = builder.lightColor;
        this.lightOnMs = builder.lightOnMs;
        this.lightOffMs = builder.lightOffMs;
        this.sound = builder.sound;
        this.vibratePattern = builder.vibratePattern;
        this.vibrationEnabled = builder.vibrationEnabled;
        this.foregroundEnabled = builder.foregroundEnabled;
        this.badgeEnabled = builder.badgeEnabled;
    }

    /**
     * From json object.
     *
     * @param jsonObject the json object
     * @throws JSONException the json exception
     */
    public CynoVioNotificationOptions(@NonNull JSONObject jsonObject) throws JSONException {
        // Every missing numeric key becomes NOT_CONFIGURED, priority included. A JSON object
        // without "priority" therefore gives Integer.MIN_VALUE, while a new Builder gives 1, so
        // the two defaults are not the same.
        this.priority = jsonObject.optInt("priority", NOT_CONFIGURED);

        this.smallIcon = jsonObject.optInt("smallIcon", NOT_CONFIGURED);
        this.color = jsonObject.optInt("color", NOT_CONFIGURED);

        this.lightColor = jsonObject.optInt("lightColor", NOT_CONFIGURED);
        this.lightOnMs = jsonObject.optInt("lightOnMs", NOT_CONFIGURED);
        this.lightOffMs = jsonObject.optInt("lightOffMs", NOT_CONFIGURED);

        // These boolean defaults match the Builder's: vibration on, foreground off, badge on.
        this.vibrationEnabled = jsonObject.optBoolean("vibrationEnabled", true);
        this.foregroundEnabled = jsonObject.optBoolean("foregroundEnabled", false);
        this.badgeEnabled = jsonObject.optBoolean("badgeEnabled", true);

        JSONArray jsonArray = jsonObject.optJSONArray("vibratePattern");
        long[] vibratePattern = null;
        if (jsonArray != null) {
            final int npatterns = jsonArray.length();
            vibratePattern = new long[npatterns];
            for (int i = 0; i < npatterns; i++) {
                // A non-numeric element throws JSONException, and the whole constructor fails. An
                // empty array gives a zero-length pattern, not null.
                vibratePattern[i] = jsonArray.getLong(i);
            }
        }

        this.vibratePattern = vibratePattern;

        // A missing "sound" key leaves sound null. toJSONObject omits the key when sound is null,
        // so a null sound round-trips.
        String soundString = jsonObject.optString("sound", null);
        this.sound = soundString != null ? Uri.parse(soundString) : null;
    }

    /**
     * New default options. Builder 생성 시 각 필드별 기본값 설정
     * <ul>
     *     <li>{@link Builder#setPriority(int)}: 1</li>
     *     <li>{@link Builder#setSmallIcon(int)}: 없음</li>
     *     <li>{@link Builder#setColor(int)}: 없음</li>
     *     <li>{@link Builder#setSound(Uri)}: 없음</li>
     *     <li>{@link Builder#setLights(int, int, int)}: 설정되지 않음</li>
     *     <li>{@link Builder#setVibratePattern(long[])}: 없음</li>
     *     <li>{@link Builder#enableVibration(boolean)}: {@code true}</li>
     *     <li>{@link Builder#enableForeground(boolean)}: {@code false}, 포어그라운드 동작 비활성</li>
     *     <li>{@link Builder#enableBadge(boolean)}: {@code true}. 배지 기능 활성</li>
     * </ul>
     *
     * @return the options
     */
    @NonNull
    public static CynoVioNotificationOptions newDefaultOptions() {
        /* 기본값을 적용한 Builder를 사용하여 생성한다. */
        return new Builder().build();
    }

    /**
     * 현재 옵션값을 기준으로 Builder 를 새로 생성합니다.
     * Builder 안의 각 필드로 설정된 정보가 복사되어 수정 가능한 상태가 됩니다.
     * 값을 설정하여 새로 {@link CynoVioNotificationOptions} 객체를 생성할 수 있습니다..
     *
     * @return the builder
     */
    @NonNull
    public Builder buildUpon() {
        // Copies all eleven fields back into a fresh Builder. A new field has to be added here and
        // also in equals, hashCode, toJSONObject, the JSON constructor and toString, or it is lost
        // or ignored.
        return new Builder()
                .setPriority(getPriority())

                .setColor(getColor())
                .setSmallIcon(getSmallIcon())
                .setSound(getSound())

                .setLights(getLightColor(), getLightOnMs(), getLightOffMs())
                .setVibratePattern(getVibratePattern())

                .enableVibration(isVibrationEnabled())
                .enableBadge(isBadgeEnabled())
                .enableForeground(isForegroundEnabled());
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CynoVioNotificationOptions)) {
            return false;
        }

        CynoVioNotificationOptions that = (CynoVioNotificationOptions) o;
        // The vibrate pattern is compared by content, so two separate arrays holding the same
        // values are equal.
        return this.priority == that.priority
                && this.smallIcon == that.smallIcon
                && this.color == that.color
                && this.lightColor == that.lightColor
                && this.lightOnMs == that.lightOnMs
                && this.lightOffMs == that.lightOffMs
                && ObjectUtil.equals(this.sound, that.sound)
                && (vibratePattern == null ? that.vibratePattern == null : Arrays.equals(this.vibratePattern, that.vibratePattern))
                && this.vibrationEnabled == that.vibrationEnabled
                && this.foregroundEnabled == that.foregroundEnabled
                && this.badgeEnabled == that.badgeEnabled;
    }

    /**
     * Gets color.
     *
     * @return the color
     */
    @ColorInt
    public int getColor() {
        return this.color;
    }

    /**
     * Gets light color.
     *
     * @return the light color
     */
    @ColorInt
    public int getLightColor() {
        return this.lightColor;
    }

    /**
     * Gets light off ms.
     *
     * @return the light off ms
     */
    public int getLightOffMs() {
        return this.lightOffMs;
    }

    /**
     * Gets light on ms.
     *
     * @return the light on ms
     */
    public int getLightOnMs() {
        return this.lightOnMs;
    }

    /**
     * Gets priority.
     *
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Gets small icon.
     *
     * @return the small icon
     */
    @DrawableRes
    public int getSmallIcon() {
        return smallIcon;
    }

    /**
     * Gets sound.
     *
     * @return the sound
     */
    @Nullable
    public Uri getSound() {
        return this.sound;
    }

    /**
     * Gets vibrate pattern.
     *
     * @return the vibrate pattern
     */
    @Nullable
    public long[] getVibratePattern() {
        return this.vibratePattern;
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals. Arrays.hashCode hashes the pattern by content, so
        // equal options always give equal hashes.
        int result = this.priority;
        result = 31 * result + this.smallIcon;
        result = 31 * result + this.color;

        result = 31 * result + this.lightColor;
        result = 31 * result + this.lightOnMs;
        result = 31 * result + this.lightOffMs;

        result = 31 * result + (this.sound != null ? this.sound.hashCode() : 0);
        // the vibrate pattern hash is added without a multiplier
        result = result + (this.vibratePattern != null ? Arrays.hashCode(this.vibratePattern) : 0);

        result = 31 * result + (this.vibrationEnabled ? 1 : 0);
        result = 31 * result + (this.foregroundEnabled ? 1 : 0);
        result = 31 * result + (this.badgeEnabled ? 1 : 0);

        return 31 * result;
    }

    /**
     * Is badge enabled boolean.
     *
     * @return the boolean
     */
    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    /**
     * Is foreground enabled boolean.
     *
     * @return the boolean
     */
    public boolean isForegroundEnabled() {
        return foregroundEnabled;
    }

    /**
     * Is vibration enabled boolean.
     *
     * @return the boolean
     */
    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /**
     * To json object.
     *
     * @return the json object
     * @throws JSONException the json exception
     */
    @NonNull
    public JSONObject toJSONObject() throws JSONException {
        // NOT_CONFIGURED fields are written as -2147483648. The JSON constructor reads that back
        // to the same value, so unset fields survive a round trip.
        JSONObject jsonObject = new JSONObject()
                .put("priority", this.priority)
                .put("smallIcon", this.smallIcon)
                .put("color", this.color)
                .put("lightColor", this.lightColor)
                .put("lightOnMs", this.lightOnMs)
                .put("lightOffMs", this.lightOffMs)

                .put("vibrationEnabled", this.vibrationEnabled)
                .put("foregroundEnabled", this.foregroundEnabled)
                .put("badgeEnabled", this.badgeEnabled);

        if (this.vibratePattern != null) {
            // Arrays.toString gives text such as "[100, 200, 300]", which JSONArray parses back
            // into numbers. An empty pattern gives "[]" and round-trips as a zero-length array.
            JSONArray jsonArray = new JSONArray(Arrays.toString(this.vibratePattern));
            jsonObject.putOpt("vibratePattern", jsonArray);
        }

        if (this.sound != null) {
            jsonObject.putOpt("sound", this.sound.toString());
        }

        return jsonObject;
    }

    @NonNull
    @Override
    public String toString() {
        return "ToastNotificationOptions{" +
                "priority=" + priority +
                ", smallIcon=" + smallIcon +
                ", color=" + color +
                ", lightColor=" + lightColor +
                ", lightOnMs=" + lightOnMs +
                ", lightOffMs=" + lightOffMs +
                ", sound=" + sound +
                ", vibratePattern=" + Arrays.toString(vibratePattern) +
                ", vibrationEnabled=" + vibrationEnabled +
                ", foregroundEnabled=" + foregroundEnabled +
                ", badgeEnabled=" + badgeEnabled +
                '}';
    }

    /**
     * Notification 의 옵션을 설정하기 위한 Builder 클래스입니다.
     */
    public static class Builder {
        /**
         * Differs from the JSON constructor, where a missing priority is NOT_CONFIGURED instead of
         * 1.
         */
        private int priority = 1;

        /**
         * NOT_CONFIGURED (Integer.MIN_VALUE) marks a value as never set, separate from any real
         * resource id or color.
         */
        @DrawableRes
        private int smallIcon = CynoVioNotificationOptions.NOT_CONFIGURED;
        @ColorInt
        private int color = CynoVioNotificationOptions.NOT_CONFIGURED;

        @ColorInt
        private int lightColor = CynoVioNotificationOptions.NOT_CONFIGURED;
        private int lightOnMs = CynoVioNotificationOptions.NOT_CONFIGURED;
        private int lightOffMs = CynoVioNotificationOptions.NOT_CONFIGURED;

        @Nullable
        private Uri sound;
        @Nullable
        private long[] vibratePattern;

        /**
         * Keep these defaults in step with the optBoolean fallbacks in the JSON constructor.
         */
        private boolean vibrationEnabled = true;
        private boolean foregroundEnabled = false;
        private boolean badgeEnabled = true;

        /**
         * Builder 를 이용하여 새로운 Notification 옵션을 생성합니다.
         *
         * @return the toast notification options
         */
        public CynoVioNotificationOptions build() {
            // Each call builds a new instance from the current builder state, so one builder can
            // build several option sets. All of them share the builder's pattern array.
            return new CynoVioNotificationOptions(this);
        }

        /**
         * 배지 기능을 설정합니다.
         *
         * @param badge {@code true}: 배지 기능 활성, {@code false}: 비활성
         * @return the builder
         */
        public Builder enableBadge(boolean badge) {
            this.badgeEnabled = badge;
            return this;
        }

        /**
         * 포어그라운드 동작을 설정합니다.
         *
         * @param foreground {@code true}: 포어그라운드 동작 활성, {@code false}: 비활성
         * @return the builder
         */
        public Builder enableForeground(boolean foreground) {
            this.foregroundEnabled = foreground;
            return this;
        }

        /**
         * Vibration 설정 활성 유무를 설정합니다.
         *
         * @param enable {@code true}: Vibration 활성, {@code false}: 비활성
         * @return the builder
         */
        public Builder enableVibration(boolean enable) {
            this.vibrationEnabled = enable;
            return this;
        }

        /**
         * Notification 의 색상 설정합니다.
         *
         * @param color the color
         * @return the builder
         */
        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * 단말에서 알림 수신 시 LED 점등을 설정합니다.
         *
         * @param lightColor Light Color 를 설정합니다.
         * @param lightOnMs  점등 시간(밀리초)
         * @param lightOffMs 꺼짐 시간(밀리초)
         * @return the builder
         */
        public Builder setLights(@ColorInt int lightColor, int lightOnMs, int lightOffMs) {
            // All three light values are set together. buildUpon copies them as one group, even
            // when they are NOT_CONFIGURED.
            this.lightColor = lightColor;
            this.lightOnMs = lightOnMs;
            this.lightOffMs = lightOffMs;
            return this;
        }

        /**
         * Priority.
         *
         * @param priority Notification 의 우선 순위를 설정합니다.
         * @return the builder
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Notification 표시를 위한 소스 아이콘을 설정합니다.
         *
         * @param smallIcon the small icon
         * @return the builder
         */
        public Builder setSmallIcon(@DrawableRes int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        /**
         * Notification 표시를 위한 {@link Uri} 형태의 파일 위치를 설정합니다.
         *
         * @param sound the sound
         * @return the builder
         */
        public Builder setSound(@Nullable Uri sound) {
            this.sound = sound;
            return this;
        }

        /**
         * Notification 표시를 위한 사용자 지정 진동 패턴을 설정합니다.
         *
         * @param vibrationPattern the vibration pattern
         * @return the builder
         */
        public Builder setVibratePattern(@Nullable long[] vibrationPattern) {
            // The array is stored, not copied, and reaches the built options as the same
            // reference.
            this.vibratePattern = vibrationPattern;
            return this;
        }

        /**
         * App Resource 안에 위치한 파일을 이용하여 {@link Uri} 를 생성하여 설정합니다. <br>
         * RawRes 의 경우 Sound 사용에 적합합니다.
         *
         * @param context the context
         * @param rawResId the raw res id
         * @return the builder
         */
        public Builder setSound(@NonNull Context context, @RawRes int rawResId) {
            return setSound(new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .appendPath(String.valueOf(rawResId)).build());
        }
    }
}
