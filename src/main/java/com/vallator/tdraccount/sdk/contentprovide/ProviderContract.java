package com.vallator.tdraccount.sdk.contentprovide;

/**
 * Addresses of the account provider that an account-center app may publish.
 */
public class ProviderContract {
    public static final String AUTHORITY = "com.vallator.tvr.sdk.provider";

    public static String getDeviceLinkUserUri() {
        return "content://" + AUTHORITY + "/device_link_user";
    }

    public static String getDeviceLinkUserEditUri() {
        return "content://" + AUTHORITY + "/device_link_user/edit";
    }
}
