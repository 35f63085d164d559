/*
 * Converts strings to and from standard Base64, treating each char as one byte. encode(String)
 * turns every three chars into four 6-bit values that encode(int) maps to symbols, padding a short
 * last group with '='; decode(String) maps symbols back through decode(int) and unpacks each four
 * into three chars.
 */
package com.k2.vmg.trachanh;

public class Base64 {

	private static final char PAD = '=';

	private Base64() {

	}

	/**
	 * Encode string st.
	 * 
	 * @param st
	 *            the st
	 * @return string encoded
	 */
	public static String encode(String st) {
		if (st == null || st.length() <= 0) {
			return "";
		}
		int b;
		int len = st.length();
		// Reserves four output chars per started group of three, e.g. length 4 gives (1+1)*4 = 8.
		StringBuffer buff = new StringBuffer((len / 3 + 1) << 2);
		for (int i = 0; i < len; i++) {
			b = (st.charAt(i)) >> 2;
			buff.append((char) encode(b));

			// The first char's low two bits go to the top of the second value; encode(int) drops
			// any higher bits by masking with 63.
			b = (st.charAt(i)) << 4;
			if (++i < len) {
				b |= (st.charAt(i) & 255) >> 4;
			}
			buff.append((char) encode(b));

			if (i < len) {
				b = (st.charAt(i)) << 2;
				if (++i < len) {
					b |= (st.charAt(i) & 255) >> 6;
				}
				buff.append((char) encode(b));
			} else {
				buff.append(PAD);
				// With only one char in the group, this extra step keeps i past the end so the
				// fourth symbol is also '='.
				i++;
			}

			if (i < len) {
				buff.append((char) encode(st.charAt(i)));
			} else {
				buff.append(PAD);
			}
		}
		return buff.toString();
	}

	/**
	 * Decode string st.
	 * 
	 * @param st
	 *            the st
	 * @return string decoded
	 */
	public static String decode(String st) {
		if (st == null || st.length() <= 0) {
			return "";
		}
		int b, i, index;
		int val = 0;
		int leng = st.length();
		int pad = 0;
		for (i = leng - 1; st.charAt(i) == PAD; i--) {
			pad++;
		}
		// Four symbols carry three bytes, less one per pad, e.g. length 8 with one '=' gives 48 >>
		// 3 - 1 = 5.
		int size = (leng * 6 >> 3) - pad;
		StringBuffer buff = new StringBuffer(size);
		index = 0;

		for (i = 0; i < leng; i = i + 4) {
			int n1 = (decode((st.charAt(i))));
			n1 = n1 << 18;
			val = n1;

			int n2 = (decode(st.charAt(i + 1)));
			n2 = n2 << 12;
			val += n2;

			int n3 = (decode(st.charAt(i + 2)));
			n3 = n3 << 6;
			val += n3;

			int n4 = (decode(st.charAt(i + 3)));
			val += n4;
			for (int j = 0; j < 3; j++) {
				// Bytes beyond the capacity set from size are skipped, so the bytes built from
				// padding symbols are not emitted.
				if (index + j < buff.capacity()) {
					b = (val >> ((2 - j) * 8)) & 255;
					buff.append((char) b);
				}
			}
			index += 3;
		}
		return buff.toString();
	}

	public static int decode(int ch) {
		int value;
		if (ch >= 65 && ch <= 90) {
			value = ch - 65;
		} else if (ch >= 97 && ch <= 122) {
			value = ch + 26 - 97;
		} else if (ch >= 48 && ch <= 57) {
			value = ch + 52 - 48;
		} else if (ch == 43) {
			value = 62;
		} else {
			value = 63;
		}
		return value;
	}

	public static int encode(int ch) {
		ch = ch & 63;
		int character;
		if (ch < 26) {
			character = ch + 65;
		} else if (ch < 52) {
			character = ch + 97 - 26;
		} else if (ch < 62) {
			character = ch + 48 - 52;
		} else if (ch == 62) {
			character = 43;
		} else {
			character = 47;
		}
		return character;
	}
}
