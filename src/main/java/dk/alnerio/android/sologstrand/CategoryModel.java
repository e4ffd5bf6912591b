/*
 * Reads category rows from the same read-only SQLite file used for attractions and maps each row
 * onto a CategoryModel. Static finders return lists through getObjects, while get and
 * getByCategoryId fill the current instance through loadObject; every query opens and closes its
 * own connection.
 */
package dk.alnerio.android.sologstrand;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class CategoryModel {
	public String title;
	public String description;
	public int categoryId;
	public boolean isDefault;
	public int internalId;

	public CategoryModel() {
		this.internalId = 0;
		this.categoryId = 0;
		this.isDefault = false;
	}

	/**
	 * parse full category object from full object SQL query
	 */
	private void parseRow(Cursor row) {
		this.internalId  = row.getInt   (row.getColumnIndex("id"));
		this.categoryId  = row.getInt   (row.getColumnIndex("category_id"));
		// Only the stored value 1 counts as default; any other number gives false.
		this.isDefault   = row.getInt   (row.getColumnIndex("is_default")) == 1;
		this.title       = row.getString(row.getColumnIndex("title"));
		this.description = row.getString(row.getColumnIndex("description"));
	}

	private static ArrayList<CategoryModel> getObjects(String query, String[] args){
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
			"/data/data/dk.alnerio.android.sologstrand/attractions.sqlite",
			null,
			SQLiteDatabase.OPEN_READONLY
		);
		ArrayList<CategoryModel> list = new ArrayList<CategoryModel>();

		Cursor cursor = sqlite.rawQuery(query, args);
		while(cursor.moveToNext()) {
			CategoryModel cat = new CategoryModel();
			cat.parseRow(cursor);
			list.add(cat);
		}

		cursor.close();
		sqlite.close();
		return list;
	}

	public static ArrayList<CategoryModel> getAll() {
		return getObjects(
			"SELECT c.* "+
			" FROM categories c "+
			"ORDER BY c.category_id ASC",
			null
		);
	}

	/**
	 * Builds a comma-separated literal list from the ids, e.g. [3, 7] gives "3,7" and the clause
	 * IN (3,7); an empty list returns an empty result without opening the database.
	 */
	public static ArrayList<CategoryModel> getAllIn(ArrayList<Integer> ids) {
		Iterator<Integer> iter = ids.iterator();
		String arg = null;
		while (iter.hasNext()) {
			Integer i = iter.next();
			if (arg == null) {
				arg = ""+i.toString();
			} else {
				arg += ","+i.toString();
			}
		}
		if (arg == null) {
			return new ArrayList<CategoryModel>();
		}
		return getObjects(
			"SELECT c.* "+
			" FROM categories c "+
			"WHERE c.category_id IN ("+arg+") "+
			"ORDER BY c.category_id ASC",
			null
		);
	}

	/**
	 * No ORDER BY, so rows come back in whatever order SQLite returns them.
	 */
	public static ArrayList<CategoryModel> getDefaults() {
		return getObjects(
			"SELECT c.* "+
			" FROM categories c "+
			"WHERE c.is_default = 1",
			null
		);
	}

	/**
	 * Parses only the first row; when nothing matches it returns false and leaves this object's
	 * fields unchanged.
	 */
	private boolean loadObject(String query, String args[]){
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
			"/data/data/dk.alnerio.android.sologstrand/attractions.sqlite",
			null,
			SQLiteDatabase.OPEN_READONLY
		);
		boolean rt = false;

		Cursor cursor = sqlite.rawQuery(query, args);
		if(cursor.moveToNext()) {
			parseRow(cursor);
			rt = true;
		}

		cursor.close();
		sqlite.close();
		return rt;
	}

	/**
	 * Looks up by the row id column, while getByCategoryId matches category_id.
	 */
	public boolean get(int dbId) {
		String[] args = {Integer.toString(dbId)};
		return loadObject("SELECT c.* FROM categories c WHERE c.id = ? LIMIT 1", args);
	}

	public boolean getByCategoryId(int catId) {
		String[] args = {Integer.toString(catId)};
		return loadObject("SELECT c.* FROM categories c WHERE c.category_id = ? LIMIT 1", args);
	}
}
