/*
 * Carries the authorizing user id and token with one position: longitude, latitude, a readable
 * address and a positionId.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to store the user's position.
 */
public class UploadPositionReq {
    private String userId;
    private String token;
    /**
     * Coordinates are strings, so their format is whatever the caller builds; nothing here parses
     * or range-checks them.
     */
    private String locationLongitude;
    private String locationLatitude;
    private String locationAddress;
    private String positionId;

    public UploadPositionReq(String userId, String token, String locationLongitude, String locationLatitude, String locationAddress, String positionId) {
        this.userId = userId;
        this.token = token;
        this.locationLongitude = locationLongitude;
        this.locationLatitude = locationLatitude;
        this.locationAddress = locationAddress;
        this.positionId = positionId;
    }
}
