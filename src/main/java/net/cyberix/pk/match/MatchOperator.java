/*
 * Keeps every parsed match in one list and a chosen subset in another, and turns a match's prize
 * table into display text. The parser feeds addMatchInfo, and addMatch then copies the first entry
 * with a given id into the current list. findMatch, getCurMatchInfo, getPlaceDes and getPrizeDes
 * read only that current list, and the prize methods use its first entry. Server, begin, end and
 * duration times are stored values with no logic. reset empties both lists and drops the
 * singleton.
 */
package net.cyberix.pk.match;

import net.cyberix.pk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

// 比赛操作类
public final class MatchOperator {
	
	/**
	 * Every parsed match, with repeated ids kept. findMatch searches only curMatchList.
	 */
	private ArrayList matchList; // 所有的比赛信息
	/**
	 * Subset picked by addMatch; its first element is the match that the prize methods describe.
	 */
	private ArrayList curMatchList; // 当前的比赛
	private static MatchOperator instance = null;
	private long serverTime;
	private long endTime;   // 比赛结束时间
	public byte status; // 当前的状态
	public boolean ready; // 是否已经准备好有匹配的比赛信息
	private long beginTime; // 比赛的开始时间
	private long lastTime; // 比赛的持续时间
	 
	private MatchOperator(){
		serverTime = 0;
		status = 0; // 初始化
		ready = false;
		matchList = new ArrayList();
		curMatchList = new ArrayList();
	}
	
	public static synchronized MatchOperator getInstance(){
		if (instance == null){
			instance = new MatchOperator();
		}
			return instance;
	}
	// 重置该结构
	public void reset(){
		try{			
			if (matchList != null)				
				{
					for (Object item : matchList) 
					{ 
						if (item != null) 
							((MatchInfo)item).reset();	
					}
					matchList.clear();
				}
			if (curMatchList != null)				
			{
				for (Object item : curMatchList) 
				{ 
					if (item != null) 
							((MatchInfo)item).reset();	
				}
				curMatchList.clear();
			}
				// The next getInstance builds a new operator with empty lists and zeroed times.
				if (instance != null)	instance = null;		
		}
		catch(Exception e){
			Logger.log("Exception MatchOperator Release Err:"+e.toString());
		}
	}
	//添加某场比赛到当前的比赛列表
	public void addMatch(int matchid){
		try{
			// Only the first match with this id is copied; calling again with the same id adds it
			// a second time.
			Iterator iterator = matchList.iterator();    
			MatchInfo item;
			while (iterator.hasNext()) 
			{    
				item = (MatchInfo) iterator.next();    
				if (item.matchId == matchid)
				{
					curMatchList.add(item);
					return;
				}
			}    
		}
		catch(Exception e){
			Logger.log("Exception MatchOperator AddCurMatchInfo Err:"+e.toString());
		}
	}
	
	//添加某场比赛的信息
	public void addMatchInfo(int matchid, MatchInfo item){
		try{
			// The passed id overrides whatever id the item already carried.
			item.matchId = matchid;
			matchList.add(item); 
		}
		catch(Exception e){
			Logger.log("Exception MatchOperator AddMatchInfo Err:"+e.toString());
		}
	}

	public void setBeginTime(long m){
		beginTime = m;
	}
	
	public void setServerTime(long m){
		serverTime = m;						
		Logger.log("MatchOperator 服务器时间: " + serverTime);
	}
	
	/**
	 * Stored in endTime and read back through getRecServerTime.
	 */
	public void setRecServerTime(long m){
		endTime = m;	
	}
	
	public void setLastTime(long m){
		lastTime = m;	
	}
	
	// 获取某个比赛的信息
	public MatchInfo findMatch(int matchId){
		MatchInfo item;
		try{
			Iterator iterator = curMatchList.iterator();    
			while (iterator.hasNext()) 
			{    
				item = (MatchInfo) iterator.next();    
				if (item.matchId == matchId)
				{
					return item;
				}
			}    
		}
		catch(Exception e){
			Logger.log("Exception MatchOperator GetMatchInfo Err:"+e.toString());
		}
		return null;
	}
	// 获取当前的比赛信息
	public MatchInfo getCurMatchInfo()
	{
		try{
			
			if (curMatchList.size() > 0)
			return (MatchInfo) curMatchList.get(0);
		}
		catch(Exception e){			
			Logger.log("Exception MatchOperator Err:"+e.toString());
		}
		return null;
	}
	public ArrayList getMatchList()
	{
		return curMatchList;
	}
	
	/**
	 * Builds one prize line for row i. Example: from 3, to 5, baseNum 0, defaultBaseNum 100, empty
	 * details and value 2 give "第3-5名:200个翡翠". When from equals to, the rank shows alone, as in
	 * "第1名:".
	 */
	public String getPlaceDes(int i){
		// "第" 第几名
		// [3-5] 名次信息
		// [:]
		// [+] 已经有物品时加的
		// [1300] 翡翠个数
		// 个翡翠
		try{
			int basenum;
			boolean hasPrice = false;
			String str = "第" + getCurMatchInfo().prizeFrom[i];
			if (getCurMatchInfo().prizeFrom[i] != getCurMatchInfo().prizeTo[i]){
				str = str + "-" + getCurMatchInfo().prizeTo[i];
			}
			str = str + "名:";
			// A baseNum of 0 counts as unset, so the default base is used.
			if (getCurMatchInfo().baseNum == 0)
				basenum = getCurMatchInfo().defaultBaseNum;
			else
				basenum = getCurMatchInfo().baseNum;
			if(getCurMatchInfo().prizeDetails[i].length()>0)
			{
				str =  str + getCurMatchInfo().prizeDetails[i];
				hasPrice = true;
			}
			// "+" joins detail text and jade amount only when detail text was added; a value of 0
			// or less adds no amount.
			if (getCurMatchInfo().prizeValues[i] > 0){				
				Logger.log("比赛面板奖励的翡翠数目 basenum = " + basenum + " getMatchInfoEx(0).mulaJade[index] = " +  getCurMatchInfo().prizeValues[i]);
				str =  str + (hasPrice?"+":"")  +
				Math.round((basenum * getCurMatchInfo().prizeValues[i])) + "个翡翠";
			}
			return str;
		}
		catch(Exception e){
			Logger.log("Exception in GetPlaceDes2 err:"+e.toString());
		}
		// Any failure, e.g. no current match or i past the prize arrays, gives an empty string.
		return "";
	}
	/**
	 * Returns the text for the first prize range containing the rank; with details "x", base 100
	 * and value 2 that is "x200个翡翠". A rank outside every range returns null, not "".
	 */
	public String getPrizeDes(int rank){
		
	
		try{
			int basenum =0;
			String string = null;
			String str = null;
			int len = getCurMatchInfo().prizeDetails.length;					
			for(byte i =0;i<len;i++)
			{
				if ((rank>=getCurMatchInfo().prizeFrom[i]) && (rank <=getCurMatchInfo().prizeTo[i]))
					{
						string = getCurMatchInfo().prizeDetails[i];
						if (getCurMatchInfo().prizeValues[i] > 0){
							if (getCurMatchInfo().baseNum == 0)
								basenum = getCurMatchInfo().defaultBaseNum;
							else
								basenum = getCurMatchInfo().baseNum;
						
							// Unlike getPlaceDes, the product is not rounded and no "+" separator
							// is inserted.
							str = string + basenum * getCurMatchInfo().prizeValues[i] + "个翡翠";
						}
						else
							str = string;
							break;
					}
			}
			return str;
			
		}
		catch(Exception e){
			Logger.log("Exception in GetPrizeDes err:"+e.toString());
		}
		return "";
	}
	
	public long getRecServerTime(){
		return endTime;
	}
	public long getBeginTime(){
		return beginTime;
	}
	
	public long getLastTime(){
		return lastTime;
	}
	
	public long getServerTime(){
		return serverTime;
	}
}
