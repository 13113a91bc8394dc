package com.vallator.tdraccount.sdk.util;

import android.content.Context;
import android.content.pm.ProviderInfo;

import com.vallator.tdraccount.sdk.DBOperationCategory;
import com.vallator.tdraccount.sdk.contentprovide.ProviderContract;

/**
 * Decides how the account DAOs reach their tables: through the account provider when another
 * installed app publishes it (HAS_UC), directly when this app publishes it (UC), and directly on
 * the local database when no app does (NO_UC).
 */
public class DBCategoryResolver {

    public static DBOperationCategory getCategory(Context context) {
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(ProviderContract.AUTHORITY, 0);
        if (provider == null) {
            return DBOperationCategory.NO_UC;
        }
        return context.getPackageName().equals(provider.packageName) ? DBOperationCategory.UC : DBOperationCategory.HAS_UC;
    }
}
