/*
 * Reads and updates a phrasebook SQLite file that lives in app storage, opened by the overridden
 * getWritableDatabase rather than through the helper's create and upgrade path. Each public query
 * wraps its work in Observable.fromCallable, so nothing touches the database until subscription,
 * and each stores the connection in the shared database field for later calls to reuse. Stored
 * text is passed through MediaPaths.decode with nav.phrs() before it reaches a model. Phrase
 * queries return one row per language, sorted by phraseId, and adjacent rows with the same
 * phraseId are merged into one PhrasebookPhrase. Failures are caught and turned into empty or
 * partial results.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import app.shared.core.util.StorageUtils;
import app.util.MediaPaths;

import io.reactivex.Observable;

import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.nav.Nav;

import java.util.ArrayList;
import java.util.List;

public class PhrasebookDatabaseHelper extends SQLiteOpenHelper {
    /**
     * File path built from the storage directory plus "phrasebook.db"; this, not the name given to
     * super, is what getWritableDatabase opens.
     */
    private String databasePath;
    private Nav nav = new Nav();
    /**
     * Connection shared by every query; each query overwrites it with whatever getWritableDatabase
     * returns.
     */
    private SQLiteDatabase database;
    public PhrasebookDatabaseHelper(Context context) {
        super(context, "phrasebook", null, 1);
        this.databasePath = StorageUtils.getStoragePath(context) + "phrasebook.db";
    }

    public Observable<List<PhrasebookCategory>> getPhrasebookCategories() {
        return Observable.fromCallable(() ->{
            List<PhrasebookCategory> categories = new ArrayList<>();
            try {
                database = getWritableDatabase();
                // Joins each category with its English title, skipping rows whose categoryId is
                // empty.
                Cursor cursor = database.rawQuery(String.format("select a.categoryId, b.text ,a.orderId " +
                        "from PhrasebookCategory a " +
                        "inner join PhrasebookText b " +
                        "on a.categoryId = b.categoryId " +
                        "where b.categoryId !='' and languageCode = 'en'"), null);
                // Each row becomes a category of (categoryId, decoded title, orderId).
                while (cursor.moveToNext()){
                    categories.add(new PhrasebookCategory(cursor.getString(0),
                            MediaPaths.decode(nav.phrs(),cursor.getString(1)), cursor.getString(2)));
                }
                cursor.close();
            }catch (Exception e){
                // Any failure, including a null connection from getWritableDatabase, is logged,
                // and the list built so far is still returned.
                Log.d("ERROR","getPhrasebookCategory: ");
            }
            return categories;
        });

    }

    public Observable<PhrasebookCategory> getPhrasebookCategory(String orderId) {
        return Observable.fromCallable(() ->{
            try {
                database = getWritableDatabase();
                Cursor cursor = database.rawQuery("select a.categoryId, b.text ,a.orderId " +
                        "from PhrasebookCategory a " +
                        "inner join PhrasebookText b " +
                        "on a.categoryId = b.categoryId " +
                        "where a.orderId = ? and languageCode = 'en'", new String[]{String.valueOf(orderId)});
                // Only the first matching row is used, even if several categories share the
                // orderId.
                if (cursor.moveToFirst()){
                    PhrasebookCategory category = new PhrasebookCategory(cursor.getString(0),
                            MediaPaths.decode(nav.phrs(),cursor.getString(1)), cursor.getString(2));
                    cursor.close();
                    return category;
                }
                cursor.close();
            }catch (Exception e){
                Log.d("ERROR","getPhrasebookCategory: ");
            }
            // No match or a failure yields a category from the no-argument constructor rather than
            // null.
            return new PhrasebookCategory();
        });
    }

    public Observable<List<PhrasebookPhrase>> getPhrasesByCategory(String categoryId, String langCode) {
        return Observable.fromCallable(() ->{
            List<PhrasebookPhrase> phrases = new ArrayList<>();
            try {
                database = getWritableDatabase();
                // Fetches each phrase's English row and its langCode row, ordered by phraseId, so
                // both rows of one phrase sit next to each other; the merge below depends on that
                // ordering.
                Cursor cursor = database.rawQuery("select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode " +
                        "from PhrasebookText a " +
                        "inner join PhrasebookPhrase b " +
                        "on a.phraseId = b.phraseId " +
                        "where b.categoryId = ? and (a.languageCode = ? or a.languageCode = 'en') " +
                        "order by a.phraseId", new String[]{String.valueOf(categoryId), String.valueOf(langCode)});

                Log.d("TAG", String.valueOf(cursor.getCount()));
                while (cursor.moveToNext()) {

                    // A new phrase starts when the list is empty, the last phrase has an empty id,
                    // or this row's phraseId differs from the last one; otherwise the row is
                    // merged into the last phrase.
                    if (phrases.size()==0||TextUtils.isEmpty(phrases.get(phrases.size() - 1).getPhraseId())||
                            !phrases.get(phrases.size() - 1).getPhraseId().equals(cursor.getString(0))) {
                        // An English row fills the textEn slot and the pronunciation, and any
                        // other language fills only the text slot. For example, rows (p1, "Hello",
                        // "en") then (p1, "Bonjour", "fr") first build p1 with textEn "Hello" and
                        // text "", and the second row then fills text with "Bonjour".
                        PhrasebookPhrase phrase = new PhrasebookPhrase(cursor.getString(0), cursor.getString(4).equals("en") ? MediaPaths.decode(nav.phrs(),cursor.getString(1)) : "",
                               !cursor.getString(4).equals("en") ? MediaPaths.decode(nav.phrs(),cursor.getString(1)): "", cursor.getString(2),
                                cursor.getString(4).equals("en")? cursor.getString(3):"");
                        phrases.add(phrase);
                    } else  {
                        // Only slots still empty are filled, so whichever row came first keeps its
                        // value. If the "fr" row arrives before the "en" row, the "en" row
                        // supplies textEn and the pronunciation here.
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getTextEn()))
                            phrases.get(phrases.size() - 1).setTextEn(MediaPaths.decode(nav.phrs(),cursor.getString(1)));
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getText()))
                            phrases.get(phrases.size() - 1).setText(MediaPaths.decode(nav.phrs(),cursor.getString(1)));
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getPronunciation()))
                            phrases.get(phrases.size() - 1).setPronunciation(cursor.getString(3));
                        // The favorite flag comes from the joined PhrasebookPhrase row, so both
                        // rows of one phrase carry the same value.
                        phrases.get(phrases.size() - 1).setIsFavorite(cursor.getString(2));
                    }
                }
                cursor.close();

            }catch (Exception e){

            }
            // Errors are swallowed here, and whatever was merged before the failure is returned.
            return phrases;
        });
    }

    public Observable<List<PhrasebookPhrase>> getPhrasesByLanguage(String langCode, String meanLanguage) {
        return Observable.fromCallable(() ->{
            List<PhrasebookPhrase> phrases = new ArrayList<>();
            try {
                database = getWritableDatabase();
                // The first placeholder feeds the subquery that fetches the same phrase's text in
                // meanLanguage as the mean column. The second restricts the main rows to langCode,
                // which is why the arguments below are bound in that order.
                String query = "select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode, (select text from PhrasebookText where a.phraseId  = phraseId and languageCode = ? ) as mean " +
                        "from PhrasebookText a " +
                        "inner join PhrasebookPhrase b " +
                        "on a.phraseId = b.phraseId " +
                        "where a.languageCode = ? order by a.phraseId";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(meanLanguage), String.valueOf(langCode)});

                while (cursor.moveToNext()) {

                    if (phrases.size()==0||TextUtils.isEmpty(phrases.get(phrases.size() - 1).getPhraseId())||
                            !phrases.get(phrases.size() - 1).getPhraseId().equals(cursor.getString(0))) {
                        // The langCode text goes into the slot the other queries use for English,
                        // and the meanLanguage text goes into the other text slot. The
                        // pronunciation check always passes, because the WHERE clause already
                        // limits rows to langCode.
                        PhrasebookPhrase phrase = new PhrasebookPhrase(cursor.getString(0), MediaPaths.decode(nav.phrs(),cursor.getString(1)),
                                MediaPaths.decode(nav.phrs(),cursor.getString(5)), cursor.getString(2),
                                cursor.getString(4).equals(langCode)? cursor.getString(3):"");
                        phrases.add(phrase);
                    } else  {
                        // Reached only when several langCode rows share a phraseId; empty slots
                        // are filled from the later row.
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getTextEn()))
                            phrases.get(phrases.size() - 1).setTextEn(MediaPaths.decode(nav.phrs(),cursor.getString(1)));
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getText()))
                            phrases.get(phrases.size() - 1).setText(MediaPaths.decode(nav.phrs(),cursor.getString(1)));
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getPronunciation()))
                            phrases.get(phrases.size() - 1).setPronunciation(cursor.getString(3));
                        phrases.get(phrases.size() - 1).setIsFavorite(cursor.getString(2));
                    }
                }
                cursor.close();

            }catch (Exception e){
                // Unlike the category and favorites queries, this one prints the failure before
                // returning the partial list.
                e.printStackTrace();
            }
            return phrases;
        });
    }

    public Observable<List<PhrasebookPhrase>> getFavoritePhrases(String langCode) {
        return Observable.fromCallable(() ->{
            List<PhrasebookPhrase> phrases = new ArrayList<>();
            try {
                database = getWritableDatabase();
                // Uses the same two-language merge as getPhrasesByCategory but selects every
                // phrase marked '1' instead of one category.
                Cursor cursor = database.rawQuery("select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode " +
                        "from PhrasebookText a " +
                        "inner join PhrasebookPhrase b " +
                        "on a.phraseId = b.phraseId " +
                        "where b.isFavorite = '1' and (a.languageCode = ? or a.languageCode = 'en') " +
                        "order by a.phraseId", new String[]{String.valueOf(langCode)});

                Log.d("TAG", String.valueOf(cursor.getCount()));
                while (cursor.moveToNext()) {

                    if (phrases.size()==0||TextUtils.isEmpty(phrases.get(phrases.size() - 1).getPhraseId())||
                            !phrases.get(phrases.size() - 1).getPhraseId().equals(cursor.getString(0))) {
                        PhrasebookPhrase phrase = new PhrasebookPhrase(cursor.getString(0), cursor.getString(4).equals("en") ? MediaPaths.decode(nav.phrs(),cursor.getString(1)) : "",
                                !cursor.getString(4).equals("en") ? MediaPaths.decode(nav.phrs(),cursor.getString(1)): "", cursor.getString(2),
                                cursor.getString(4).equals("en")? cursor.getString(3):"");
                        phrases.add(phrase);
                    } else  {
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getTextEn()))
                            phrases.get(phrases.size() - 1).setTextEn(MediaPaths.decode(nav.phrs(),cursor.getString(1)));
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getText()))
                            phrases.get(phrases.size() - 1).setText(MediaPaths.decode(nav.phrs(),cursor.getString(1)));
                        if (TextUtils.isEmpty(phrases.get(phrases.size() - 1).getPronunciation()))
                            phrases.get(phrases.size() - 1).setPronunciation(cursor.getString(3));
                        phrases.get(phrases.size() - 1).setIsFavorite(cursor.getString(2));
                    }
                }
                cursor.close();

            }catch (Exception e){

            }
            return phrases;
        });
    }

    /**
     * Stores the isFavorite value as given. The result is true even when no row matches phraseId,
     * because the updated-row count is ignored; it is false only when an exception is thrown, such
     * as a null connection.
     */
    public Observable<Boolean> updateFavorite(String phraseId, String isFavorite) {
        return Observable.fromCallable(() -> {
            try {
                database = getWritableDatabase();
                ContentValues data = new ContentValues();
                data.put("isFavorite", isFavorite);
                database.update("PhrasebookPhrase", data, "phraseId=?", new String[]{String.valueOf(phraseId)});
            }catch (Exception e){
                return false;
            }
            return true;
        });
    }

    /**
     * Left empty because the file at databasePath is opened directly by getWritableDatabase, not
     * created by this helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the cached connection while it is open; otherwise opens databasePath read-write. It
     * does not cache the new connection itself; the calling query does that by assigning the
     * result to database. Synchronized so concurrent subscriptions do not interleave the check and
     * the open.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (database!=null&&database.isOpen())
                return database;
           return SQLiteDatabase.openDatabase(this.databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }catch (Exception e){
          // An open failure, such as a missing file, returns null, and the caller's next database
          // call then throws into its own catch.
          return null;
        }
    }
}
