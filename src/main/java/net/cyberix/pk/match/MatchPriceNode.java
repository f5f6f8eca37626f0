/*
 * One row of a ranking: score (price), name, a timestamp shown through TimeFormat, rank, level and
 * a list of reward rules. Each rule is a MatchPriceItem whose item name is looked up in the goods
 * catalog. Several setters store into fields under other names: setRequirement sets price,
 * setBigFlag sets rank, setCategory sets type and setId sets extra.
 */
package net.cyberix.pk.match;

import net.cyberix.pk.util.Logger;

import java.util.ArrayList;

// 排名列表中每个名次的节点
public final class MatchPriceNode {

	private long price; // 分数
	private String name; // 用户名
	private long amount; // 时间
	private String description; // 描述
	private short type; // 类型
	private long extra; // 额外信息
	private int level; // 等级
	private int rank;	// 名次
	private int ruleCount; // 奖励规则个数
	
	private ArrayList items; // 物品列表
	
	// 构造函数
	public MatchPriceNode(){
		// reset runs first because it sets items to null, so the list has to be created after it.
		reset();
		items = new ArrayList();
	}
	
	// 获得名次
	public int getRank() {
		return rank;
	}

	// 添加一个物品
	public void addRule(short index, long num)
	{
		try{
			MatchPriceItem item = new MatchPriceItem(this);
			item.setGoodId(index);
			item.setNum(num);
			items.add(item);
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceNode AddItem Err:" + e.toString());
		}
		
	}
	// 获取分数
	public long getPrice() {
		return price;
	}
	// 获得名字
	public String getNickName() {
		return name;
	}
	// 获取物品名称
	public String getItemName(int index)
	{
		try{
			MatchPriceItem item = (MatchPriceItem) items.get(index);
			// The name comes from the shared catalog, so an id missing there gives null.
			MatchSnapshot good = MatchGoodOperator.getInstance().getGood(item.getGoodId());
			if (good != null)
				return good.name;
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceNode getItemName Err:" + e.toString());
		}
		return null;
	}
	// 获得等级信息
	public int getLevel() {
		return level;
	}
	// 获取物品数目接口
	public long getItemNum(int index)
	{
		// An index out of range, or a list nulled by reset, is caught and gives -1.
		try{
			MatchPriceItem item = (MatchPriceItem) items.get(index);
			return item.getNum();
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceNode getItemNum Err:" + e.toString());
		}
		
		return -1;
	}
	
	// 格式转换
	public String formatAmount() {
		return	TimeFormat.formatDateTime(amount);
	}
	// 重置数据
	public void reset(){
		try{
			// ruleCount is not cleared here and keeps its value across reset.
			price = 0;
			name = "";
			amount = 0;
			description = "";
			type = 0;
			extra = 0;
			level = 0;
			rank = 0;
			if (items != null)
				{
					for (Object item : items) {
						if (item != null)
							((MatchPriceItem) item).reset();
					}
					items.clear();
				}
				// After reset(), items stays null, so addRule only logs until a new node is built.
				// initRules empties the list but keeps it.
				items = null;

		}
		catch(Exception e){
			Logger.log("Exception MatchPriceNode Clear Err:" + e.toString());
		}
	}
	// 获得描述
	public String getDescription() {
		return description;
	}
	// 获得类型
	public short getType() {
		return type;
	}
	// 额外辅助信息
	public long getId() {
		return extra;
	}
	
//	设置名字
	public void setNickName(String name) {
		this.name = name;
	}

	public void setCategory(short type) {
		this.type = type;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long extra) {
		this.extra = extra;
	}

	/**
	 * Price is the value MatchPriceList sorts and compares on.
	 */
	public void setRequirement(long price) {
		this.price = price;		
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * MatchPriceList skips rank 255 when filling its overflow slots, and uses this rank to match
	 * slots.
	 */
	public void setBigFlag(int rank) {
		this.rank = rank;
	}

	public void setRuleCount(int ruleCount) {
		this.ruleCount = ruleCount;
	}

	public int getRuleCount() {
		return ruleCount;
	}
	

	/**
	 * Does nothing on a node whose items were nulled by reset.
	 */
	public void initRules(){
		try{
			if (items != null)
				items.clear();
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceNode ClearItem Err:" + e.toString());
		}
	}
	
}
