package net.cyberix.pk.draw;

/**
 * 网络报文
 * 
 */
public final class Packet {
	/**
	 * One field per slot of the 272-byte frame, in the order BitmapLoader.encode writes them and
	 * PhoneMajiongActivity.dealMessage reads them: header 16 bytes, data 240, trailer 16.
	 * source is the separator, -1 (0xFFFF) on every frame.
	 */
	public short source;
	public short cmd;
	public byte seat;
	public byte token;
	public byte headerByte6;
	public byte headerByte7;
	public int valueA;
	public int valueB;
	public byte[] data = new byte[240];
	public int num;
	public short index;
	public short tailShort;
	public int tailIntFirst;
	public int tailIntSecond;
}
