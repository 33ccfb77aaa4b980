/*
 * Opens the bundled conversation SQLite database that SQLiteAssetHelper supplies from app assets,
 * at schema version 2.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class ConversationDbHelper extends SQLiteAssetHelper {

    public ConversationDbHelper(Context context) {
        super(context, "cudu_conversation.db", null, 2);
    }
}
