package com.evnera.asksozlerianlamlisozler.dbworks;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Database helper class to facilitate creating, opening, and upgrading the
 * database from the assets folder.
 */
public class DatabaseOpenHelper extends SQLiteAssetHelper {

    /**
     * The file name must match the database shipped in the assets folder, which SQLiteAssetHelper
     * copies into place.
     */
    private static final String DATABASE_NAME = "data.sqlite";
    /**
     * Changing this version makes the helper treat the installed copy as needing an upgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
