/*
 * Loads attraction records from a read-only SQLite file on the device and turns each row into an
 * AttractionModel with public fields. Static finders open the database, run one SELECT, parse each
 * row with the full or the lite parser, then close cursor and database before returning a list.
 * The instance method get fills the current object instead. Finders given a Location add a
 * straight-line distance in kilometres, and getBySearch then orders results by it, using the class
 * itself as the Comparator.
 */
package dk.alnerio.android.sologstrand;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as both data holder and Comparator; a bare instance from the no-argument constructor serves
 * as the sort key object in getBySearch.
 */
public class AttractionModel implements Comparator<AttractionModel> {
	public String title;
	public String description;
	public int internalId;
	public int categoryId;
	public String address1;
	public String address2;
	public String postalcode;
	public String city;
	public String phone;
	public String www;
	public String header;
	public double latitude;
	public double longitude;
	/**
	 * Stays null until a location-aware finder sets it, in kilometres with metre precision;
	 * neither parser touches it.
	 */
	public Double distance = null;

	public AttractionModel() {
		this.internalId = 0;
	}

	/**
	 * parse full attraction object from full object SQL query
	 */
	private void parseRow(Cursor row) {
		this.title       = row.getString(row.getColumnIndex("title"));
		this.description = row.getString(row.getColumnIndex("description"));
		this.internalId  = row.getInt   (row.getColumnIndex("id"));
		this.categoryId  = row.getInt   (row.getColumnIndex("category_id"));
		this.address1    = row.getString(row.getColumnIndex("address1"));
		this.address2    = row.getString(row.getColumnIndex("address2"));
		this.postalcode  = row.getString(row.getColumnIndex("postalcode"));
		this.city        = row.getString(row.getColumnIndex("city"));
		this.phone       = row.getString(row.getColumnIndex("phone"));
		this.www         = row.getString(row.getColumnIndex("www"));
		this.header      = row.getString(row.getColumnIndex("header"));
		this.latitude    = row.getDouble(row.getColumnIndex("latitude"));
		this.longitude   = row.getDouble(row.getColumnIndex("longitude"));
	}

	/**
	 * parse lite attraction object from lite attracion SQL query
	 */
	private void parseRowLite(Cursor row) {
		// Reads only the seven columns the lite SELECTs return; description, address lines, phone,
		// www and header stay null.
		this.title       = row.getString(row.getColumnIndex("title"));
		this.internalId  = row.getInt   (row.getColumnIndex("id"));
		this.categoryId  = row.getInt   (row.getColumnIndex("category_id"));
		this.postalcode  = row.getString(row.getColumnIndex("postalcode"));
		this.city        = row.getString(row.getColumnIndex("city"));
		this.latitude    = row.getDouble(row.getColumnIndex("latitude"));
		this.longitude   = row.getDouble(row.getColumnIndex("longitude"));
	}

	/**
	 * Each call opens and closes its own read-only connection, and the lite flag must match the
	 * column list of the query.
	 */
	private static ArrayList<AttractionModel> getObjects(
			String query,
			String[] args,
			boolean lite
			){
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
			"/data/data/dk.alnerio.android.sologstrand/attractions.sqlite",
			null,
			SQLiteDatabase.OPEN_READONLY
		);
		ArrayList<AttractionModel> list = new ArrayList<AttractionModel>();

		Cursor cursor = sqlite.rawQuery(query, args);
		while(cursor.moveToNext()) {
			AttractionModel att = new AttractionModel();
			// Choosing the full parser for a lite query would ask for columns the result set
			// lacks.
			if (lite) {
				att.parseRowLite(cursor);
			} else {
				att.parseRow(cursor);
			}
			list.add(att);
		}

		cursor.close();
		sqlite.close();
		return list;
	}

	public static ArrayList<AttractionModel> getAllInCategory(int cat) {
		// lite is currently true, as that it all that is currently used.
		String args[] = {Integer.toString(cat)};
		return getObjects(
			"SELECT a.title, a.id, a.category_id, a.postalcode, a.city, a.latitude, a.longitude "+
			" FROM attractions a "+
			"WHERE a.category_id = ? "+
			"ORDER BY a.title ASC",
			args,
			true
		);
	}

	public static ArrayList<AttractionModel> getBySearch(String searchQuery) {
		return getBySearch(searchQuery, null);
	}

	/**
	 * Every whitespace-separated word must appear in the title: for "sand  beach" the split yields
	 * "sand", "", "beach", the empty piece is skipped, and the WHERE becomes two ANDed LIKE
	 * clauses bound to "%sand%" and "%beach%".
	 */
	public static ArrayList<AttractionModel> getBySearch(String searchQuery, Location loc) {
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
			"/data/data/dk.alnerio.android.sologstrand/attractions.sqlite",
			null,
			SQLiteDatabase.OPEN_READONLY
		);
		String searchString = "";
		// search words are bound as query arguments
		ArrayList<String> searchArgs = new ArrayList<String>();
		String[] splits = searchQuery.split("\\s");
		for(int i=0; i<splits.length; i++) {
			if (splits[i].length() == 0) {
				continue;
			}
			if (searchString.length() == 0) {
				searchString += "a.title LIKE ? ";
			} else {
				searchString += "AND a.title LIKE ? ";
			}
			searchArgs.add("%"+splits[i]+"%");
		}
		// Input made only of whitespace produces no clause, so an empty list is returned without
		// querying.
		if (searchString.length() == 0) {
			sqlite.close();
			return new ArrayList<AttractionModel>();
		}
		ArrayList<AttractionModel> list = new ArrayList<AttractionModel>();
		Cursor cursor = sqlite.rawQuery(
			"SELECT a.title, a.id, a.category_id, a.postalcode, a.city, a.latitude, a.longitude "+
			" FROM attractions a "+
			"WHERE "+searchString+
			"ORDER BY a.title ASC",
			searchArgs.toArray(new String[0])
		);
		while(cursor.moveToNext()) {
			AttractionModel att = new AttractionModel();
			att.parseRowLite(cursor);
			if (loc != null) {
				float[] distArray = new float[4];
				Location.distanceBetween(
					loc.getLatitude(), loc.getLongitude(),
					cursor.getFloat(cursor.getColumnIndex("latitude")), cursor.getFloat(cursor.getColumnIndex("longitude")),
					distArray);
				// The metre distance is cast to int before dividing, so 2345.7 m becomes 2345 and
				// then 2.345 km.
				att.distance = (int)distArray[0]/1000.0;
			}
			list.add(att);
		}

		cursor.close();
		sqlite.close();
		// Without a location the SQL title order is kept; with one, the list is re-sorted nearest
		// first.
		if (loc != null) {
			Collections.sort(list, new AttractionModel());
		}
		return list;
	}

	/**
	 * Reads loc for every row, so it must be non-null whenever the category has attractions;
	 * results stay in title order.
	 */
	public static ArrayList<AttractionModel> getAllInCategoryWithinRadius(int cat, int radius, Location loc) {
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
			"/data/data/dk.alnerio.android.sologstrand/attractions.sqlite",
			null,
			SQLiteDatabase.OPEN_READONLY
		);
		ArrayList<AttractionModel> list = new ArrayList<AttractionModel>();
		// lite is currently true, as that it all that is currently used.
		String args[] = {Integer.toString(cat)};

		Cursor cursor = sqlite.rawQuery(
			"SELECT a.title, a.id, a.category_id, a.postalcode, a.city, a.latitude, a.longitude "+
			" FROM attractions a "+
			"WHERE a.category_id = ? "+
			"ORDER BY a.title ASC",
			args
		);
		while(cursor.moveToNext()) {
			float[] distArray = new float[4];
			Location.distanceBetween(
				loc.getLatitude(), loc.getLongitude(),
				cursor.getFloat(cursor.getColumnIndex("latitude")), cursor.getFloat(cursor.getColumnIndex("longitude")),
				distArray);
			int dist = (int)distArray[0];
			// The cutoff is one kilometre beyond the radius: radius 5 keeps rows up to 6000 m, so
			// an attraction at 5.9 km is included.
			if (dist <= (radius+1) * 1000) {
				AttractionModel att = new AttractionModel();
				att.parseRowLite(cursor);
				att.distance = dist/1000.0;
				list.add(att);
			}
		}

		cursor.close();
		sqlite.close();
		return list;
	}

	/**
	 * Fills this object from the row with the given id and returns true; when no row matches it
	 * returns false and leaves the fields as they were.
	 */
	public boolean get(int dbId) {
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
			"/data/data/dk.alnerio.android.sologstrand/attractions.sqlite",
			null,
			SQLiteDatabase.OPEN_READONLY
		);
		boolean rt = false;

		String args[] = {Integer.toString(dbId)};

		Cursor cursor = sqlite.rawQuery("SELECT a.* FROM attractions a WHERE a.id = ? LIMIT 1", args);
		if(cursor.moveToNext()) {
			parseRow(cursor);
			rt = true;
		}

		cursor.close();
		sqlite.close();
		return rt;
	}

	/**
	 * Orders by ascending distance, returning 1, -1 or 0; both distances must have been set, since
	 * they are unboxed for the comparison.
	 */
	public int compare(AttractionModel o1, AttractionModel o2) {
		if (o1.distance > o2.distance) {
			return 1;
		}
		if (o1.distance < o2.distance) {
			return -1;
		}
		return 0;
	}
}
