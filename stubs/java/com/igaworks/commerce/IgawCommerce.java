// Stand-in for IGAWorks commerce's currency and payment method types. Plain: a currency is its ISO
// 4217 code.
package com.igaworks.commerce;

public final class IgawCommerce {
    public enum IgawPaymentMethod {
        MobilePayment
    }

    public static final class Currency {
        public final String code;

        private Currency(String code) {
            this.code = code;
        }

        public static Currency getCurrencyByCurrencyCode(String code) {
            return new Currency(code);
        }
    }

    private IgawCommerce() {
    }
}
