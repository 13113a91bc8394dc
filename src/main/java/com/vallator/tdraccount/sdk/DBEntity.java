package com.vallator.tdraccount.sdk;

/**
 * The account tables reachable through DatabaseOperator, each with its table name.
 */
public enum DBEntity {
    CURRENTUSER("current_user"), DEVICE("device_info"), DEVICELINKUSER("device_link_user"), USER("user");

    public final String table;

    DBEntity(String table) {
        this.table = table;
    }
}
