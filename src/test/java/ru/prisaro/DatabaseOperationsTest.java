/*
 * Runs PrisaroDatabaseOperations against a fresh copy of the shipped database: before each test
 * createDataBase overwrites the file, and after each test the connection is closed. The cases pin
 * the lookups for kua number, zodiac sign, east sign and the eight directions with their values.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;


import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prisaro.database.PrisaroDatabaseHelper;
import ru.prisaro.database.PrisaroDatabaseOperations;
import ru.prisaro.others.SideValues;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOperationsTest {

	private PrisaroDatabaseOperations operations;

	@Before
	public void openDatabase() throws Exception {
		new PrisaroDatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		operations = new PrisaroDatabaseOperations(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeDatabase() {
		operations.closeDatabase();
	}

	@Test
	public void kuaNumberFollowsTheLunarNewYear() {
		// The lunar year 1985 starts on 20 February 1985
		assertEquals(7, operations.getKuaNumber("1985-02-19", "male"));
		// At the lunar new year the kua changes: 19 Feb 1985 still counts as 1984, giving 7 male
		// and 8 female, and the next day gives 6 and 9.
		assertEquals(8, operations.getKuaNumber("1985-02-19", "female"));
		assertEquals(6, operations.getKuaNumber("1985-02-20", "male"));
		assertEquals(9, operations.getKuaNumber("1985-02-20", "female"));
		// A date outside the table is expected to give 0, not an exception.
		assertEquals(0, operations.getKuaNumber("1929-02-09", "male"));
	}

	@Test
	public void zodiacSignFallsBackToCapricorn() {
		assertEquals("aries", operations.getZodiacSign("03-21"));
		assertEquals("aquarius", operations.getZodiacSign("02-18"));
		// 01-05 is expected to fall back to capricorn.
		assertEquals("capricorn", operations.getZodiacSign("01-05"));
	}

	@Test
	public void eastSignRenamesOxAndRooster() {
		assertEquals("rat", operations.getEastSign("1984"));
		// The ox comes back as "cow" and, below, the rooster as "cock"; callers and the sign pages
		// use these keys.
		assertEquals("cow", operations.getEastSign("1985"));
		assertEquals("cock", operations.getEastSign("1993"));
		// A year with no row is expected to give null.
		assertEquals(null, operations.getEastSign("1900"));
	}

	@Test
	public void directionsRunClockwiseFromNorthWithTheirSigns() {
		List<SideValues> directions = operations.getDirections(1);
		String[] names = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };
		// Values are listed clockwise from N; a positive value pairs with a plus image and a
		// negative one with a minus, as CompassTest and DirectionsTest check.
		int[] values = { 1, -2, 3, 4, 2, -4, -1, -3 };
		assertEquals(8, directions.size());
		for (int i = 0; i < 8; i++) {
			assertEquals(names[i], directions.get(i).getDirection());
			assertEquals(values[i], directions.get(i).getSideValue());
		}
		assertEquals(4, operations.getSigns(1, "SO"));
		// Kua 5 has no direction rows, so the screens use the rows of another kua for it.
		assertEquals(0, operations.getDirections(5).size());
	}
}
