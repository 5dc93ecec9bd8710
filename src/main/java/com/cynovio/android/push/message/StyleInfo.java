/*
 * Holds one flag, whether a push message's text is styled as HTML; it is read from message JSON by
 * the factory and carried between Android components as a single int in a parcel.
 */
package com.cynovio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The type Style info.
 */
public class StyleInfo implements Parcelable {
    private static final String KEY_USE_HTML_STYLE = "useHtmlStyle";

    public static final Creator<StyleInfo> CREATOR = new Creator<StyleInfo>() {
        @Override
        public StyleInfo createFromParcel(Parcel in) {
            return new StyleInfo(in);
        }

        @Override
        public StyleInfo[] newArray(int size) {
            return new StyleInfo[size];
        }
    };

    private boolean useHtml;

    @Nullable
    public static StyleInfo from(@Nullable JSONObject json) {
        if (json == null) {
            // A null JSON object gives null rather than a default instance, so callers must check
            // the result.
            return null;
        }

        // A missing or non-boolean key yields false.
        return new StyleInfo(json.optBoolean(KEY_USE_HTML_STYLE));
    }

    /**
     * Is use html.
     *
     * @return the boolean
     */
    public boolean isUseHtml() {
        return useHtml;
    }

    /**
     * Sets use html.
     *
     * @param useHtml the use html
     */
    public void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "StyleInfo{" +
                "useHtml='" + useHtml + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one int, 1 or 0, which the parcel constructor must read back in the same
        // order.
        dest.writeInt(useHtml ? 1 : 0);
    }

    /**
     * Instantiates a new Style info.
     *
     * @param useHtml the use html
     */
    public StyleInfo(boolean useHtml) {
        this.useHtml = useHtml;
    }

    private StyleInfo(Parcel parcel) {
        // Only 1 counts as true; any other value reads as false.
        this.useHtml = parcel.readInt() == 1;
    }
}
