/*
 * One reward rule of a ranking node: an item id from the goods catalog and how many of that item,
 * tied to the node that created it.
 */
package net.cyberix.pk.match;

import net.cyberix.pk.util.Logger;

final class MatchPriceItem {
	
	private short goodId;     // 物品Id
	private long num;      // 物品数目
	/**
	 * Fixed at construction; reset clears the id and count but keeps this link.
	 */
	public final MatchPriceNode owner;        // 所属的数据节点

	
	public MatchPriceItem(MatchPriceNode owner1)
	{
		this.owner = owner1;
		goodId = 0;
		num = 0;
		reset();
	}
	
	// 重新初始化数据
	public void reset() 
	{
		try{
			goodId = 0;
			num = 0;
		}
		catch(Exception e){
			Logger.log("Exception Good Clear Err:" + e.toString());
		}
	}
	
	// 设置物品数目
	public void setNum(long num)
	{
		this.num = num;
	}
	// 设置物品索引
	public void setGoodId(short Id)
	{
		goodId = Id;
	}
	
	/************ 辅助方法(属性方法)****************************************************/
	public short getGoodId()
	{
		return goodId;
	}
	// 获取物品数目
	public long getNum()
	{
		return num;
	}
}
