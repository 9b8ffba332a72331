package ru.prisaro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.prisaro.others.SideValues;

/**
 * Read-only lookups on the database opened by PrisaroDatabaseHelper. Each lookup falls back to a
 * default value when no row matches.
 */
public class PrisaroDatabaseOperations {

	private SQLiteDatabase sqLiteDatabase;
	private Context mContext;
	private PrisaroDatabaseHelper prisaroDatabaseHelper;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public PrisaroDatabaseOperations(Context context) {
		this.mContext = context;

		prisaroDatabaseHelper = new PrisaroDatabaseHelper(mContext);
		try {
			// If opening throws, sqLiteDatabase stays null, and every later query throws
			// NullPointerException.
			this.sqLiteDatabase = prisaroDatabaseHelper.openDataBase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close database
	 * 
	 * @throws android.database.SQLException
	 */
	public void closeDatabase() throws android.database.SQLException {
		this.prisaroDatabaseHelper.close();
	}

	/**
	 * 
	 * @param dob
	 * @param gender
	 * @return kua number
	 * @throws android.database.SQLException
	 */
	public int getKuaNumber(String dob, String gender) throws android.database.SQLException {
		// gender is concatenated in as a column name, so it must exactly match a column of kua.
		// start and end are stored as day, month and year at fixed positions with single
		// separators. They are rebuilt as yyyy-mm-dd, for example "05/02/1985" becomes
		// "1985-02-05", so that text BETWEEN orders chronologically. dob must use that same
		// yyyy-mm-dd form.
		String query = "SELECT " + gender + 
				" FROM kua WHERE ? BETWEEN " + 
				"substr(start,7,4) || '-' || substr(start,4,2) || '-' || substr(start,1,2)"
				+ " AND " + 
				"substr(end,7,4) || '-' || substr(end,4,2) || '-' || substr(end,1,2)";
		Cursor cursor = this.sqLiteDatabase.rawQuery(query, new String[] { dob });
		// 0 is returned when no range contains dob.
		int kuaNumber = 0;

		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			kuaNumber = cursor.getInt(cursor.getColumnIndex(gender));
		}

		cursor.close();
		return kuaNumber;
	}

	/**
	 * Get the name of zodiac sign
	 * 
	 * @param dob
	 * @return zodiac sign
	 */
	public String getZodiacSign(String dob) {
		// dob is compared as text, so it must have the same format as startDate and endDate.
		String query = "SELECT zodiac_sign FROM zodiac_signs WHERE ? BETWEEN startDate and endDate";
		Cursor cursor = this.sqLiteDatabase.rawQuery(query, new String[] { dob });
		String zodiacSign = null;

		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			zodiacSign = cursor.getString(cursor.getColumnIndex("zodiac_sign"));
		}

		cursor.close();

		// When no row matches, the result is "capricorn".
		if (null == zodiacSign) {
			zodiacSign = "capricorn";
		}

		return zodiacSign;
	}

	/**
	 * Get the name of east sign
	 * 
	 * @param year
	 * @return east sign
	 */
	public String getEastSign(String year) {
		String query = "SELECT east_sign FROM east_signs WHERE year = ?";
		Cursor cursor = this.sqLiteDatabase.rawQuery(query, new String[] { year });
		String eastSign = null;

		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			eastSign = cursor.getString(cursor.getColumnIndex("east_sign"));
			// Only these two names are rewritten, and all others pass through unchanged. The
			// result is null when the year has no row.
			if (eastSign.equals("ox")) {
				eastSign = "cow";
			}
			if (eastSign.equals("rooster")) {
				eastSign = "cock";
			}
		}

		cursor.close();

		return eastSign;
	}

	/**
	 * Get Kua description
	 * 
	 * @param kuaNumber
	 * @return kua description
	 */
	public String getDescription(int kuaNumber) {
		String query = "SELECT description FROM kua_info WHERE _id = "
				+ kuaNumber;
		Cursor cursor = this.sqLiteDatabase.rawQuery(query, null);
		String desc = null;

		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			desc = cursor.getString(cursor.getColumnIndex("description"));
		}

		cursor.close();
		return desc;
	}

	/**
	 * Get directions based on Kua number
	 * 
	 * @return list of SideValues object
	 */
	public List<SideValues> getDirections(int kuaNumber) {

		List<SideValues> listDirections = new ArrayList<SideValues>();
		// get the best directions
		String query = "SELECT N, NO, O, SO, S, SW, W, NW FROM kua_info WHERE _id = "
				+ kuaNumber;
		Cursor cursor = this.sqLiteDatabase.rawQuery(query, null);

		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Columns come back in SELECT order, so the list runs clockwise from N. NO, O and SO
			// become NE, E and SE, and all other names are kept as they are.
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				SideValues sideValues = new SideValues();
				// add side as String
				if (cursor.getColumnNames()[i].equals("NO") || 
						cursor.getColumnNames()[i].equals("O") || 
						cursor.getColumnNames()[i].equals("SO")) {
					if (cursor.getColumnNames()[i].equals("NO")) {
						sideValues.setDirection("NE");
					} else if (cursor.getColumnNames()[i].equals("O")) {
						sideValues.setDirection("E");
					} else {
						sideValues.setDirection("SE");
					}
				} else {
					sideValues.setDirection(cursor.getColumnNames()[i]);
				}
				// add side value as int
				sideValues
						.setSideValue(cursor.getInt(cursor
								.getColumnIndex(cursor.getColumnNames()[i])));
				// add side values to the list
				listDirections.add(sideValues);
			}
		}

		cursor.close();
		// The list is empty when no kua_info row has this _id.
		return listDirections;
	}

	/**
	 * 
	 * @param kuaValue
	 * @param direction
	 * @return one of four signs
	 */
	public int getSigns(int kuaValue, String direction) {
		// get the value of the given direction
		String querySigns = "SELECT " + direction + " FROM kua_info WHERE _id = "
				+ kuaValue;
		Cursor c = sqLiteDatabase.rawQuery(querySigns, null);

		int signValue;
		if (null != c && c.getCount() > 0) {
			c.moveToFirst();
			signValue = c.getInt(c.getColumnIndex(direction));

			c.close();

		} else {
			c.close();
			signValue = 0;
		}

		return signValue;
	}

}
