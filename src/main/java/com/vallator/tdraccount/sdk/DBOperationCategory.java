package com.vallator.tdraccount.sdk;

/**
 * How the DAOs reach the account tables: NO_UC and UC open the local UC_DVR database, HAS_UC goes
 * through the account provider of another installed app.
 */
public enum DBOperationCategory {
    NO_UC, UC, HAS_UC
}
