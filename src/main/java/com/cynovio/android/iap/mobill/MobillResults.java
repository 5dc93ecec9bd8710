/*
 * Catalogue of the MobillResult values this package hands back: shared constants for each
 * successful operation and for two fixed errors, plus factories for errors that carry a message
 * and a cause. All of them go through a private builder whose unset fields stay at 0 and null, so
 * a result built without code() counts as success under MobillResult.isSuccess. MobillResult
 * exposes no setters, so each shared constant shows every caller the same values.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.Nullable;

class MobillResults {

    static final MobillResult purchaseReservationSuccess = ResultBuilder.builder()
            .code(0)
            .message("Purchase reservation was successful.")
            .build();

    static final MobillResult productDetailsSuccess = ResultBuilder.builder()
            .code(0)
            .message("Product details query was successful.")
            .build();

    static final MobillResult purchaseVerificationSuccess = ResultBuilder.builder()
            .code(0)
            .message("Purchase verification was successful.")
            .build();

    static final MobillResult consumablePurchasesSuccess = ResultBuilder.builder()
            .code(0)
            .message("Consumable purchases query was successful.")
            .build();

    static final MobillResult activatedPurchasesSuccess = ResultBuilder.builder()
            .code(0)
            .message("Activated purchases query was successful.")
            .build();

    static final MobillResult purchaseConsumptionSuccess = ResultBuilder.builder()
            .code(0)
            .message("Purchase consumption was successful.")
            .build();

    static final MobillResult purchaseStatusChangeSuccess = ResultBuilder.builder()
            .code(0)
            .message("Purchase status change was successful.")
            .build();

    static final MobillResult purchaseStatusSuccess = ResultBuilder.builder()
            .code(0)
            .message("Purchase status query was successful.")
            .build();

    static final MobillResult reservationRestoreSuccess = ResultBuilder.builder()
            .code(0)
            .message("Reservation restore was successful.")
            .build();

    static final MobillResult appDisabled = ResultBuilder.builder()
            .code(8)
            .message("This app is disabled.")
            .build();

    /**
     * This shares code 9 with newDeveloperError, so a caller that checks only the code cannot tell
     * the two apart; only the message differs.
     */
    static final MobillResult invalidPackageName = ResultBuilder.builder()
            .code(9)
            .message("The package name is invalid.")
            .build();

    static final MobillResult subscriptionStatusSuccess = ResultBuilder.builder()
            .code(0)
            .message("Subscriptions status query was successful.")
            .build();

    /**
     * Each call builds a fresh result with code 1. Message and cause may both be null, and cause
     * is what MobillResult.getCause returns.
     */
    static MobillResult createError(@Nullable String message, @Nullable Throwable cause) {
        return ResultBuilder.builder()
                .code(1)
                .message(message)
                .cause(cause)
                .build();
    }

    static MobillResult newDeveloperError(@Nullable String message, @Nullable Throwable cause) {
        return ResultBuilder.builder()
                .code(9)
                .message(message)
                .cause(cause)
                .build();
    }

    /**
     * Each builder comes from builder() and is used once. Setters return this for chaining and may
     * be called in any order.
     */
    private static class ResultBuilder {

        @Nullable
        private Throwable cause;

        /**
         * Defaults to 0, the success code, when code() is never called.
         */
        private int code;

        @Nullable
        private String message;

        private MobillResult build() {
            return new MobillResult(code, message, cause);
        }

        private static ResultBuilder builder() {
            return new ResultBuilder();
        }

        private ResultBuilder cause(@Nullable Throwable cause) {
            this.cause = cause;
            return this;
        }

        private ResultBuilder code(int code) {
            this.code = code;
            return this;
        }

        private ResultBuilder message(@Nullable String message) {
            this.message = message;
            return this;
        }
    }
}
