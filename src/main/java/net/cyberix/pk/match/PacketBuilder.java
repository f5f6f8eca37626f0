/*
 * Builds encoded packets for the match commands. Each static builder fills a new Packet with a
 * command code, source -1, seat 0 and a sequence index from the shared GameConfig.playerIndex
 * counter, which each build increments. It writes an optional body into data and returns the
 * result of BitmapLoader.encode. The builders need no instance; callers such as MatchPricePool
 * call getInstance and then the static method.
 */
package net.cyberix.pk.match;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

public final class PacketBuilder {
	private static PacketBuilder instance = null;

	private PacketBuilder() {
	}

	public static synchronized PacketBuilder getInstance() {
		if (instance == null)
			instance = new PacketBuilder();
		return instance;
	}

	public static byte[] buildTypedPacket(byte paramByte, int paramInt) {
		Packet localPacket = new Packet();
		localPacket.cmd = 93;
		localPacket.source = -1;
		localPacket.seat = 0;
		localPacket.token = 0;
		// The counter is reduced mod 65535 and cast to short, so values from 32768 upward turn
		// negative; for example 40000 becomes -25536.
		localPacket.index = ((short) (GameConfig.playerIndex++ % 65535));
		// Body layout: the type byte at offset 0, the int 3 at offset 1 and the value at offset 5.
		// MatchPricePool uses type 2 for purchases and type 3 for stakes.
		localPacket.data[0] = paramByte;
		BitmapLoader.writeInt(localPacket.data, 1, 3);
		BitmapLoader.writeInt(localPacket.data, 5, paramInt);
		return BitmapLoader.encode(localPacket);
	}

	public static byte[] buildIntPacket(int paramInt) {
		Packet localPacket = new Packet();
		localPacket.cmd = 72;
		localPacket.source = -1;
		localPacket.seat = 0;
		localPacket.token = 0;
		localPacket.index = ((short) (GameConfig.playerIndex++ % 65535));
		BitmapLoader.writeInt(localPacket.data, 0, paramInt);
		return BitmapLoader.encode(localPacket);
	}

	public static byte[] buildEmptyPacket() {
		Packet localPacket = new Packet();
		localPacket.cmd = 95;
		localPacket.source = -1;
		localPacket.seat = 0;
		localPacket.token = 0;
		localPacket.index = ((short) (GameConfig.playerIndex++ % 65535));
		return BitmapLoader.encode(localPacket);
	}

	public static byte[] buildCommandPacket(int paramInt) {
		Packet localPacket = new Packet();
		localPacket.cmd = 79;
		localPacket.source = -1;
		localPacket.seat = 0;
		localPacket.token = 0;
		localPacket.index = ((short) (GameConfig.playerIndex++ % 65535));
		BitmapLoader.writeInt(localPacket.data, 0, paramInt);
		return BitmapLoader.encode(localPacket);
	}

	public static byte[] getBytes() {
		Packet localPacket = new Packet();
		localPacket.cmd = 81;
		localPacket.source = -1;
		localPacket.seat = 0;
		localPacket.token = 0;
		localPacket.index = ((short) (GameConfig.playerIndex++ % 65535));
		return BitmapLoader.encode(localPacket);
	}

	public static byte[] buildIntBytesPacket(int paramInt) {
		Packet localPacket = new Packet();
		localPacket.cmd = 94;
		localPacket.source = -1;
		localPacket.seat = 0;
		// Here the modulus is 65536, so after the cast the index can take any short value.
		localPacket.index = ((short) (GameConfig.playerIndex++ % 65536));
		byte[] arrayOfByte = localPacket.data;
		// Writes the value into the body little-endian.
		for (int i = 0; i < 4; i++) {
			// Example: 0x12345678 is stored as the bytes 78, 56, 34, 12.
			arrayOfByte[i] = new Integer(paramInt & 0xFF).byteValue();
			paramInt >>= 8;
		}
		return BitmapLoader.encode(localPacket);
	}
}
