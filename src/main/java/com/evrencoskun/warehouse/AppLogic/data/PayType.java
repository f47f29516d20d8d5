/*
 * Payment kinds, each shown through toString with text from Android string resources and stored in
 * the database as a fixed prefix plus cashNo. The display texts are read once, when the enum class
 * is first used, so App.getContext() must be ready by then.
 */
package com.evrencoskun.warehouse.AppLogic.data;

import com.evrencoskun.warehouse.AppLogic.App;
import com.evrencoskun.warehouse.R;

import org.apache.commons.lang3.StringUtils;

public enum PayType {

    CREDIT_CASH(App.getContext().getString(R.string.by_credit_cash)),
    CREDIT_BANK(App.getContext().getString(R.string.by_credit_bank)),
    CASH(App.getContext().getString(R.string.by_cash));

    String description;

    PayType(String desc) {
        this.description = desc;
    }

    @Override
    public String toString() {
        return this.description;
    }

    /**
     * e.g. CREDIT_BANK with cashNo 3 gives its prefix followed by 3; CASH takes the default
     * branch.
     */
    public String toDatabaseString(int cashNo) {
        switch (this) {
            case CREDIT_CASH:
                return "Долг, касса N" + cashNo;
            case CREDIT_BANK:
                return "Безналичная касса N" + cashNo;
            default:
                return "Кассовое место N" + cashNo;
        }
    }

    /**
     * Matches only the prefix, ignoring case and the number; null or any unmatched text falls back
     * to CASH.
     */
    public static PayType fromDatabaseString(String paymentDescription) {
        if (StringUtils.startsWithIgnoreCase(paymentDescription, "Долг, касса")) {
            return CREDIT_CASH;
        } else if (StringUtils.startsWithIgnoreCase(paymentDescription, "Безналичная касса")) {
            return CREDIT_BANK;
        } else // Кассовое место
        {
            return CASH;
        }
    }
}
