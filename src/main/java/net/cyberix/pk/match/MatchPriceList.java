/*
 * Ranked board of nine nodes in descending price order, plus three overflow slots for nodes pushed
 * out of the nine. addNode inserts a node and moves any displaced one into the overflow slots.
 * getMatchPriceNode then shows the last filledSlots positions from the overflow array in place of
 * the tail of the main list. clearNode resets every node and drops the singleton.
 */
package net.cyberix.pk.match;

import net.cyberix.pk.util.Logger;

public final class MatchPriceList{
	private MatchPriceNode[] nodeList; // 节点列表
	private int nodeCount = 9; // 列表长度
	private MatchPriceNode[] topList; // 前三名列表
	private int priceCount = 3; // 前三名列表长度
	/**
	 * Number of non-empty overflow slots, recounted after each addNode; it decides where the
	 * display switches to topList.
	 */
	private int filledSlots = 0; // 已经填充的位数
	private static MatchPriceList instance = null; // 单例对象
	private boolean enabled = false; // 是否可用
	private boolean running = true;	// 运行标志
	
	private MatchPriceList(){
		nodeList = new MatchPriceNode[nodeCount];
		for (int i = 0; i < nodeCount; i++){
			nodeList[i] = new MatchPriceNode();
		}
		topList = new MatchPriceNode[priceCount];
		for (int i = 0; i < priceCount; i++){
			topList[i] = new MatchPriceNode();
		}
		filledSlots = 0;
	}
	
	public static synchronized MatchPriceList getInstance(){
		if (instance == null){
			instance = new MatchPriceList();
		}
		return instance;
	}
	// 获取某个位置的节点
	public MatchPriceNode getMatchPriceNode(int i)
	{
		MatchPriceNode node = null;
		try{
			if (i >= nodeCount)
				i = nodeCount - 1;
			Logger.log("MatchPriceNode getMatchPriceNode i = " + i);
			// Example: with 2 filled overflow slots, position 7 reads topList[0], position 8 reads
			// topList[1], and position 6 still reads nodeList[6].
			if (i + filledSlots >= nodeCount)
				node = topList[i - nodeCount + filledSlots];
			else
				node = nodeList[i];				
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceList getMatchPriceNode Err:" + e.toString());
		}
		return node;
	}
	// 添加一个排序(插入排序)
	public void addNode(MatchPriceNode node){
		try{
			// A fresh node has price 0, so if nothing is displaced the check further down returns
			// early.
			MatchPriceNode old = new MatchPriceNode();
			boolean found = false;
			// for循环查找结束后i所指向的是相等分数或是小于当前分数的名次
			for (int i = 0; i < nodeCount; i++)// 遍历每一个
			{
				// An equal price counts as already listed, and the node is not inserted.
				if (node.getPrice() == nodeList[i].getPrice()){ // 与当前排名成绩重合
					found = true;
					break;
				}
				else if (node.getPrice() > nodeList[i].getPrice()){ // 当前比分大于历史比分
					for(int k = nodeCount - 1; k > i; k--){
						if (nodeList[k-1].getPrice() > 0){ // 数据不能为空
							// Captures the entry at the last position still shown from nodeList
							// before it is overwritten; e.g. with filledSlots 0 that is index 8.
							if (k == nodeCount - filledSlots - 1){
								old = nodeList[k]; // 记录下被蚕食的那项元素
								}
							nodeList[k] = nodeList[k-1]; // 直接覆盖
						}
					}// for循环结束后所有节点都往下面移动了一个
					nodeList[i] = node;
					found = true;
					break;	
				}
			}
			// 列表中没有位置时处理新节点，否则处理被挤出的节点
			if (!found)
				old = node;
			
			
			// A node lower than all nine goes straight to this overflow check. Empty displaced
			// entries and rank 255 never enter the overflow slots.
			if (old.getPrice() <= 0 || 255 == old.getRank())
				return;
			
			for (int i = 0; i < priceCount; i++){
				
				if (old.getPrice() == topList[i].getPrice()){
					break;
				}
				else if (old.getPrice() > topList[i].getPrice()){
					// The displaced node replaces, rather than shifts down, the first lower slot
					// that is empty or has the same rank.
					if (old.getRank() == topList[i].getRank()// 名次相同，插入
							|| 0 == topList[i].getPrice()){ // 是一个新排名
						topList[i] = old;
						break;
					}
				}
			}
			filledSlots = 0;
			for (int i = 0; i < priceCount; i++){
				if (topList[i].getPrice() > 0)	filledSlots ++;
			}
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceList AddSortNode Err:" + e.toString());
		}
	}
	// 清除所有的数据以便重新填充
	public void clearNode(){
		try{
			if (nodeList != null)
				for (MatchPriceNode item : nodeList){
					((MatchPriceNode) item).reset();
				}
			if (topList != null)
				for (MatchPriceNode item : topList){
					((MatchPriceNode) item).reset();				
				}
			// The next getInstance builds new nodes, with filledSlots back at 0.
			if (instance != null)
			instance = null;
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceList ClearNode Err:" + e.toString());
		}
	}
	// 获取节点的数目
	public int getMatchPriceNodeNum(){
		int num = 0;
		try{
			num = nodeCount;
		}
		catch(Exception e){
			Logger.log("Exception MatchPriceList getMatchPriceNodeNum Err:" + e.toString());
		}
		return num;
	}
	// 设置是否可用
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	// 获取当前是否可用信息
	public boolean isEnabled(){
		return enabled;
	}
	
	// 停止运行
	public void stop(){
		running = false;
	}
	
	// 获得运行标志
	public boolean isRunning(){
		return running;
	}
}
