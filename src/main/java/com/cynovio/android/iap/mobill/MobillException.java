/*
 * Checked exception that carries a MobillResult. Two package-private constructors wrap a code, a
 * message and an optional cause into a new result. The public one takes an existing result.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MobillException extends Exception {
    private static final long serialVersionUID = 3909623645210498193L;
    @NonNull
    private final MobillResult mResult;

    MobillException(int code, @Nullable String message, @Nullable Throwable cause) {
        this(new MobillResult(code, message, cause));
    }

    MobillException(int code, @Nullable String message) {
        this(new MobillResult(code, message, null));
    }

    public MobillException(@NonNull MobillResult result) {
        // The exception message is "code:message", for example code 400 and "Bad" give "400:Bad".
        // The result's cause becomes the exception's cause.
        super(result.getCode() + ":" + result.getMessage(), result.getCause());
        mResult = result;
    }

    @NonNull
    public MobillResult getResult() {
        return mResult;
    }
}
