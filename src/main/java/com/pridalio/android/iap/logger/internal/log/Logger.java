package com.pridalio.android.iap.logger.internal.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.iap.logger.LogObject;

import java.util.Map;

public interface Logger {
    /**
     * Records one log object; collectionData may be null.
     */
    void log(@NonNull LogObject logObject, @Nullable Map<? extends String, ?> collectionData);
}
