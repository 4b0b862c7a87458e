/*
 * Defines the local SQLite schema and hands out one shared open helper for it. Callers get the
 * helper from getInstance. SQLiteOpenHelper then calls onCreate to build nine tables when the
 * database file is new, and onUpgrade when the stored version is lower than DATABASE_VERSION. The
 * public constants let other code name tables and columns, while the CREATE strings spell column
 * names out literally. An upgrade drops every table and rebuilds, so no local rows survive a
 * version change.
 */
package com.valtatro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {

//    =========== Meta Data=============
//    ==================================
    public static final String DATABASE_NAME = "valtatro.db";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on devices that hold an older file;
     * going from 5 to 6, for example, drops and recreates all nine tables, losing their rows.
     */
    public static final int DATABASE_VERSION = 5;



//    =========== Table Name============
//    ===================================
    public static final String TABLE_USER = "user_master";
    /**
     * Table constants are concatenated into the CREATE and DROP statements, so changing one
     * renames the real table for both the schema and callers.
     */
    public static final String TABLE_FOLLOWERS = "followers";
    public static final String TABLE_FOLLOWING = "following";
    public static final String TABLE_MAPS = "maps_master";
    public static final String TABLE_PLACE_LIST = "place_list";
    public static final String TABLE_PHOTO = "photo";
    public static final String TABLE_FOOTNOTE = "footnote";
    public static final String TABLE_PLACEFORYOU = "place_for_you";
    public static final String TABLE_ADD_PLACE = "add_place";

//    =============Table Column==========
//    ===================================

    public static final String LAST_UPDATED = "lastUpdated";
    /**
     * Column constants are not used by the CREATE strings, which write each column literally, so a
     * value here must keep exactly the literal's text (LONGITUDE is "longtitude" in both) or
     * queries built from it name a column that does not exist.
     */
    public static final String USER_ID = "userID";
    public static final String FOLLOWING_USERID = "following_user_id";
    public static final String FOLLOWERS_USERID = "followers_user_id";
    public static final String TOTAL_PLACE = "totalPlace";
    public static final String PHOTO = "photo";
    public static final String PHOTO_LARGE = "photo_large";
    public static final String PHOTO_MEDIUM = "photo_medium";
    public static final String PHOTO_THUMB = "photo_thumb";
    public static final String PLACE_ID = "place_id";
    public static final String CITY_ID = "city_id";
    public static final String FULL_NAME = "fullName";
    public static final String USER_NAME = "userName";
    public static final String USERAGE = "user_age";
    public static final String IS_FOLLOWING = "isFollowing";
    public static final String CITY = "city";
    public static final String TITLE = "title";
    public static final String ADDRESS = "address";
    public static final String TAG = "TAG";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longtitude";
    public static final String CATEGORY = "categoty";
    public static final String DISTANCE = "distance";
    public static final String IS_FAVOURITE = "is_favourite";
    public static final String IS_BEST_FOR_ME = "is_best_for_me";
    public static final String DISTANCE_FILTER = "distance_filter";
    /**
     * PLACE_FOOTNOTE and FOOTNOTE hold the same text, which is the column name in both the
     * footnote and add_place tables.
     */
    public static final String PLACE_FOOTNOTE = "footnote";
    public static final String PLACE_PHOTO = "photos";
    public static final String PLACE_TAGS = "tags";
    public static final String FOOTNOTE_ID = "footnote_id";
    public static final String FOOTNOTE = "footnote";
    public static final String PLACE_NAME = "place_name";
    public static final String PLACE_LOCATION = "place_location";
    public static final String UPVOTE = "upvote";

    /**
     * Primary key of add_place, so each local id can hold only one row there.
     */
    public static final String PLACE_LOCAL_ID = "placeIdLocal";
    public static final String RATING = "rating";


//    =============Instance=============
//    ===================================

    private static SQLHelper instance;

//    ===============Sql Query===========
//    ===================================

    private String SQL_CREATE_TABLE_USER_MAPS = "CREATE TABLE IF NOT EXISTS " +TABLE_MAPS + " ('userID'	TEXT," +
            "	'city'	TEXT,	'place_id'	TEXT,	'totalPlace'	TEXT,	'photo'	TEXT,	'lastUpdated'	TEXT" +
            ");";
    /**
     * Neither following nor followers has a key, so inserting the same user pair twice stores two
     * rows.
     */
    private String SQL_CREATE_TABLE_FOLLOWING = "CREATE TABLE IF NOT EXISTS " +TABLE_FOLLOWING+ " ('userID'	TEXT," +
            "'following_user_id'	TEXT,	'fullName'	TEXT,	'userName'	TEXT,	'photo'	TEXT,	'isFollowing'	INTEGER" +
            ");";
    private String SQL_CREATE_TABLE_FOLLOWERS = "CREATE TABLE IF NOT EXISTS " +TABLE_FOLLOWERS+ " ('userID'	TEXT," +
            "'followers_user_id'	TEXT,	'fullName'	TEXT,	'userName'	TEXT,	'photo'	TEXT,	'isFollowing'	INTEGER" +
            ");";
    /**
     * Only place_id is the key, and userID is not part of it. A place therefore has one row
     * whatever user it came from, and a second plain insert with the same place_id fails unless
     * the caller picks a replace or ignore conflict mode.
     */
    private String SQL_CREATE_TABLE_PLACELIST = "CREATE TABLE IF NOT EXISTS " +TABLE_PLACE_LIST+ " ('userID'	TEXT," +
            "'place_id'	TEXT," +
            "'city'	TEXT," +
            "'title'	TEXT," +
            "	'address'	TEXT," + //5
            "	 " +
            "	'upvote'	INTEGER," +
            "'TAG'	TEXT," +
            "'latitude'	TEXT," +
            "'longtitude'	TEXT," +
            "	'categoty'	INTEGER," + //10
            "'photo'	TEXT," +
            "	'photo_thumb'	TEXT," +
            "	'is_favourite'	INTEGER," +
            "	'distance'	TEXT," +
            "	'is_best_for_me'	INTEGER," +
            "	'distance_filter'	TEXT," +
            "PRIMARY KEY('place_id')" +
            ");";

    /**
     * Keyed on userID, so each user has at most one row.
     */
    private String SQL_CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS "+TABLE_USER + " ('userID'	TEXT," +
            "'fullName'	TEXT," +
            "'user_age'	TEXT," +
            "'userName'	TEXT," +
            "	'photo'	TEXT," +
            "	'isFollowing'	INTEGER "+
            "," +
            "PRIMARY KEY('userID')" +
            ");";
    /**
     * SQLite checks these references only when foreign key enforcement is switched on for the
     * connection. footnote_id has no unique constraint.
     */
    private String SQL_CREATE_TABLE_FOOTNOTE = "CREATE TABLE IF NOT EXISTS " +TABLE_FOOTNOTE+ " ('place_id'	TEXT,'footnote_id'" +
            "	TEXT,'footnote'	TEXT,	'rating'	INTEGER,	'userID'	INTEGER,	FOREIGN KEY('userID') REFERENCES 'user_master'," +
            "	FOREIGN KEY('place_id') REFERENCES 'place_list'" +
            ");";
    private String SQL_CREATE_TABLE_PHOTO = "CREATE TABLE IF NOT EXISTS " +TABLE_PHOTO+ " ('place_id'	TEXT," +
            "'photo_large'	TEXT,'photo_medium'	TEXT,	'photo_thumb'	TEXT,	FOREIGN KEY('place_id') REFERENCES 'place_list'" +
            ");";
    private String SQL_CREATE_TABLE_PLACEFOTYOU = "CREATE TABLE IF NOT EXISTS " +TABLE_PLACEFORYOU+ " ('place_id'	TEXT," +
            "'city_id'	TEXT,'categoty'	TEXT,	FOREIGN KEY('place_id') REFERENCES 'place_list'" +
            ");";
    /**
     * Tags, footnote and photos are each stored as a single TEXT value per row.
     */
    private String SQL_CREATE_TABLE_ADD_PLACE = "CREATE TABLE IF NOT EXISTS "+TABLE_ADD_PLACE+" ('placeIdLocal'	TEXT ," +
            "'place_name'	TEXT,'place_location'	TEXT,'tags'	TEXT,'footnote'	TEXT,'photos'	TEXT,'latitude'	TEXT,'longtitude'	TEXT," +
            "'categoty'	INTEGER,'rating'	INTEGER," +
            "	PRIMARY KEY('placeIdLocal')" +
            ");";


    /**
     * Private so that getInstance is the only way to build a helper; the null argument selects the
     * default cursor factory.
     */
    private SQLHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads making the first call together still create a single
     * helper. Later calls ignore the context they pass and return the helper built from the first
     * one.
     */
    public static synchronized SQLHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SQLHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so onUpgrade can call this again after its drops.
        // Tables that others reference are created before their referencing tables.
        db.execSQL(SQL_CREATE_TABLE_USER_MAPS);
        db.execSQL(SQL_CREATE_TABLE_FOLLOWING);
        db.execSQL(SQL_CREATE_TABLE_FOLLOWERS);
        db.execSQL(SQL_CREATE_TABLE_PLACELIST);
        db.execSQL(SQL_CREATE_TABLE_USER);
        db.execSQL(SQL_CREATE_TABLE_FOOTNOTE);
        db.execSQL(SQL_CREATE_TABLE_PHOTO);
        db.execSQL(SQL_CREATE_TABLE_PLACEFOTYOU);
        db.execSQL(SQL_CREATE_TABLE_ADD_PLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table built in onCreate is dropped here, whatever oldVersion and newVersion are,
        // so all upgrade paths behave the same.
        db.execSQL("drop table if exists"+"'"+TABLE_PLACE_LIST+"'");
        db.execSQL("drop table if exists "+"'"+TABLE_ADD_PLACE+"'");
        db.execSQL("drop table if exists "+"'"+TABLE_PLACEFORYOU+"'");
        db.execSQL("drop table if exists "+"'"+TABLE_USER+"'");
        db.execSQL("drop table if exists"+"'"+TABLE_MAPS+"'");
        db.execSQL("drop table if exists"+"'"+TABLE_PHOTO+"'");
        db.execSQL("drop table if exists "+"'"+TABLE_FOLLOWING+"'");
        db.execSQL("drop table if exists "+"'"+TABLE_FOOTNOTE+"'");
        db.execSQL("drop table if exists "+"'"+TABLE_FOLLOWERS+"'");
        // Recreates the empty tables at the current schema.
        onCreate(db);

    }
}
