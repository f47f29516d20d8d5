/*
 * Template kinds that build the lowercase template keys looked up by PrintHelper. For example,
 * CHECK with postfix "row" gives template_check_row_en for an English locale and
 * template_check_row for a Ukrainian or null locale.
 */
package com.evrencoskun.warehouse.print;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public enum TPL_TYPE {
    ORDER, CHECK, RETURN_CHECK, FISCAL_CHECK;

    public String getName(String sPostfix, Locale oLocale) {
        return StringUtils.lowerCase(
                "template_" +
                        this.toString() +
                        "_" +
                        sPostfix +
                        (oLocale == null || oLocale.getLanguage().equals(new Locale("uk").getLanguage()) ?
                                "" :
                                "_" + oLocale.getLanguage())
        );
    }

    public String getDefaultName(String sPostfix) {
        return getName(sPostfix, null);
    }
}
