/*
 * Caches a user's maps, followers, following lists, places, footnotes, photos and offline-added
 * places in a local SQLite database, and rebuilds model objects from those rows. A single shared
 * instance is handed out by getInstance, and openDatabase must run before any read or write,
 * because every other method uses the mDatabase handle that only openDatabase assigns. Most
 * writers first delete the rows keyed to a user, place or category and then insert fresh ones, so
 * each call replaces that slice of the cache. Readers query by the same keys and copy columns into
 * new model objects; getFootNote and getPlaceForYou run one extra query per row to join against
 * user_master and place_list.
 */
package com.valtatro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.FacebookSdk;
import com.valtatro.models.AddPlace;
import com.valtatro.models.PlaceForYouData;
import com.valtatro.models.followers.User;
import com.valtatro.models.following.Following;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.models.placeDetail.Footnote;
import com.valtatro.models.placeDetail.Photo;
import com.valtatro.models.userAllInOneUserData.DATA;
import com.valtatro.models.userAllInOneUserData.MapPlaceData;
import com.valtatro.utils.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLManager {

	/**
	 * Shared writable handle, assigned only in openDatabase and kept after closeDatabase so a
	 * later open can test isOpen and reopen it.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Static, so one helper serves every caller; it is built from the application context, not
	 * from an activity.
	 */
	private static SQLHelper mDatabaseHelper;
	private Context mContext;
	/**
	 * The single shared instance; getInstance creates it once and keeps the context passed on that
	 * first call.
	 */
	private static SQLManager instance;

	private SQLManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Synchronized, so concurrent first calls cannot build two instances; the helper is checked
	 * separately, so a later call can still create it if it is null.
	 */
	public static synchronized SQLManager getInstance(Context context) {
		if (instance == null) {
			instance = new SQLManager(context);
		}
		if (mDatabaseHelper == null) {
			mDatabaseHelper = SQLHelper.getInstance(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached handle while it is open and asks the helper for a writable database
	 * otherwise, so calling this again after closeDatabase gives a working handle.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = mDatabaseHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	/**
	 * Closes the handle but leaves the field set; every method except openDatabase will then use a
	 * closed database until openDatabase runs again.
	 */
	public synchronized void closeDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	/**
	 * Replaces everything cached for userID: deleteAllInOneRecord first clears that user's
	 * following, place_list, maps_master and followers rows, then each map, follower and followed
	 * user is inserted. The deletion must come first, or a second sync would duplicate every row.
	 */
	public synchronized void insertAllInOneDATA(DATA userAllInOneDatas,String userID){
		deleteAllInOneRecord(userID);
		for (MapPlaceData mapPlaceData : userAllInOneDatas.getMapPlaceDatas()){
			ContentValues contentValues = new ContentValues();
			contentValues.put("userID",userID);
			contentValues.put("city",mapPlaceData.getCity());
			contentValues.put("totalPlace",mapPlaceData.getTotalPlace());
			contentValues.put("photo",mapPlaceData.getPhoto());
			contentValues.put("place_id",mapPlaceData.getPlaceIds());
			contentValues.put("lastUpdated",mapPlaceData.getLastUpdated());
			mDatabase.insert("maps_master", "", contentValues);
		}

		// In followers rows, userID holds the follower's own id and followers_user_id holds the
		// owner, which is the column getAllInOneData filters on.
		for (User follower : userAllInOneDatas.getFollowers()){
			ContentValues contentValues = new ContentValues();
			contentValues.put("userID",follower.getUserId());
			contentValues.put("followers_user_id",userID);
			contentValues.put("fullName",follower.getFullName());
			contentValues.put("userName",follower.getUsername());
			contentValues.put("photo",follower.getPhoto());
			contentValues.put("isFollowing",follower.getIsFollowing());
			mDatabase.insert("followers", "", contentValues);
		}

		// following rows use the same layout: userID is the followed user's id and
		// following_user_id is the owner.
		for (Following following : userAllInOneDatas.getFollowing()){
			ContentValues contentValues = new ContentValues();
			contentValues.put("userID",following.getUserId());
			contentValues.put("following_user_id",userID);
			contentValues.put("fullName",following.getFullName());
			contentValues.put("userName",following.getUsername());
			contentValues.put("photo",following.getPhoto());
			contentValues.put("isFollowing",following.getIsFollowing());
			mDatabase.insert("following", "", contentValues);
		}

	}

	/**
	 * Rebuilds a DATA object from the three tables. Each section has its own try block, so a
	 * failing query leaves only that list empty or partly filled, and the other two are still
	 * returned.
	 */
	public DATA getAllInOneData(String userId){

		List<MapPlaceData> lstMapPlaceData = new ArrayList<>();
		try {
			// Maps are returned sorted by city name for that user.
			String query = "select * from maps_master where userID = ? order by city";
			Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(userId)});
			if (cursor.moveToFirst()) {
				do {
					MapPlaceData mapPlaceData = new MapPlaceData();
					mapPlaceData.setPlaceIds(cursor.getString(cursor.getColumnIndex("place_id")));
					mapPlaceData.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					mapPlaceData.setCity(cursor.getString(cursor.getColumnIndex("city")));
					mapPlaceData.setTotalPlace(cursor.getString(cursor.getColumnIndex("totalPlace")));
					mapPlaceData.setLastUpdated(cursor.getString(cursor.getColumnIndex("lastUpdated")));
					lstMapPlaceData.add(mapPlaceData);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<User> lstFollowers = new ArrayList<>();
		try {
			// Followers are looked up by owner and sorted by fullName; isFollowing is read back as
			// an int.
			String query = "select * from followers where followers_user_id = ? order by fullName";
			Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(userId)});
			if (cursor.moveToFirst()) {
				do {
					User followers = new User();
					followers.setUserId(cursor.getString(cursor.getColumnIndex("userID")));
					followers.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					followers.setIsFollowing(cursor.getInt(cursor.getColumnIndex("isFollowing")));
					followers.setUsername(cursor.getString(cursor.getColumnIndex("userName")));
					followers.setFullName(cursor.getString(cursor.getColumnIndex("fullName")));
					lstFollowers.add(followers);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<Following> lstFollowings = new ArrayList<>();
		try {
			String query = "select * from following where following_user_id = ? order by fullName";
			Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(userId)});
			if (cursor.moveToFirst()) {
				do {
					Following following = new Following();
					following.setUserId(cursor.getString(cursor.getColumnIndex("userID")));
					following.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					following.setIsFollowing(cursor.getInt(cursor.getColumnIndex("isFollowing")));
					following.setUsername(cursor.getString(cursor.getColumnIndex("userName")));
					following.setFullName(cursor.getString(cursor.getColumnIndex("fullName")));
					lstFollowings.add(following);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		DATA data = new DATA();
		data.setFollowers(lstFollowers);
		data.setFollowing(lstFollowings);
		data.setMapPlaceDatas(lstMapPlaceData);
		return data;
	}

	/**
	 * Also removes the user's place_list rows through deletePlace, so a full re-sync drops that
	 * user's cached places as well.
	 */
	private synchronized void deleteAllInOneRecord(String userId){
		mDatabase.delete("following", "following_user_id = ?", new String[]{String.valueOf(userId)});
		deletePlace(userId);
		mDatabase.delete("maps_master", "userID = ?", new String[]{String.valueOf(userId)});
		mDatabase.delete("followers", "followers_user_id = ?", new String[]{String.valueOf(userId)});
	}

	/**
	 * Replaces only the maps_master rows of userId; the followers, following and place_list rows
	 * are left as they are.
	 */
	public void insertMapsDATA(List<MapPlaceData> mapPlaceDats,String userId) {
		mDatabase.delete("maps_master", "userID = ?", new String[]{String.valueOf(userId)});
		for (MapPlaceData mapPlaceData : mapPlaceDats){
			ContentValues contentValues = new ContentValues();
			contentValues.put("userID",userId);
			contentValues.put("city",mapPlaceData.getCity());
			contentValues.put("totalPlace",mapPlaceData.getTotalPlace());
			contentValues.put("photo",mapPlaceData.getPhoto());
			contentValues.put("place_id",mapPlaceData.getPlaceIds());
			contentValues.put("lastUpdated",mapPlaceData.getLastUpdated());
			mDatabase.insert("maps_master", "", contentValues);
		}
	}

	/**
	 * Changes only the follower row whose userID is the other user and whose followers_user_id is
	 * the owner; no row matches if that pair was never cached, and nothing is inserted.
	 */
	public void updateFollowers(int isFollowing, String userId,String followersUserId){
		ContentValues contentValues = new ContentValues();
		contentValues.put("isFollowing", isFollowing);
		mDatabase.update("followers", contentValues, "userID = ? AND followers_user_id = ?", new String[]{userId,followersUserId});
	}

	/**
	 * Removes one followed user from the owner's cached list, matched by the same two keys that
	 * addFollowing writes.
	 */
	public void deleteFollowing(String userId,String followingUserId){
		mDatabase.delete("following","userID = ? AND following_user_id = ?", new String[]{userId, followingUserId});
	}

	public void updateFollowing(int isFollowing, String userId,String followingUserId){
		ContentValues contentValues = new ContentValues();
		contentValues.put("isFollowing", isFollowing);
		mDatabase.update("following", contentValues, "userID = ? AND following_user_id = ?", new String[]{userId,followingUserId});
	}

	/**
	 * Inserts one followed user with the same column layout as insertAllInOneDATA, so
	 * getAllInOneData returns it under userId's following list.
	 */
	public void addFollowing(String userId,Following following){
		ContentValues contentValues = new ContentValues();
		contentValues.put("userID", following.getUserId());
		contentValues.put("following_user_id", userId);
		contentValues.put("fullName", following.getFullName());
		contentValues.put("userName",following.getUsername());
		contentValues.put("photo",following.getPhoto());
		contentValues.put("isFollowing",following.getIsFollowing());
		mDatabase.insert("following","",contentValues);
	}

	// Insert Place
	public void addPlaceList(String userId,String city,List<PlaceList> placeLists) {
		for (PlaceList placeList : placeLists) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("userID", userId);
			contentValues.put("city", city);
			contentValues.put("place_id", placeList.getPlaceId());
			contentValues.put("title", placeList.getTitle());
			contentValues.put("address", placeList.getAddress());
			contentValues.put("upvote", placeList.getUpvote());
			contentValues.put("TAG", placeList.getTag());
			contentValues.put("latitude", placeList.getLatitude());
			contentValues.put("longtitude", placeList.getLongitude());
			contentValues.put("categoty", placeList.getCategory());
			contentValues.put("photo", placeList.getPhoto());
			contentValues.put("photo_thumb", placeList.getPhotoThumb());
			contentValues.put("is_favourite", placeList.getIsFavourite());
			contentValues.put("distance", placeList.getDistance());
			mDatabase.insertWithOnConflict("place_list", "place_id", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
		/**
		 * Two updates run in order: the first sets is_favourite and upvote on this user's row for
		 * the place, and the second copies the upvote count to every place_list row with that
		 * place_id, whichever user it was cached for.
		 */
		public void updatePlace(String userId, String place_id, int isFavourite,int upVote){
			ContentValues contentValues = new ContentValues();
			contentValues.put("is_favourite", isFavourite);
			contentValues.put("upvote", upVote);
			mDatabase.update("place_list", contentValues, "userID = ? AND place_id = ?", new String[]{userId, place_id});

		ContentValues contentValuesOtherUser = new ContentValues();
		contentValuesOtherUser.put("upvote", upVote);
		mDatabase.update("place_list", contentValuesOtherUser, "place_id = ?", new String[]{place_id});
	}
	/**
	 * Deletes every cached place of the user across all cities; deleteAllInOneRecord calls it
	 * during a full re-sync.
	 */
	public void deletePlace(String userId){
		mDatabase.delete("place_list", "userID = ?", new String[]{String.valueOf(userId)});
	}

	/**
	 * Returns the places cached for one user and city. Ordering by city has no visible effect
	 * because every matched row shares the same city. Latitude and longtitude are read as strings
	 * and parsed, so a stored value that is not a number makes Double.parseDouble throw.
	 */
	public List<PlaceList> getAllPlace(String userId,String city) {
		List<PlaceList> lstPlaceList = new ArrayList<>();
		Cursor cursor = mDatabase.query("place_list", null, "userID = ? AND city = ?", new String[]{String.valueOf(userId), String.valueOf(city)}, null, null, "city", null);
		if (cursor.moveToFirst()) {
			do {
				PlaceList placeList = new PlaceList();
				placeList.setPlaceId(cursor.getString(cursor.getColumnIndex("place_id")));
				placeList.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				placeList.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				placeList.setUpvote(cursor.getInt(cursor.getColumnIndex("upvote")));
				placeList.setTag(cursor.getString(cursor.getColumnIndex("TAG")));
				placeList.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
				placeList.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("longtitude"))));
				placeList.setCategory(cursor.getInt(cursor.getColumnIndex("categoty")));
				placeList.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				placeList.setPhotoThumb(cursor.getString(cursor.getColumnIndex("photo_thumb")));
				placeList.setIsFavourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
				placeList.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				placeList.setIsBestForMe(cursor.getInt(cursor.getColumnIndex("is_best_for_me")));
				lstPlaceList.add(placeList);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return lstPlaceList;
	}

	/**
	 * Replaces a place's footnotes: old footnote rows for placeId are deleted, then each author is
	 * upserted into user_master and the footnote row stores only the author's userID. Each
	 * footnote must carry a non-null user, because its getters are called directly.
	 */
	public void addFootNote(String placeId,List<Footnote> footnotes) {
		mDatabase.delete("footnote", "place_id = ?", new String[]{String.valueOf(placeId)});

		for (Footnote footnote : footnotes) {
			ContentValues contentValuesUser = new ContentValues();
			contentValuesUser.put("userID", footnote.getUser().getUserId());
			contentValuesUser.put("userName", footnote.getUser().getUsername());
			contentValuesUser.put("fullName", footnote.getUser().getFullName());
			contentValuesUser.put("isFollowing", footnote.getUser().getIsFollowing());
			contentValuesUser.put("photo", footnote.getUser().getPhoto());
			contentValuesUser.put("user_age", footnote.getUser().getUserAge());
			// Replacing instead of inserting keeps a single row per author under the table's
			// constraints when the same user wrote footnotes on several places.
			mDatabase.insertWithOnConflict("user_master", "userID", contentValuesUser,SQLiteDatabase.CONFLICT_REPLACE);

			ContentValues contentValues = new ContentValues();
			contentValues.put("place_id", placeId);
			contentValues.put("footnote", footnote.getFootnote());
			contentValues.put("footnote_id", footnote.getFootnoteId());
			contentValues.put("rating", footnote.getRating());
			contentValues.put("userID", footnote.getUser().getUserId());
			mDatabase.insert("footnote", "", contentValues);
		}
	}

	/**
	 * For each footnote row, a second query loads the author from user_master by userID. If no
	 * author row exists the footnote has no user set, and if several exist the last one read is
	 * kept.
	 */
	public List<Footnote> getFootNote(String placeId) {
		List<Footnote> lstFootnote = new ArrayList<>();
		Cursor cursor = mDatabase.query("footnote", null, "place_id = ?", new String[]{String.valueOf(placeId)}, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				Footnote footnote = new Footnote();
				footnote.setFootnote(cursor.getString(cursor.getColumnIndex("footnote")));
				footnote.setFootnoteId(cursor.getString(cursor.getColumnIndex("footnote_id")));
				footnote.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
				Cursor cursorUser = mDatabase.query("user_master", null, "userID = ?", new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex("userID")))}, null, null, null);
				if (cursorUser.moveToFirst()) {
					do {
						User user = new User();
						user.setFullName(cursorUser.getString(cursorUser.getColumnIndex("fullName")));
						user.setUsername(cursorUser.getString(cursorUser.getColumnIndex("userName")));
						user.setIsFollowing(cursorUser.getInt(cursorUser.getColumnIndex("isFollowing")));
						user.setPhoto(cursorUser.getString(cursorUser.getColumnIndex("photo")));
						user.setUserAge(cursorUser.getString(cursorUser.getColumnIndex("user_age")));
						user.setUserId(cursorUser.getString(cursorUser.getColumnIndex("userID")));
						footnote.setUser(user);
					} while (cursorUser.moveToNext());
				}
				cursorUser.close();
				lstFootnote.add(footnote);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return lstFootnote;
	}

	/**
	 * Replaces the photo rows of a place: existing rows for placeId are removed, then one row is
	 * added per Photo with its three sizes.
	 */
	public void addPhoto(String placeId,List<Photo> photos){
		mDatabase.delete("photo", "place_id = ?", new String[]{String.valueOf(placeId)});

		for (Photo photo : photos){
			ContentValues contentValues = new ContentValues();
			contentValues.put("place_id", placeId);
			contentValues.put("photo_large", photo.getPhotoLarge());
			contentValues.put("photo_medium", photo.getPhotoMedium());
			contentValues.put("photo_thumb", photo.getPhotoThumb());
			mDatabase.insert("photo", "", contentValues);
		}
	}

	/**
	 * Returns the photos of a place in the order the query yields them; an unknown placeId gives
	 * an empty list.
	 */
	public List<Photo> getPhotos(String placeId) {
		List<Photo> lstPhoto = new ArrayList<>();
		Cursor cursor = mDatabase.query("photo", null, "place_id = ?", new String[]{String.valueOf(placeId)}, null, null,null, null);
		if (cursor.moveToFirst()) {
			do {
				Photo photo = new Photo();
				photo.setPhotoLarge(cursor.getString(cursor.getColumnIndex("photo_large")));
				photo.setPhotoMedium(cursor.getString(cursor.getColumnIndex("photo_medium")));
				photo.setPhotoThumb(cursor.getString(cursor.getColumnIndex("photo_thumb")));
				lstPhoto.add(photo);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return lstPhoto;
	}

	// Insert Place
	private synchronized void addPlaceListPlaceForUou(List<PlaceList> placeLists) {
		for (PlaceList placeList : placeLists) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", placeList.getTitle());
			contentValues.put("place_id", placeList.getPlaceId());
			contentValues.put("address", placeList.getAddress());
			contentValues.put("upvote", placeList.getUpvote());
			contentValues.put("TAG", placeList.getTag());
			contentValues.put("latitude", placeList.getLatitude());
			contentValues.put("longtitude", placeList.getLongitude());
			contentValues.put("categoty", placeList.getCategory());
			contentValues.put("photo", placeList.getPhoto());
			contentValues.put("photo_thumb", placeList.getPhotoThumb());
			contentValues.put("is_favourite", placeList.getIsFavourite());
			contentValues.put("distance_filter", placeList.getDistanceFilter());
			contentValues.put("distance", placeList.getDistance());
			contentValues.put("is_best_for_me", placeList.getIsBestForMe());
			mDatabase.insertWithOnConflict("place_list", "place_id", contentValues,SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * An empty place list changes nothing, so the previous cached list for that category and city
	 * stays. Otherwise the order is: upsert the place details, delete the old mapping rows for
	 * category and city, then insert one mapping row per place. For example, category 2 with
	 * places A and B in one city leaves exactly two place_for_you rows for that pair, whatever was
	 * there before.
	 */
	public synchronized void addPlaceForYou(int category, PlaceForYouData.DATA placeForyouData){

		if (!placeForyouData.getPlaceList().isEmpty()) {
			addPlaceListPlaceForUou(placeForyouData.getPlaceList());
			mDatabase.delete("place_for_you", "categoty = ? AND city_id = ?", new String[]{String.valueOf(category), placeForyouData.getCityId()});

			for (PlaceList placeForYou : placeForyouData.getPlaceList()) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("place_id", placeForYou.getPlaceId());
				contentValues.put("city_id", placeForyouData.getCityId());
				contentValues.put("categoty", category);
				mDatabase.insert("place_for_you", null, contentValues);
			}
		}
	}

	/**
	 * The is_city_select preference is read once per call through the Facebook SDK's application
	 * context, with a default of false when it is unset.
	 */
	public List<PlaceList> getPlaceForYou(int category,String cityId) {
		boolean isCitySelect = PrefManager.getSharedPref(FacebookSdk.getApplicationContext(), "is_city_select",false);

		List<PlaceList> placeLists = new ArrayList<>();
		// Mapping rows give place ids, and each one is joined by hand to place_list, so a place_id
		// with several place_list rows adds several entries, and one with none adds nothing.
		Cursor cursor = mDatabase.query("place_for_you", null, "categoty = ? AND city_id = ?", new String[]{String.valueOf(category), String.valueOf(cityId)}, null, null,null, null);
		if (cursor.moveToFirst()) {
			do {
				Cursor query = mDatabase.query("place_list", null, "place_id = ?", new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex("place_id")))}, null, null,null, null);
				if (query.moveToFirst()) {
					do {
						PlaceList placeList = new PlaceList();
						placeList.setPlaceId(query.getString(query.getColumnIndex("place_id")));
						placeList.setAddress(query.getString(query.getColumnIndex("address")));
						placeList.setTitle(query.getString(query.getColumnIndex("title")));
						placeList.setCity(query.getString(query.getColumnIndex("city")));
						placeList.setUpvote(query.getInt(query.getColumnIndex("upvote")));
						placeList.setTag(query.getString(query.getColumnIndex("TAG")));
						placeList.setLatitude(Double.parseDouble(query.getString(query.getColumnIndex("latitude"))));
						placeList.setLongitude(Double.parseDouble(query.getString(query.getColumnIndex("longtitude"))));
						placeList.setCategory(query.getInt(query.getColumnIndex("categoty")));
						placeList.setPhoto(query.getString(query.getColumnIndex("photo")));
						placeList.setPhotoThumb(query.getString(query.getColumnIndex("photo_thumb")));
						placeList.setIsFavourite(query.getInt(query.getColumnIndex("is_favourite")));
						// When is_city_select is true the stored distance is not copied, and the
						// returned object keeps whatever default PlaceList has.
						if (!isCitySelect)
							placeList.setDistance(query.getString(query.getColumnIndex("distance")));
						placeList.setDistanceFilter(query.getInt(query.getColumnIndex("distance_filter")));
						placeList.setIsBestForMe(query.getInt(query.getColumnIndex("is_best_for_me")));
						placeLists.add(placeList);
					} while (query.moveToNext());
				}
				query.close();
			} while (cursor.moveToNext());
		}
		cursor.close();
		return placeLists;
	}

	/**
	 * Queues a place created on the device in add_place. Category is stored as its string form,
	 * and getOfflinePlace reads it back with getInt.
	 */
	public void addPlace(AddPlace addPlace){
		ContentValues contentValues = new ContentValues();
		contentValues.put("place_name", addPlace.getPlaceName());
		contentValues.put("place_location", addPlace.getPlaceLocation());
		contentValues.put("categoty", String.valueOf(addPlace.getCategory()));
		contentValues.put("tags", addPlace.getTags());
		contentValues.put("footnote", addPlace.getFootnote());
		contentValues.put("placeIdLocal", addPlace.getPlaceLocalID());
		contentValues.put("rating", addPlace.getRating());
		StringBuilder stringBuilder = new StringBuilder();

		// Photo paths are stored as one "-->"-separated string
		for (Object key : addPlace.getPhoto().keySet()) {
			String value = addPlace.getPhoto().get(key);
			stringBuilder.append(value).append("-->");
		}
		// Removes the trailing separator: for paths "/a.jpg" and "/b.jpg" the builder holds
		// "/a.jpg-->/b.jpg-->" and ends as "/a.jpg-->/b.jpg". With no photos the builder stays
		// empty and "" is stored.
		if (stringBuilder.length() > 3)
			stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length());

		contentValues.put("photos", stringBuilder.toString());
		contentValues.put("latitude", addPlace.getLatitude());
		contentValues.put("longtitude", addPlace.getLongitude());
		mDatabase.insert("add_place",null,contentValues);
	}

	/**
	 * Returns every queued offline place, each rebuilt with a photo map decoded from the joined
	 * string.
	 */
	public List<AddPlace> getOfflinePlace() {
		List<AddPlace> addPlaces = new ArrayList<>();
		Cursor cursor = mDatabase.query("add_place", null, null, null, null, null,null, null);
		if (cursor.moveToFirst()) {
			do {
				AddPlace addPlace = new AddPlace();
				addPlace.setFootnote(cursor.getString(cursor.getColumnIndex("footnote")));
				addPlace.setPlaceLocation(cursor.getString(cursor.getColumnIndex("place_location")));
				addPlace.setLongitude(cursor.getString(cursor.getColumnIndex("longtitude")));
				addPlace.setCategory(cursor.getInt(cursor.getColumnIndex("categoty")));
				addPlace.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				addPlace.setPlaceName(cursor.getString(cursor.getColumnIndex("place_name")));
				addPlace.setTags(cursor.getString(cursor.getColumnIndex("tags")));
				addPlace.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
				String photos = cursor.getString(cursor.getColumnIndex("photos"));
				// "-->" has no regex metacharacters, so split cuts on the literal separator;
				// "/a.jpg-->/b.jpg" gives two parts.
				String[] separated = photos.split("-->");
				HashMap<String, String> hmPic = new HashMap<>();
				// Keys are rebuilt as "0", "1", … from each part's position, and empty parts are
				// skipped. An empty stored string splits into one empty part, so it yields an
				// empty map.
				if (separated.length > 0){
					for (int iCount = 0 ; iCount < separated.length ; iCount++){
						if (!separated[iCount].equals("")) {
							hmPic.put("" + iCount, separated[iCount]);
						}
					}
				}
				addPlace.setPhoto(hmPic);
				addPlace.setPlaceLocalID(cursor.getString(cursor.getColumnIndex("placeIdLocal")));
				addPlaces.add(addPlace);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return addPlaces;
	}

	/**
	 * Removes one queued place by the local id that addPlace stored; an id that matches no row
	 * deletes nothing.
	 */
	public void deleteOfflinePlace(String localPlaceId) {
		mDatabase.delete("add_place", "placeIdLocal = ?", new String[]{String.valueOf(localPlaceId)});
	}

	/**
	 * Empties all nine cache tables but keeps the schema, so the database can be filled again
	 * without being recreated.
	 */
	public void deleteAllTable() {
		mDatabase.execSQL("DELETE FROM 'place_list'");
		mDatabase.execSQL("DELETE FROM 'add_place'");
		mDatabase.execSQL("DELETE FROM 'place_for_you'");
		mDatabase.execSQL("DELETE FROM 'user_master'");
		mDatabase.execSQL("DELETE FROM 'maps_master'");
		mDatabase.execSQL("DELETE FROM 'photo'");
		mDatabase.execSQL("DELETE FROM 'following'");
		mDatabase.execSQL("DELETE FROM 'footnote'");
		mDatabase.execSQL("DELETE FROM 'followers'");
	}
}
