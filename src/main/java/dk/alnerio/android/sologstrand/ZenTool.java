package dk.alnerio.android.sologstrand;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class for various helper utilities.
 *
 */
public class ZenTool {

	/**
	 * Installs an SQLite database.
	 */
	static public void installDatabase (String filename, AssetManager assets) {
		InputStream input = null;
		OutputStream output = null;
		try {
			// Bundled schema version. An installed copy is replaced only when its settings.version
			// is lower, so raise this whenever the bundled asset changes.
			int versionBundled = 13;
			boolean installDB = false;
			input = assets.open(filename + ".wav");
			String outFileName =
					"/data/data/dk.alnerio.android.sologstrand/" +
					filename + 
					".sqlite";
			
			// See if the database already exists.
			File file = new File (outFileName);
			if (file.exists()) {
				
				// If database exists, see if right version.
				SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(
						"/data/data/dk.alnerio.android.sologstrand/" + filename + ".sqlite",
						null, SQLiteDatabase.OPEN_READONLY);
				Cursor cursor = sqlite.rawQuery(
						
						"SELECT s.version " +
						"FROM settings s", 
						null);
				// Only the first settings row is read for the version.
				cursor.moveToNext();
				if (cursor.getInt(0) < versionBundled) {
					installDB = true;
				}
				cursor.close();
				sqlite.close();
				
				// Database is of old version, will be overwritten.
				if (installDB) {
					// An outdated file is deleted before the fresh copy is written.
					file.delete();
				}
			} else {
				// A missing database is always installed.
				installDB = true;
			}
			if (installDB) {
				Log.w("Z18N","Installing new database.");
				// Moving as blocks of bytes.
				output = new FileOutputStream(outFileName);
				byte buffer[]= new byte[1024];
				int length;
				while((length=input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}

				// This should be done now. Cleaning up.
				output.flush();
				output.close();
			}
		}		
		catch(IOException e) {
			// A failure is only logged, and callers continue with whatever file exists.
			Log.e("Z18N", "Failed to copy database");
		}
		finally {
			// The asset stream is closed whether the database was kept, copied or failed, and the
			// output stream where a failed copy left it open.
			close(output);
			close(input);
		}
	}

	/**
	 * Closes a stream that may be null or closed already. A failure to close is only logged.
	 */
	static public void close (Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			}
			catch(IOException e) {
				Log.e("Z18N", "Failed to close stream");
			}
		}
	}
	
	

}
