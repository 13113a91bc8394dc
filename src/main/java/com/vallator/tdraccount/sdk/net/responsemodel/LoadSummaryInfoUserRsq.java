/*
 * Exposes only the summary's username, with a setter so the encrypted value can be replaced by its
 * decrypted form.
 */
package com.vallator.tdraccount.sdk.net.responsemodel;

/**
 * Another user's summary; username arrives encrypted.
 */
public class LoadSummaryInfoUserRsq {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
