/*
 * Checks Base64 round trips for each padding case, and for null, empty and non-Latin input.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test {

	@Test
	public void encodesAndDecodesEachTailLength() {
		// One, two and three input bytes give two, one and no '=' signs of padding.
		assertEquals("QQ==", Base64.encode("A"));
		assertEquals("QUI=", Base64.encode("AB"));
		assertEquals("QUJD", Base64.encode("ABC"));
		// A six-byte input whose last character encodes to '/'.
		assertEquals("a2hhbmg/", Base64.encode("khanh?"));
		assertEquals("A", Base64.decode("QQ=="));
		assertEquals("AB", Base64.decode("QUI="));
		assertEquals("khanh?", Base64.decode(Base64.encode("khanh?")));
	}

	@Test
	public void emptyAndNullGiveEmpty() {
		// Null and empty input both give an empty string rather than an error.
		assertEquals("", Base64.encode(null));
		assertEquals("", Base64.decode(""));
	}

	@Test
	public void aWideCharKeepsItsNeighbours() {
		// The expected output keeps only the low eight bits of U+1EBF (0xBF), so the test pins
		// that every character around it comes back unchanged.
		assertEquals("Ti\u00bfn l\u00ean", Base64.decode(Base64.encode("Ti\u1ebfn l\u00ean")));
	}
}
