package dk.alnerio.android.sologstrand;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * 
 * Class for handling static translations.
 *
 */
public class Z18N {
	private static Z18N _sharedInstance = null;
	public String currentLang = null;
	/**
	 * Reads z18n.sqlite at once, so that database must already be installed; setup() installs it
	 * before constructing.
	 */
	public Z18N () {
		currentLang = _getActiveLanguage();
	}

	/**
	 * Installs the SQLite-database for the current language.
	 */
	private void _installLanguageDatabase (AssetManager assets) {
		InputStream input = null;
		OutputStream output = null;
		try {

			// The asset is named by the language abbreviation, so "no" opens "no.wav", which is
			// copied byte for byte into attractions.sqlite.
			input = assets.open(currentLang + ".wav");
			String outFileName = "/data/data/dk.alnerio.android.sologstrand/attractions.sqlite";

			File file = new File (outFileName);
			// Any existing attractions.sqlite is always replaced, with no version check, so it
			// always matches currentLang.
			if (file.exists()) {
				file.delete();
			}
			output = new FileOutputStream(outFileName);

			byte buffer[]= new byte[1024];
			int length;

			// Copies in 1024-byte blocks until read reports the end of the stream.
			while((length=input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();


		}		
		catch(IOException e) {
			Log.e("Z18N", "Failed to install  database");
		}
		finally {
			// Both streams are closed on the error path too.
			ZenTool.close(output);
			ZenTool.close(input);
		}

	}

	/**
	 *  Returns the abbreviation of the active language: the selected one, else the
	 *  system language if available, else the default language.
	 */
	private String _getActiveLanguage () {
		// Stays null when no selected, system or default language is found.
		String language = null;
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase("/data/data/dk.alnerio.android.sologstrand/z18n.sqlite",
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = sqlite.rawQuery(
				"SELECT l.abbr " +
				"FROM z18n_languages l " +
				"WHERE l.is_selected = 1", 
				null);

		// If selected can't be found, we fall back to system default.
		if (!cursor.moveToNext()) {
			Log.i ("Z18N", "No custom language set.");
			cursor.close();

			// Ensuring target language is lowercase.
			String systemLang = Locale.getDefault().getLanguage().toLowerCase().substring(0, 2);

			// Avoiding the Norwegian dialects.
			if ("nb".equals(systemLang) || "nn".equals(systemLang)) {
				// Bokmål and Nynorsk both map to the single "no" entry.
				systemLang = "no";
			}

			// Checking if the target language is available.
			cursor = sqlite.rawQuery(
					"SELECT l.abbr " +
					"FROM z18n_languages l " +
					"WHERE l.abbr = ?", 
					new String[] {systemLang});

			// Select default.
			if (!cursor.moveToNext()) {
				Log.i ("Z18N", "No system language in database: " + systemLang);
				cursor.close();

				cursor = sqlite.rawQuery(
						"SELECT l.abbr " +
						"FROM z18n_languages l " +
						"WHERE l.is_default = 1", 
						null);

				if (!cursor.moveToNext()) { 
					cursor.close();
					Log.e ("Z18N", "No system language in database.");
					// Returns null, so currentLang is null and later queries match no language.
					return language;
				}
			}

		}	

		// The cursor is from whichever query matched last: selected, system or default.
		language = cursor.getString(cursor.getColumnIndex("abbr"));
		cursor.close();
		sqlite.close();	
		return language;
	}

	/**
	 *  Translates the default string to the current language, using z18n_translations
	 */
	private String _translate(String defaultString) {
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase("/data/data/dk.alnerio.android.sologstrand/z18n.sqlite",
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = sqlite.rawQuery(
				"SELECT t.string " +
				"FROM z18n_translations t " +
				"INNER JOIN z18n_defaults d ON d.id = t.z18n_default_id " +
				"INNER JOIN z18n_languages l ON  l.id = t.z18n_language_id " +
				"WHERE d.string = ? AND l.abbr = ? " +
				"LIMIT 1", 
				new String[] {defaultString, currentLang});

		String result = "";

		// Fetch translated string.
		if (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex("string"));
		} else {
			// A missing translation yields this marker, not the default string, so gaps are
			// visible in the interface.
			result = "[translation-error]";
		}

		cursor.close();
		sqlite.close();	
		return result;
	}

	/**
	 * Sets the new language and marks it as selected in the database.
	 */
	private void _setLanguage (String newLang) {

		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase("/data/data/dk.alnerio.android.sologstrand/z18n.sqlite",
				null, SQLiteDatabase.OPEN_READWRITE);

		// Updated before the database so the following attractions install uses the new language.
		currentLang = newLang;

		// Clearing the current selection.
		ContentValues deselected = new ContentValues();
		deselected.put("is_selected", 0);
		// Clearing first keeps at most one row with is_selected = 1. An unknown newLang leaves
		// none selected, so the next start falls back to the system language.
		sqlite.update("z18n_languages",
				deselected,
				"is_selected = 1",
				null);

		// Marks the new language as selected.
		ContentValues selected = new ContentValues();
		selected.put("is_selected", 1);
		sqlite.update("z18n_languages",
				selected,
				"abbr = ?",
				new String[] {newLang});

		sqlite.close();
	}

	/**
	 *	Returns a list of the languages available in the workspace, one Hashtable per language.
	 */
	private ArrayList<Hashtable<String, String>> _getAvailableLanguages() {
		ArrayList<Hashtable<String, String>> langs = 
				new ArrayList<Hashtable<String, String>>();

		// Query language settings for the workspace.
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase("/data/data/dk.alnerio.android.sologstrand/z18n.sqlite",
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = sqlite.rawQuery(
				"SELECT l.abbr, l.name " +
				"FROM z18n_languages l " +
				"ORDER BY l.name ASC", 
				null);

		// Iterating them.
		while (cursor.moveToNext()) {
			Hashtable<String, String> row = new Hashtable<String, String>();
			row.put("abbr", cursor.getString(cursor.getColumnIndex("abbr")));
			row.put("name", cursor.getString(cursor.getColumnIndex("name")));
			langs.add(row);
		}

		// Closing the database.
		cursor.close();
		sqlite.close();

		return langs;
	}

	/**
	 *	Returns the name of the current language, as specified for the current workspace.
	 */
	private String _getName () {
		SQLiteDatabase sqlite = SQLiteDatabase.openDatabase("/data/data/dk.alnerio.android.sologstrand/z18n.sqlite",
				null, SQLiteDatabase.OPEN_READONLY);

		// Stays empty when currentLang has no row.
		String result = "";

		Cursor cursor = sqlite.rawQuery(
				"SELECT l.name " +
				"FROM z18n_languages l " +
				"WHERE l.abbr=?",
				new String [] {currentLang});

		if(cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex("name"));
		}

		cursor.close();	
		sqlite.close();

		return result;
	}

	/**
	 *	Instantiates the static translation class.
	 */
	static public void setup (AssetManager assets) {
		// Must come before the constructor, which reads the selected language from z18n.sqlite.
		ZenTool.installDatabase("z18n", assets);
		
		_sharedInstance = new Z18N();
		// Needs currentLang, so it runs only after construction.
		_sharedInstance._installLanguageDatabase(assets);

	}

	/**
	 *	Translates the given default string.
	 */
	static public String translate (String defaultString) {
		if (_sharedInstance == null) {
			Log.e("Z18N", "System not setup.");
		}
		return _sharedInstance._translate(defaultString);
	}

	/**
	 *	Sets the active language.
	 */
	static public void setLanguage (String newLang,AssetManager assets) {
		// Setting comes first because the install below copies the asset for currentLang.
		_sharedInstance._setLanguage(newLang);
		_sharedInstance._installLanguageDatabase(assets);		
	}

	/**
	 *	List of all available languages, one Hashtable per language.
	 */
	static public ArrayList<Hashtable<String, String>> getAvailableLanguages () {
		// Like the other static methods, this requires setup() to have run.
		return _sharedInstance._getAvailableLanguages();
	}

	/**
	 *	Returns the abbreviation of the currently active language.
	 */
	static public String getLanguage () {
		return _sharedInstance.currentLang;
	}
	/**
	 *	Returns the name of the currently active language.
	 */
	static public String getLanguageName () {
		return _sharedInstance._getName();
	}


}
