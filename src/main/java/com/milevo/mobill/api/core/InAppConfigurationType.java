/*
 * Lists the permissions and manifest meta-data keys that InAppConfigurationManager checks during
 * initialization. Category routes each entry to either the permission check or the meta-data
 * check. isRequired decides whether its absence fails initialization.
 */
package com.milevo.mobill.api.core;

enum InAppConfigurationType {

    /**
     * The only PERMISSION entry, and a required one.
     */
    PERMISSION_INTERNET(Category.PERMISSION, "android.permission.INTERNET", true),
    /**
     * Every meta-data name must contain "com.pridalio.iap", or getConfigurationsMetaData skips it.
     */
    MOBILL_CONFIG_APP_ID(Category.INAPP_CONFIGRATION, "com.pridalio.iap.config.appId", true),
    MOBILL_CONFIG_MARKET(Category.INAPP_CONFIGRATION, "com.pridalio.iap.config.market", true),
    /**
     * The optional entries: when missing, setConfigurations uses GF, REAL, or leaves logging
     * unchanged.
     */
    MOBILL_CONFIG_USER_CHANNEL(Category.INAPP_CONFIGRATION, "com.pridalio.iap.config.userChannel", false),
    MOBILL_CONFIG_SERVER(Category.INAPP_CONFIGRATION, "com.pridalio.iap.config.server", false),
    MOBILL_CONFIG_LOG_VISIBLE(Category.INAPP_CONFIGRATION, "com.pridalio.iap.config.isEnableLog", false);
    
    enum Category {
        PERMISSION,
        INAPP_CONFIGRATION
    }

    private Category type;
    private String name;
    private boolean isRequired;

    private InAppConfigurationType(Category type, String name, boolean isRequired) {
        this.type = type;
        this.name = name;
        this.isRequired = isRequired;
    }

    String getName() {
        return this.name;
    }

    Category getType() {
        return this.type;
    }

    boolean isRequired() {
        return this.isRequired;
    }
}
