/*
 * Public data holder adding two ints, an index and a seat byte to PlayerRecord.
 */
package net.cyberix.pk.packet;

import net.cyberix.pk.draw.PlayerRecord;

/**
 * 网络消息
 * 
 */
public final class ResultMessage extends PlayerRecord {
	public int valueA;
	public int valueB;
	public short index;
	public byte seat3;
}
