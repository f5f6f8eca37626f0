/*
 * Holds one prize's name and value, bound at construction to the MatchInfo that owns it.
 */
package net.cyberix.pk.match;

/**
 * 表示比赛的一个奖项
 * 
 */
final class PrizeItem {
	/** 持有该奖项的对象 */
	final MatchInfo owner;

	/** 奖项的描述 */
	public String name;
	/** 奖项的值 */
	public int value;

	private PrizeItem(MatchInfo owner) {
		this.owner = owner;
		name = null;
		value = 0;
	}

	PrizeItem(MatchInfo owner, byte ignored) {
		this(owner);
	}

}
