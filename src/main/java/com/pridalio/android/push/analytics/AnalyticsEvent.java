package com.pridalio.android.push.analytics;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.push.PushLog;
import com.cynovio.android.push.internal.PushPreferences;
import com.cynovio.android.push.util.DateUtils;
import com.cynovio.android.util.TextUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push message event to measure the analytics.
 */
@Deprecated
public class AnalyticsEvent implements Parcelable, Serializable {
    /**
     * Fixed so that serialized instances still read back; changing it, or the serialized fields,
     * breaks deserialization of stored events.
     */
    private static final long serialVersionUID = 5648141905575776964L;
    private static final String TAG = "AnalyticsEvent";

    @Nullable
    private final String mAppKey;
    @Nullable
    private final String mServiceZone;
    @Nullable
    private final String mPushType;
    @Nullable
    private final String mEventType;
    @Nullable
    private final String mReceiptData;
    @NonNull
    private final String mDate;

    private AnalyticsEvent(@NonNull Builder builder) {
        mAppKey = builder.appKey;
        // The service zone is kept only as its name string, so the event parcels and serializes as
        // plain strings.
        mServiceZone = builder.serviceZone != null ? builder.serviceZone.name() : null;
        mPushType = builder.pushType;
        mEventType = builder.eventType;
        mReceiptData = builder.receiptData;
        // The date is formatted once here; with no date set, build time is used.
        mDate = DateUtils.toStringFromUtcTime(builder.date != null ? builder.date : new Date());
    }

    /**
     * @return App key.
     */
    @Nullable
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Returns the date and time of the event occurrence.
     *
     * @return Date and time of the event occurrence.
     */
    @NonNull
    public String getDate() {
        return mDate;
    }

    /**
     * @return Event type. The value may be {@code null}.
     */
    @Nullable
    public String getEventType() {
        return mEventType;
    }

    /**
     * @return Push type. The value may be {@code null}.
     */
    @Nullable
    public String getPushType() {
        return mPushType;
    }

    /**
     * Returns the Message Delivery Receipt data.
     *
     * @return The Message Delivery Receipt data.
     */
    @Nullable
    public String getReceiptData() {
        return mReceiptData;
    }

    /**
     * Returns the name of the service zone.
     *
     * @return Service zone.
     */
    @Nullable
    public String getServiceZone() {
        return mServiceZone;
    }

    /**
     * @return {@code true} if the event is supported, {@code false} otherwise.
     */
    public boolean isSupportEventType() {
        // Only the exact, case-sensitive strings "OPENED" and "RECEIVED" count.
        return (mEventType != null)
                && (mEventType.equals("OPENED") || mEventType.equals("RECEIVED"));
    }

    /**
     * @return {@code true} when push type supports analytics,
     * i.e. "FCM" or "ADM".
     */
    public boolean isSupportPushType() {
        // Only the exact, case-sensitive strings "FCM" and "ADM" count.
        return mPushType != null && (mPushType.equals("FCM") || mPushType.equals("ADM"));
    }

    /**
     * Determines if the event is valid.
     *
     * @return {@code true} if the event is valid,
     * {@code false} otherwise.
     */
    public boolean isValid() {
        // The Builder fills these from PushPreferences, so null here means nothing was stored
        // there and no setter was called.
        if (mAppKey == null || mServiceZone == null) {
            PushLog.e(TAG, "ToastPush has never been initialized.");
            return false;
        }

        // Checks run in order and stop at the first failure, so only one reason is logged.
        if (!isSupportEventType()) {
            PushLog.e(TAG, "\"" + mEventType + "\" is an unknown event type.");
            return false;
        }

        if (!isSupportPushType()) {
            PushLog.e(TAG, "Push type \"" + mPushType + "\" does not support analytics.");
            return false;
        }
        // Receipt data is required for validity, although toRequestBody() tolerates its absence.
        if (mReceiptData == null) {
            PushLog.e(TAG, "Cannot find receipt data.");
            return false;
        }
        return true;
    }

    /**
     * Converts to JSON string for http request.
     *
     * @return JSON string for the http request.
     * @throws JSONException Throws an exception when there is an error while parsing the data.
     */
    public @NonNull
    String toRequestBody() throws JSONException {
        // JSONObject.put with a null value removes the key, so a null event type leaves "event"
        // out of the body.
        JSONObject body = new JSONObject()
                .put("event", mEventType)
                .put("eventDateTime", mDate);

        if (mReceiptData != null) {
            // Receipt data must be JSON object text; anything else makes this throw JSONException.
            body.put("messageDeliveryReceiptData", new JSONObject(mReceiptData));
        }

        return body.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull
    String toString() {
        return "AnalyticsEvent{" +
                "appKey='" + mAppKey + '\'' +
                ", serviceZone=" + mServiceZone +
                ", eventType='" + mEventType + '\'' +
                ", pushType='" + mPushType + '\'' +
                ", receiptData='" + mReceiptData + '\'' +
                ", date='" + mDate + '\'' +
                '}';
    }

    // [START Parcelable implementation]

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly.
        dest.writeString(mAppKey);
        dest.writeString(mServiceZone);
        dest.writeString(mPushType);
        dest.writeString(mEventType);
        dest.writeString(mReceiptData);
        dest.writeString(mDate);
    }

    /**
     * {@link android.os.Parcelable.Creator} that generates Parcelable objects.
     */
    public static final Parcelable.Creator<AnalyticsEvent> CREATOR = new Parcelable.Creator<AnalyticsEvent>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public AnalyticsEvent createFromParcel(Parcel parcel) {
            String appKey = parcel.readString();
            String serviceZone = parcel.readString();
            String pushType = parcel.readString();
            String eventType = parcel.readString();
            String receiptData = parcel.readString();
            String date = parcel.readString();
            // This bypasses the Builder, so no preferences are read and the date string is kept as
            // parcelled.
            return new AnalyticsEvent(appKey, serviceZone, pushType, eventType, receiptData, date);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public AnalyticsEvent[] newArray(int size) {
            return new AnalyticsEvent[size];
        }
    };

    // [END Parcelable implementation]

    private AnalyticsEvent(@Nullable String appKey, @Nullable String serviceZone, @Nullable String pushType, @Nullable String eventType, @Nullable String receiptData, @Nullable String date) {
        mAppKey = appKey;
        mServiceZone = serviceZone;
        mPushType = pushType;
        mEventType = eventType;
        mReceiptData = receiptData;
        // A null or empty date is replaced with the current UTC time.
        mDate = TextUtil.isEmpty(date) ? DateUtils.toStringFromUtcTime(new Date()) : date;
    }

    /**
     * This is a Builder for the {@link com.pridalio.android.push.analytics.AnalyticsEvent} class.
     */
    public static class Builder {
        @Nullable
        private String appKey;
        @Nullable
        private ServiceZone serviceZone;
        @Nullable
        private String pushType;
        @NonNull
        private final String eventType;
        @Nullable
        private String receiptData;
        @Nullable
        private Date date;

        /**
         * Constructor.
         *
         * @param context   Context.
         * @param eventType Event type.
         */
        public Builder(@NonNull Context context, @NonNull String eventType) {
            // Defaults come from stored push preferences; setAppKey and setServiceZone override
            // them.
            PushPreferences preferences = PushPreferences.getPreferences(context);
            appKey = preferences.getAppKey();
            serviceZone = preferences.getServiceZone();
            // The event type can be set only here; there is no setter for it.
            this.eventType = eventType;
        }

        /**
         * Creates a {@link com.pridalio.android.push.analytics.AnalyticsEvent}
         * object with the arguments supplied to this Builder.
         *
         * @return The {@link com.pridalio.android.push.analytics.AnalyticsEvent} object.
         */
        public @NonNull
        AnalyticsEvent build() {
            return new AnalyticsEvent(this);
        }

        /**
         * Sets the App key.
         *
         * @param appKey App Key.
         * @return Builder.
         */
        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the date and time of the event occurrence.
         *
         * @param date The date and time of the event occurrence.
         * @return Builder.
         */
        public Builder setDate(@Nullable Date date) {
            this.date = date;
            return this;
        }

        /**
         * Sets the push type.
         *
         * @param pushType Push type.
         * @return Builder.
         */
        public Builder setPushType(@NonNull String pushType) {
            this.pushType = pushType;
            return this;
        }

        /**
         * Sets the Message Delivery Receipt data.
         *
         * @param receiptData The Message Delivery Receipt data.
         * @return Builder.
         */
        public Builder setReceiptData(@Nullable String receiptData) {
            this.receiptData = receiptData;
            return this;
        }

        /**
         * Sets the service zone.
         *
         * @param serviceZone Service zone.
         * @return Builder.
         */
        public Builder setServiceZone(@NonNull ServiceZone serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }
    }
}
