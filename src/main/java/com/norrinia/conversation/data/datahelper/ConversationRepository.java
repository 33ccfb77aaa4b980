/*
 * Serves conversation lines and categories from the asset database as RxJava Observables, and
 * records per-category progress flags and per-line favorites. Each Observable does its work inside
 * fromCallable when subscribed: it first calls openDatabase to fill the shared database field,
 * then builds a raw SQL string. Stored text such as lines, speakers, category names, meanings and
 * links passes through MediaPaths.decode with the key from nav.k3y() before reaching the model. A
 * translation column named by the language code is selected only when hasMeaningColumn accepts
 * that code. Read queries that throw return an empty list or a blank Category rather than an
 * error.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.util.MediaPaths;

import io.reactivex.Observable;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.nav.Nav;

import java.util.ArrayList;
import java.util.List;

public class ConversationRepository
{
    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static ConversationRepository instance = null;

    private SQLiteOpenHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private Nav nav;

    private ConversationRepository(Context context)
    {
        dbHelper = new ConversationDbHelper(context);
        nav = new Nav();
    }

    public static ConversationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationRepository(context);
        }
        return instance;
    }

    /**
     * Returns every line of one category, each built by readConversation.
     */
    public Observable<List<Conversation>> getConversations(String lang, int categoryId) {
        return Observable.fromCallable(() -> {
            List<Conversation> conversations = new ArrayList<>();

            // open the database for writing
            openDatabase();

            // The separator puts the translation column between english and isFavorite; for lang
            // "fr" the select becomes "english ,fr, isFavorite", and for an unknown code it
            // becomes "english , isFavorite".
            String appendMean = ",";
            String sqlString = "";

            try {

                if (hasMeaningColumn(lang)) {
                    appendMean = "," + lang + ",";
                }

                sqlString = String.format("select _id, person, english %s isFavorite from conversation where cat_id=%s", appendMean, categoryId);

                // execute query statement
                Cursor rawQuery = database.rawQuery(sqlString, null);
                // Each row becomes one Conversation; readConversation reads the translation column
                // only when it was selected here.
                while (rawQuery.moveToNext())
                {
                    Conversation conversation = readConversation(rawQuery, lang);
                    conversations.add(conversation);
                }

                rawQuery.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                return new ArrayList<Conversation>();
            }

            return conversations;
        });
    }

    /**
     * Same as getConversations but stops at four rows, in whatever order the database returns
     * them.
     */
    public Observable<List<Conversation>> getPreviewConversations(String lang, int categoryId) {
        return Observable.fromCallable(() -> {
            List<Conversation> conversations = new ArrayList<>();

            // open the database for writing
            openDatabase();

            String appendMean = ",";
            String sqlString = "";

            try {
                if (hasMeaningColumn(lang)) {
                    appendMean = "," + lang + ",";
                }

                // LIMIT 4 with no ORDER BY is what makes this a preview.
                sqlString = String.format("select _id, person, english %s isFavorite from conversation where cat_id=%s limit 4", appendMean, categoryId);

                // execute query statement
                Cursor rawQuery = database.rawQuery(sqlString, null);
                while (rawQuery.moveToNext()) {
                    Conversation conversation = readConversation(rawQuery, lang);
                    conversations.add(conversation);
                }

                rawQuery.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                return new ArrayList<Conversation>();
            }

            return conversations;
        });
    }

    /**
     * Sets isLearn to 1 on one category; update returns the affected-row count, so the result is
     * true whenever update returns without throwing, even if no row has that id.
     */
    public Observable<Boolean> markLearned(int cateId) {
        return Observable.fromCallable(() -> {

            openDatabase();
            ContentValues values = new ContentValues();
            values.put("isLearn", 1);

            return database.update("category", values, "_id=" + cateId, null) >= 0;
        });
    }

    /**
     * Same pattern as markLearned, for the isPractice flag.
     */
    public Observable<Boolean> markPracticed(int cateId) {
        return Observable.fromCallable(() -> {

            openDatabase();
            ContentValues values = new ContentValues();
            values.put("isPractice", 1);

            return database.update("category", values, "_id=" + cateId, null) >= 0;
        });
    }

    /**
     * Same pattern as markLearned, for the isRead flag.
     */
    public Observable<Boolean> markRead(int cateId) {
        return Observable.fromCallable(() -> {

            openDatabase();
            ContentValues values = new ContentValues();
            values.put("isRead", 1);

            return database.update("category", values, "_id=" + cateId, null) >= 0;
        });
    }


    /**
     * Same pattern as markLearned, for the isTest flag.
     */
    public Observable<Boolean> markTested(int cateId) {
        return Observable.fromCallable(() -> {

            openDatabase();
            ContentValues values = new ContentValues();
            values.put("isTest", 1);

            return database.update("category", values, "_id=" + cateId, null) >= 0;
        });
    }

    /**
     * Every query calls this before touching database, so the field is never used before it is
     * set.
     */
    public void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The non-random form: every favorite line, not just one.
     */
    public Observable<List<Conversation>> getFavoriteConversations(String lang) {
        return queryFavoriteConversations(lang, false);
    }

    /**
     * With randomize set, ORDER BY RANDOM() LIMIT 1 returns one random favorite; otherwise all
     * favorites come back.
     */
    public Observable<List<Conversation>> queryFavoriteConversations(String lang, boolean randomize) {
        return Observable.fromCallable(() -> {
            List<Conversation> conversations = new ArrayList<>();

            // open the database for writing
            openDatabase();

            try {
                // The a. prefix names the conversation table's column, because the query joins
                // category as b.
                String translateSection = ",a." + lang + ",";
                String appendMean = ",";

                if (hasMeaningColumn(lang)) {
                    appendMean = translateSection;
                }

                String sqlString;
                if (randomize) {
                    // The join supplies the category's link and cat_id, which the plain
                    // conversation queries do not read.
                    sqlString = String.format("select a._id, a.english, a.person %s  a.isFavorite, b.link, a.cat_id from conversation a inner join category b on a.cat_id = b._id where a.isFavorite == 1 ORDER BY RANDOM() LIMIT 1", appendMean);
                } else {
                    sqlString  = String.format("select a._id, a.english, a.person %s  a.isFavorite, b.link, a.cat_id from conversation a inner join category b on a.cat_id = b._id where a.isFavorite == 1", appendMean);
                }

                // execute query statement
                Cursor rawQuery = database.rawQuery(sqlString, null);
                while (rawQuery.moveToNext()) {
                    Conversation favorite1 = new Conversation();

                    // get word reference with _id column
                    favorite1.setId(rawQuery.getInt(rawQuery.getColumnIndex("_id")));

                    // decode content word
                    String word1 = rawQuery.getString(rawQuery.getColumnIndex("english"));
                    String decode1 = MediaPaths.decode(nav.k3y(), word1);
                    favorite1.setContentWord(decode1);

                    String person1 = rawQuery.getString(rawQuery.getColumnIndex("person"));
                    String person2 = MediaPaths.decode(nav.k3y(), person1);
                    favorite1.setPerson(person2);

                    // Read only when the column was selected above; otherwise getColumnIndex would
                    // not find it.
                    if (hasMeaningColumn(lang)) {
                        String mean = rawQuery.getString(rawQuery.getColumnIndex(lang));
                        String decode2 = MediaPaths.decode(nav.k3y(), mean);

                        favorite1.setContentMean(decode2);
                    }

                    // get isFavorite column
                    int isFav = rawQuery.getInt(rawQuery.getColumnIndex("isFavorite"));
                    favorite1.setFavorite(isFav == 1);

                    // get link column
                    String mp3 = rawQuery.getString(rawQuery.getColumnIndex("link"));
                    String decode3 = MediaPaths.decode(nav.k3y(), mp3);
                    favorite1.setMp3Name(decode3);

                    int catId = rawQuery.getInt(rawQuery.getColumnIndex("cat_id"));
                    favorite1.setCatId(catId);

                    conversations.add(favorite1);
                }

                rawQuery.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return new ArrayList<Conversation>();
            }

            return conversations;
        });
    }

    /**
     * Returns all categories at one level, each built by readCategory.
     */
    public Observable<List<Category>> getCategories(String lang, int level) {
        return Observable.fromCallable(() -> {
            List<Category> categories = new ArrayList<>();
            openDatabase();

            try {
                String appendMean = ",";
                String sqlString;

                if (hasMeaningColumn(lang)) {
                    appendMean = "," + lang + ",";
                }

                sqlString = String.format("select _id, level, en %s link, isRead, isLearn, isPractice, isTest from category where level = %s", appendMean, level);

                // execute query statement
                Cursor rawQuery = database.rawQuery(sqlString, null);
                while (rawQuery.moveToNext()) {
                    Category category = readCategory(rawQuery, lang);
                    categories.add(category);
                }

                rawQuery.close();

            } catch (Exception ex) {
                // Unlike the other read queries this catch prints nothing, so a failed query looks
                // like an empty level.
                return new ArrayList<Category>();
            }

            return categories;
        });
    }

    /**
     * Any exception is swallowed and the Category is returned with only the fields read so far.
     */
    private Category readCategory(Cursor rawQuery, final String lang) {
        Category category = new Category();
        try {
            category.setId(rawQuery.getInt(rawQuery.getColumnIndex("_id")));
            category.setLevel(rawQuery.getInt(rawQuery.getColumnIndex("level")));

            String word = rawQuery.getString(rawQuery.getColumnIndex("en"));
            String decode1 = MediaPaths.decode(nav.k3y(), word);
            category.setWord(decode1);

            // The meaning is read only when the query selected that language's column.
            if (hasMeaningColumn(lang)) {
                String mean = rawQuery.getString(rawQuery.getColumnIndex(lang));
                String decode2 = MediaPaths.decode(nav.k3y(), mean);
                category.setMean(decode2);
            }

            String link = rawQuery.getString(rawQuery.getColumnIndex("link"));
            String decode3 = MediaPaths.decode(nav.k3y(), link);
            category.setLink(decode3);

            category.setIsRead(rawQuery.getInt(rawQuery.getColumnIndex("isRead")));
            category.setIsLearn(rawQuery.getInt(rawQuery.getColumnIndex("isLearn")));
            category.setIsPractive(rawQuery.getInt(rawQuery.getColumnIndex("isPractice")));
            category.setIsTest(rawQuery.getInt(rawQuery.getColumnIndex("isTest")));
        } catch (Exception e) {
        }

        return category;
    }

    /**
     * Sets isFavorite to 0; like the mark methods, true whenever update returns without throwing.
     */
    public Observable<Boolean> removeFavorite(int id) {
        return Observable.fromCallable(() -> {

            openDatabase();
            ContentValues values = new ContentValues();
            values.put("isFavorite", 0);

            return database.update("conversation", values, "_id=" + id, null) >= 0;
        });
    }

    /**
     * Sets isFavorite to 1, the value queryFavoriteConversations filters on.
     */
    public Observable<Boolean> addFavorite(int id) {
        return Observable.fromCallable(() -> {

            openDatabase();
            ContentValues values = new ContentValues();
            values.put("isFavorite", 1);

            return database.update("conversation", values, "_id=" + id, null) >= 0;
        });
    }

    /**
     * Reads only the columns the plain conversation queries select, so mp3 name and category id
     * stay unset; errors leave a partly filled object.
     */
    private Conversation readConversation(Cursor data, final String lang) {
        Conversation conversation = new Conversation();
        try {
            // get word reference with _id column
            conversation.setId(data.getInt(data.getColumnIndex("_id")));

            String person1 = data.getString(data.getColumnIndex("person"));
            String decode0 = MediaPaths.decode(nav.k3y(), person1);
            conversation.setPerson(decode0);

            // decode content word
            String word1 = data.getString(data.getColumnIndex("english"));
            String decode1 = MediaPaths.decode(nav.k3y(), word1);
            conversation.setContentWord(decode1);

            if (hasMeaningColumn(lang)) {
                String mean = data.getString(data.getColumnIndex(lang));
                String decode2 = MediaPaths.decode(nav.k3y(), mean);
                conversation.setContentMean(decode2);
            }

            // get isFavorite column
            int isFav = data.getInt(data.getColumnIndex("isFavorite"));
            conversation.setFavorite(isFav == 1);

        } catch (Exception e) {
        }

        return conversation;
    }

    /**
     * Reads just the first matching row; an unknown id yields a blank Category, as does a failed
     * query.
     */
    public Observable<Category> getCategory(String lang, int id) {
        return Observable.fromCallable(() -> {
            Category category = new Category();
            openDatabase();

            try {
                String appendMean = ",";
                String sqlString = "";

                if (hasMeaningColumn(lang)) {
                    appendMean = "," + lang + ",";
                }

                sqlString = String.format("select _id, level, en %s link, isRead, isLearn, isPractice, isTest from category where _id = %s", appendMean, id);

                // execute query statement
                Cursor rawQuery = database.rawQuery(sqlString, null);

                if (rawQuery.moveToNext())
                {
                    category = readCategory(rawQuery, lang);
                }

                rawQuery.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                return new Category();
            }

            return category;
        });
    }

    /**
     * Empty or null codes give false; otherwise the code must appear in the listed string, so "fr"
     * gives true while "en" and "de" give false.
     */
    private boolean hasMeaningColumn(String lang) {
        if (TextUtils.isEmpty(lang)){
            return false;
        }

        return "vi,th,id,fr,pl,ar,es,pt,ru".contains(lang);
    }
}
