package tv.belsario.metrics;

/**
 * Keys for MetricsProperties.put. Each constant's name, through the default toString, is written
 * verbatim as the JSON field name, so renaming or re-casing a constant changes the emitted data.
 * Enum names are unique, so two keys never write the same field.
 */
public enum MetricsProperties$Key {
    APP_ID,
    AD_ID,
    AD_DURATION,
    WIFI_CONNECTED, WIFI_BSSID, WIFI_SSID, WIFI_ON_COUNT,
    EXTERNAL_IP_ADDRESS, WIFIS, WANS,
    /**
     * VIDEO_IS_LIVE and IS_LIVE are separate fields; setting one leaves the other unset.
     */
    VIDEO_ID, VIDEO_TITLE, VIDEO_IS_LIVE, IS_LIVE, VIDEO_LENGTH,
    VIDEO_POSITION_MS,
    VIDEO_DURATION_MS,
    VIDEO_POSITION_MIN,
    VIDEO_ELAPSED_TIME_MS,
    VIDEO_ELAPSED_TIME_MIN,
    VIDEO_POSITION_4XMIN,

    SDK_ENTRY_POINT,
    VIA_SMART_PLAY,

    IS_ANY_SCREEN_DEVICE_AVAILABLE,     // indicate if any screen device is available or not
    IS_ALLOWED_SCREEN_DEVICE_AVAILABLE, // indicate if any allowed screen device is available or not
    IS_SCREEN_DEVICE_SELECTED,          // indicate if screen device is selected or not
    AUTO_SELECTED,                      // indicate if screen device is selected automatically or not
    IS_VIDEO_LAUNCHED_FROM_PHONE,       // indicate if video was launched from phone or not

    ALL_SCREEN_DEVICES_LIST,
    ALLOWED_SCREEN_DEVICES_LIST,

    SCREEN_DEVICE_ID,                   // Screen Device ID
    SCREEN_DEVICE_TYPE,                 // Screen Device Type
    SCREEN_DEVICE_MAKE,                 // Screen Device Make
    SCREEN_DEVICE_MODEL,                // Screen Device Model
    SCREEN_FRIENDLY_NAME,               // Screen Device Friendly Name
    SCREEN_SERIAL_NUMBER,               // Screen serial number
    SCREEN_DEVICE_VERSION,              // Screen Device Version
    SCREEN_MODEL_NAME,                  // Hardware model name
    SCREEN_MODEL_NUMBER,                // Hardware model number
    SCREEN_MANUFACTURER,                // Manufacturer name
    SCREEN_ALLOWED_STATUS,              // Screen Device Allowed Status
    SCREEN_WIFI_SSID,                   // Screen Device Wifi SSID Name
    SCREEN_WIFI_BSSID,                  // Screen Device Wifi BSSID
    SCREEN_WIFI_MAC_ADDRESS,            // Screen Device Wifi MAC address
    SCREEN_ETH_MAC_ADDRESS,             // Screen Device Ethernet MAC address
    SCREEN_MAC_ADDRESS,                 // Screen MAC Address
    SCREEN_INTERNAL_IP,                 // Screen Internal IP
    SCREEN_IDFA,                        // Identifier For Advertising
    SCREEN_LIMIT_AD_TRACKING,           // Opt Out Of Advertising
    SCREEN_LAUNCHED_WITH_BELSARIO,        // Screen Launched via Belsario?
    SCREEN_SDK_VERSION,                 // Screen SDK Version
    SCREEN_OS_VERSION,                  // Screen OS Version
    SCREEN_DEVICE_FILTERED,             // Screen device filtered
    SYNC_CHANNEL_ID,
    VZB_SCREEN_APP_ID,                  // Screen App ID
    SCREEN_REQUIRES_APP_INSTALL,        // Screen App Installation Required?
    SCREEN_APP_INSTALLED,               // Screen App Installed Status

    /**
     * The stage keys are independent fields; nothing in this enum derives TOTAL_STAGE_TIME from
     * the others.
     */
    CURRENT_STAGE,                      // Current stage of launch
    CURRENT_STAGE_TIME,                 // Time taken for current stage of launch
    PREVIOUS_STAGE_TIME,                // Time taken for previous stage of launch
    TOTAL_STAGE_TIME,                   // Time taken for all stages of launch

    APP_INSTALL_STAGE,                  // App-install stage
    APP_INSTALL_STAGE_TIME,             // Time taken for current app install stage

    APP_INSTALL_ERROR_VALUE,
    CANCELLATION_VALUE,
    FAILURE_VALUE,
    EXCEEDED_TIMEOUT,
    COMMAND_FAILED,
    EXIT_WITH_OLLEH,
    RECONNECTION,
    UNKNOWN,
    NONE,

    REMOTE_FRIENDLY_NAME,
    REMOTE_SDK_VERSION,
    REMOTE_OS_VERSION,
    REMOTE_DEVICE_TYPE,
    REMOTE_DEVICE_MAKE,
    REMOTE_DEVICE_MODEL,
    REMOTE_DEVICE_ID,
    IDFA,
    IDFV,
    REMOTE_LIMIT_AD_TRACKING,
    REMOTE_DEVICE_SCREEN_TYPE,
    REMOTE_NETWORK_SESSION_ID,
    REMOTE_DEVICE_REGISTERED_CARRIERS,
    REMOTE_DEVICE_CURRENT_CARRIERS,
    REMOTE_REFERRER,
    REMOTE_SESSION_ID,
    SOURCE_APPLICATION,
    GEO_LAT,
    GEO_LONG,
    TIMEZONE,

    /**
     * The ACTIVE_, CALLBACK_ and INTENT_ groups repeat the same six suffixes, each forming its own
     * distinct set of fields.
     */
    ACTIVE_NETWORK_INFO_BSSID, ACTIVE_NETWORK_INFO_SSID, ACTIVE_NETWORK_INFO_INTERNAL_IP,
    ACTIVE_NETWORK_INFO_EXTERNAL_IP, ACTIVE_NETWORK_INFO_CONNECTION_TYPE,
    ACTIVE_NETWORK_INFO_CONNECTION_STATE,

    CALLBACK_NETWORK_INFO_BSSID, CALLBACK_NETWORK_INFO_SSID, CALLBACK_NETWORK_INFO_INTERNAL_IP,
    CALLBACK_NETWORK_INFO_EXTERNAL_IP, CALLBACK_NETWORK_INFO_CONNECTION_TYPE,
    CALLBACK_NETWORK_INFO_CONNECTION_STATE,

    INTENT_NETWORK_INFO_BSSID, INTENT_NETWORK_INFO_SSID, INTENT_NETWORK_INFO_INTERNAL_IP,
    INTENT_NETWORK_INFO_EXTERNAL_IP, INTENT_NETWORK_INFO_CONNECTION_TYPE,
    INTENT_NETWORK_INFO_CONNECTION_STATE,

    APP_STATE,
    VZB_TIMESTAMP,
    VZB_SESSION_ID,
    /**
     * These four are lowercase on purpose of the verbatim rule above: changing their case changes
     * the field names written.
     */
    distinct_id,
    token,
    mobile,
    tablet

}
