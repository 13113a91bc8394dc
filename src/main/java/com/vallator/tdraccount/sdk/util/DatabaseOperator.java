/*
 * Forwards insert, update, delete, query and batch calls to the ContentResolver, building each URI
 * from ProviderContract.AUTHORITY and the entity's table name. Single calls and batch operations
 * share the uri helper, so they address the same provider paths. The class holds no state, and
 * each call goes through the context's resolver afresh.
 */
package com.vallator.tdraccount.sdk.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vallator.tdraccount.sdk.DBEntity;
import com.vallator.tdraccount.sdk.contentprovide.ProviderContract;

import java.util.ArrayList;

/**
 * Reaches the account tables through the account provider (the HAS_UC route).
 */
public class DatabaseOperator {

    private static Uri uri(DBEntity entity) {
        return Uri.parse("content://" + ProviderContract.AUTHORITY + "/" + entity.table);
    }

    public static Uri insert(Context context, DBEntity entity, ContentValues values) {
        return context.getContentResolver().insert(uri(entity), values);
    }

    public static int update(Context context, DBEntity entity, ContentValues values, String where, String[] args) {
        return context.getContentResolver().update(uri(entity), values, where, args);
    }

    public static int delete(Context context, DBEntity entity, String where, String[] args) {
        return context.getContentResolver().delete(uri(entity), where, args);
    }

    /**
     * The null projection and sort order return all columns in the provider's default order; the
     * caller must close the Cursor, which may be null.
     */
    public static Cursor query(Context context, DBEntity entity, String selection, String[] args) {
        return context.getContentResolver().query(uri(entity), null, selection, args, null);
    }

    /**
     * Only builds the operation; nothing runs until the list is passed to applyBatch.
     */
    public static ContentProviderOperation buildInsertOperation(DBEntity entity, ContentValues values) {
        return ContentProviderOperation.newInsert(uri(entity)).withValues(values).build();
    }

    /**
     * Applies the operations against AUTHORITY in list order, and results come back in that same
     * order; a provider failure surfaces as the thrown exception.
     */
    public static ContentProviderResult[] applyBatch(Context context, ArrayList<ContentProviderOperation> operations)
            throws Exception {
        return context.getContentResolver().applyBatch(ProviderContract.AUTHORITY, operations);
    }
}
