/*
 * Plain data holder adding public game state fields to PlayerRecord, such as seats, counters,
 * titles and status bytes; it has no behaviour of its own, so callers fill and read the fields
 * directly.
 */
package net.cyberix.pk.packet;

import net.cyberix.pk.draw.PlayerRecord;

/**
 * 游戏消息
 * 
 */
public final class GameMessage extends PlayerRecord {
	public int valueA = 0;
	public int valueB = 0;
	public long timeStamp = 0;
	public short index;
	public boolean ready;
	public short length;
	public int size;
	public byte seat2;
	public byte serverSeat;
	public int handCount;
	public byte role;
	public byte status;
	public String levelText;
	public int loginTimes;
	public int breakTimes;
	public int winTimes;
	public int loseTimes;
	public String title;
	public short vip;
	public boolean online;
	public byte state;
}
