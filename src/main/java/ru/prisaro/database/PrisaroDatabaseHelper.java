/*
 * Copies the SQLite file shipped as raw resource prisaro into the app's database directory and
 * opens that copy read-only. createDataBase must have run at least once before openDataBase,
 * because opening a file that does not exist fails.
 */
package ru.prisaro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prisaro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Keeps the app's copy of the database shipped in res/raw/prisaro and opens it for reading.
 */
public class PrisaroDatabaseHelper {

	private static final String DB_NAME = "prisaro";

	private Context mContext;
	/**
	 * Handle from the latest openDataBase call and the one that close releases; it stays null
	 * until the first open, hence the check in close.
	 */
	private SQLiteDatabase dataBase;

	public PrisaroDatabaseHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Copies res/raw/prisaro over the app's database file, on every call.
	 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		// On a first run the databases directory may not exist yet, and FileOutputStream would
		// fail without it.
		dbFile.getParentFile().mkdirs();
		InputStream in = mContext.getResources().openRawResource(R.raw.prisaro);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[4096];
		int length;
		// read returns -1 at end of stream, which ends the loop; each run overwrites the whole
		// earlier copy.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		dataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		return dataBase;
	}

	public void close() {
		if (dataBase != null) {
			dataBase.close();
		}
	}
}
