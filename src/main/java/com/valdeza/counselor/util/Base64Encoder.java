/*
 * Encodes a byte array to standard Base64 text with '=' padding, using a 64-character table built
 * once in the static block. The main loop turns each whole three-byte group into four characters.
 * A trailing one or two bytes are handled separately and padded out to four characters.
 */
package com.valdeza.counselor.util;

public final class Base64Encoder {
	// 编码表
	private static final char[] ENCODE_TABLE = new char[64];
	// 解码表
	private static final byte[] DECODE_TABLE = new byte[128];

	// 编码初始化
	static {
		int n;
		// 填充解码表，无效字符填充-1
		for (n = 0; n < 128; n++) {
			DECODE_TABLE[n] = -1;
		}
		for (n = 'A'; n <= 'Z'; n++) {
			DECODE_TABLE[n] = (byte) (n - 'A');
		}
		for (n = 'a'; n <= 'z'; n++) {
			DECODE_TABLE[n] = (byte) ('Z' - 'A' + 1 + (n - 'a'));
		}
		for (n = '0'; n <= '9'; n++) {
			DECODE_TABLE[n] = (byte) (2 * ('Z' - 'A') + 2 + (n - '0'));
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		// 填充编码表
		for (n = 0; n <= 'Z' - 'A'; n++) {
			ENCODE_TABLE[n] = (char) ('A' + n);
		}
		for (n = 0; n <= 'z' - 'a'; n++) {
			ENCODE_TABLE['Z' - 'A' + 1 + n] = (char) ('a' + n);
		}
		for (n = 0; n <= '9' - '0'; n++) {
			ENCODE_TABLE[2 * ('Z' - 'A') + 2 + n] = (char) ('0' + n);
		}
		// 2*('Z'-'A')+2 is 52, the first digit slot, so adding 9+1 lands on 62 for '+', and the
		// next line puts '/' at 63.
		ENCODE_TABLE[2 * ('Z' - 'A') + 2 + '9' - '0' + 1] = '+';
		ENCODE_TABLE[2 * ('Z' - 'A') + 2 + '9' - '0' + 1 + 1] = '/';
	}

	/**
	 * 编码
	 *
	 * @param data
	 *            待编码的数据
	 * @return 编码字符串
	 */
	public static String encode(byte[] data) {
		if (data == null)
			return null;

		int nSrcBits = data.length * 8;
		if (nSrcBits == 0)
			return "";

		int nRemainBits = nSrcBits % 24;
		int nDealCount = nSrcBits / 24;
		// Output length rounds up to whole four-character blocks. Example: 4 bytes give 32 bits,
		// which is one full group plus 8 leftover bits, so 8 characters.
		int nDstByteCount = ((nRemainBits != 0) ? (nDealCount + 1) : (nDealCount)) * 4;
		char[] dst = new char[nDstByteCount];
		int si, di;

		// 按3个字节一组处理
		si = 0;
		di = 0;
		for (int n = 0; n < nDealCount; n++) {
			byte b1 = data[si++];
			byte b2 = data[si++];
			byte b3 = data[si++];

			// 取出b2的低4位
			byte byFrL4Bits = (byte) (b2 & 0x0F);
			// 取出b1后两位
			byte byLast2Bit = (byte) (b1 & 0x03);
			// Java's >> on a byte sign-extends, so for bytes with the top bit set these XORs clear
			// the copied sign bits and keep every table index within 0..63.
			byte byFrL6Bits = (byte) (b1 >> 2);
			// 高位不知道是否按0填充，做如下修改使其按0填充
			if ((b1 & ~0x7F) != 0)
				byFrL6Bits ^= 0xC0;
			byte byMi = (byte) (b2 >> 4);
			if ((b2 & ~0x7F) != 0)
				byMi ^= 0xF0;
			byte byFrL2Bits = (byte) ((b3 & ~0x7F) == 0 ? (b3 >> 6) : ((b3 >> 6) ^ 0xFC));

			// Example: bytes 0x4D 0x61 0x6E give indices 19, 22, 5 and 46, which encode as "TWFu".
			dst[di++] = ENCODE_TABLE[byFrL6Bits];
			dst[di++] = ENCODE_TABLE[(byLast2Bit << 4) | byMi];
			dst[di++] = ENCODE_TABLE[(byFrL4Bits << 2) | byFrL2Bits];
			dst[di++] = ENCODE_TABLE[b3 & 0x3F];
		}

		// nMod is the count of leftover bytes: 0, 1 or 2. With 0 the buffer is already full.
		int nMod = nRemainBits / 8;
		if (nMod == 1) { // 数据块长度为1时，需补2个"="号
			byte b1 = data[si];

			// 取出b1头6位
			byte byFrL6Bits = (byte) (b1 >> 2);

			// 高位不知道是否按0填充，做如下修改使其按0填充
			if ((b1 & ~0x7F) != 0)
				byFrL6Bits ^= 0xC0;

			// 取出b1后两位
			byte byLaft2Bits = (byte) (b1 & 0x03);
			// The low two bits of the lone byte become the high bits of the second character, and
			// its lower four bits stay zero.
			byLaft2Bits <<= 4;

			dst[di++] = ENCODE_TABLE[byFrL6Bits];
			dst[di++] = ENCODE_TABLE[byLaft2Bits];
			dst[di++] = '=';
			dst[di++] = '=';

		} else if (nMod == 2) { // 数据块长度为2时，需补一个"="
			byte b1 = data[si++];
			byte b2 = data[si++];

			// 取出b1后两位
			byte byFrL2Bits = (byte) (b1 & 0x03);

			// 取出b1前6位
			byte byFrL6Bits = (byte) (b1 >> 2);

			// 高位不知道是否按0填充，做如下修改使其按0填充
			if ((b1 & ~0x7F) != 0)
				byFrL6Bits ^= 0xC0;

			// 取出b2低4位
			byte byLft4Bits = (byte) (b2 & 0x0F);

			// 取出b2高4位
			byte byLaft2Bits = (byte) (b2 >> 4);
			if ((b2 & 0x80) != 0)
				byLaft2Bits ^= 0xF0;

			dst[di++] = ENCODE_TABLE[byFrL6Bits];
			dst[di++] = ENCODE_TABLE[(byFrL2Bits << 4) | byLaft2Bits];
			// The four low bits of b2, shifted left by two, fill the third character; the last
			// slot is padding.
			dst[di++] = ENCODE_TABLE[byLft4Bits << 2];
			dst[di++] = '=';
		}

		return new String(dst);
	}
}
