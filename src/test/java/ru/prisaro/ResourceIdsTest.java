/*
 * Checks that every field of each nested class of R whose name resolves in package com.prisaro
 * holds the same int as the runtime lookup, and counts those fields. Names that resolve to 0 are
 * skipped. The count must be exactly 200, so adding or removing a packaged resource means changing
 * that number.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;


import com.prisaro.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/** The committed R.java is compiled as it is, so each packaged resource must keep its id. */
	@Test
	public void everyPackagedResourceHasTheIdThatRNames() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int packaged = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.prisaro");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					packaged++;
				}
			}
		}
		assertEquals(200, packaged);
	}
}
