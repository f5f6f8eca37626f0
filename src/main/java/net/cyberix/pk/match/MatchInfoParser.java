/*
 * SAX handler that reads match, room-chip and item definitions only from element attributes, and
 * pushes each result into the shared singletons as soon as its element starts. Child elements are
 * recognised by a name built from a counter: under matchinfo they must be m1, m2, ..., under
 * room_chip roomchipnum1, roomchipnum2, ..., and under item g1, g2, .... An element out of that
 * sequence matches no branch and is skipped. The area given to the constructor picks which price
 * attribute the items use.
 */
package net.cyberix.pk.match;

import android.content.Context;

import net.cyberix.pk.util.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class MatchInfoParser extends DefaultHandler {

	/**
	 * Set on each start tag and cleared on each end tag; characters ignores text, so no value
	 * comes from element bodies.
	 */
	String currentElement;	
	// 数据缓冲区
	MatchInfo matchInfo; //记录当前解释的Info数据
	private MatchSnapshot currentItem; // 记录当前写入值的物品
	private short matchCount = 0; // 比赛个数
	private short matchSeq = 0; // 比赛索引
	private short groupSeq = 0;	// 物品分组索引
	private short itemCount = 0; // 物品个数
	private short chipSeq = 0; // 筹码分组索引
	/**
	 * Area passed in by the caller; 2 selects the pricenorth attribute for item prices.
	 */
	private short mode = 0; // 比赛的区域
	
	public MatchInfoParser(short area){
		super();
		this.mode = area;
	}
	public void characters(char ac[], int i, int j){
	}

	public void endDocument(){
		Logger.log("MyContentHandler````````end print````````");
		Logger.log("MyContentHandler````````end````````");
	}

	
	public void endElement(String namespaceURI, String simpleName, String qualifiedName){ 
		currentElement = "";
	}

	/**开始解析。*/
	public void startDocument(){
		Logger.log("MyContentHandler````````begin````````");
	}

	public void startElement(String namespaceURI, String simpleName, String qualifiedName, Attributes attrs){
		Logger.log("MatchInfoParse namespaceURI = " + namespaceURI + "localName = " + simpleName + " qName = " + qualifiedName);
		currentElement = simpleName;

		// 分析比赛信息
		if (simpleName.equals("matchinfo")){
			// Restarting at 1 makes m1 the next expected child; the n attribute is stored, but
			// children are matched by name, not by that count.
			matchCount = 0;
			matchSeq = 1;
			matchCount = Short.parseShort(attrs.getValue("n"));
			matchInfo = new MatchInfo(); // 新建一场比赛
		}
		else if(simpleName.equals("room_chip")){
			chipSeq = 1;
		}
		else if(simpleName.equals("roomchipnum" + chipSeq)){			
			int chipId = 0;
			int baseNum = 0;
			// An id of "other" is stored as chip id 0; any other id must be numeric, or parseInt
			// throws out of startElement.
			if (!attrs.getValue("id").equals("other"))
				chipId = Integer.parseInt(attrs.getValue("id"));		
			baseNum = Integer.parseInt(attrs.getValue("num"));
			MatchPricePool.getInstance((Context) null).addRoomChip(chipId,baseNum);
			chipSeq ++;
		}		
		else if (simpleName.equals("m" + matchSeq)){
			matchCount = 0;
			matchInfo = new MatchInfo(); // 新建一场比赛
			matchInfo.matchId = Short.parseShort(attrs.getValue("id"));
			matchInfo.matchName = attrs.getValue("na");
			// 报名费用，格式为 "g:数目"
			String expendValue = attrs.getValue("ex");
			try{
				// e.g. "g:500" gives "500金币". Any other prefix leaves expend1 unset.
				String[] parts = expendValue.split(":");
				if (parts.length > 1 && parts[0].equals("g"))
					matchInfo.expend1 = parts[1] + "金币";
			}
			catch(Exception e){
				Logger.log("Exception in SetExpend1 err:" + e.toString());
			}
			matchInfo.limitPlayerMin = Integer.parseInt(attrs.getValue("utl"));
			matchInfo.limitPlayerMax = Integer.parseInt(attrs.getValue("ut"));
			matchInfo.formulaJade = attrs.getValue("rm");
			matchInfo.matchType = Short.parseShort(attrs.getValue("mtype"));
			matchInfo.description = attrs.getValue("des");
			matchInfo.rule = attrs.getValue("rl");
			matchInfo.prize = attrs.getValue("pz");
			matchInfo.parsePrizeDetails();			
			
			// Registered under its id in the full match list; it reaches the current list only
			// through a later addMatch call.
			MatchOperator.getInstance().addMatchInfo(matchInfo.matchId, matchInfo);
			
			matchInfo.logFields("比赛信息 m = " + matchSeq);
			
			matchSeq ++;
		}
		else if(simpleName.equals("item")){
			itemCount = 0;	
			groupSeq = 1;
			itemCount = Short.parseShort(attrs.getValue("n"));
		}
		else if(simpleName.equals("g" + groupSeq)){
			itemCount = 0;
			currentItem = new MatchSnapshot();
			currentItem.index = Short.parseShort(attrs.getValue("id"));
			currentItem.name = attrs.getValue("na");
			currentItem.description = attrs.getValue("un");
			// e.g. with area 2 an item's price comes from pricenorth, and otherwise from price.
			if (2 == mode) // 使用 pricenorth 价格
			{
				currentItem.count = Integer.parseInt(attrs.getValue("pricenorth"));
			}
			else// 普通
			{
				currentItem.count = Integer.parseInt(attrs.getValue("price"));
			}
				
			currentItem.startTime = attrs.getValue("des");
			String prefix = "物品信息 g" + groupSeq;
			Logger.log(prefix + " PId = " + currentItem.index);
			Logger.log(prefix + " pName = " + currentItem.name);
			Logger.log(prefix + " PDes = " + currentItem.startTime);
			Logger.log(prefix + " PResid = " + currentItem.award);
			Logger.log(prefix + " PPrice = " + currentItem.count);
			Logger.log(prefix + " Unit = " + currentItem.description);
			// A repeated id updates the existing catalog entry in place rather than adding a
			// second entry.
			MatchGoodOperator.getInstance().addGood(currentItem);				
			groupSeq ++;
		}
	}
	
}
