/*
 * Checks the names FileNameGeneratorImpl builds: the prefix, then 14 digits, then 6 lowercase hex
 * characters. A batch of 500 must all match this pattern and all differ.
 */
package com.evtetec.file.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtetec.file.service.impl.FileNameGeneratorImpl;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FileNameGeneratorTest {
	private final FileNameGenerator generator = new FileNameGeneratorImpl();

	@Test
	void nameIsPrefixTimeAndHex() {
		assertTrue(generator.generateFileName("hz").matches("hz\\d{14}[0-9a-f]{6}"));
	}

	@Test
	void batchGivesDistinctPrefixedNames() {
		String[] names = generator.generateFileName(500, "ar_");
		assertEquals(500, names.length);
		Set<String> distinct = new HashSet<String>();
		for (String name : names) {
			assertTrue(name.matches("ar_\\d{14}[0-9a-f]{6}"));
			distinct.add(name);
		}
		assertEquals(500, distinct.size());
		// The single-argument overload takes only a count, and a count of zero gives null rather
		// than an empty array.
		assertNull(generator.generateFileName(0));
	}
}
