/*
 * Turns match-related server packets into changes on match records, goods, the prize pool and
 * on-screen text. dispatch switches on the packet's command number and either hands the raw byte
 * array to a handler or handles short layouts inline. Each reads fields at fixed offsets and looks
 * the match up by id through MatchOperator, often acting only when the packet's start time equals
 * the stored one. Text fields are found by scanning forward from a fixed offset to a zero byte or
 * a per-field limit, and that length goes to BitmapLoader.readString. Every handler catches its
 * own exceptions, so a short or malformed packet drops only the rest of that packet.
 */
package net.cyberix.pk.match;

import android.content.Context;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import net.cyberix.pk.mahjong.BitmapAssets;
import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.overlay.AnimationButtonManager;
import net.cyberix.pk.overlay.RollTip;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

public final class MatchMessageHandler {
	
	/**
	 * Set by command 82 to whether its count byte is above zero; a count byte of zero or a
	 * negative one leaves it false.
	 */
	public boolean hasMatchData = false;
	
	private static MatchMessageHandler m_instance = null;
	/**
	 * Only command 94 packets whose first byte equals this value are read; any other version
	 * leaves the price list untouched.
	 */
	private long m_protocolVersion = 4;

	private int m_pool_number = 0;		// 奖池数字
	/**
	 * Written only by notices of type 6, from the number between the two XX markers, and read back
	 * only by the log line of type 1.
	 */
	private int m_pricePool = 0;		// 奖池金额
	/**
	 * Held as Object and cast to BitmapAssets when a rank list arrives; null skips the own-rank
	 * check, and any other type makes that cast throw, ending the rank list silently.
	 */
	private Object m_listener = null;
	private MatchMessageHandler(){
		
	}
	
	/**
	 * Lazily creates the single instance; only this creation is synchronized, not dispatch or the
	 * handlers.
	 */
	public synchronized static MatchMessageHandler getInstance() {
		if (m_instance == null) {
			m_instance = new MatchMessageHandler();
		}
		return m_instance;
	}
	
	/**
	 * Fetches the text at the given address and runs MatchInfoParser over it as XML, passing the
	 * match type on. The fetch and parse run on the calling thread.
	 */
	private static boolean parseMatchBaseInfo(String url, short sen){
		boolean bSuccess = false;
    	try {
    		Logger.log("MatchDealMessage url = " +  url);
    		InputStream istr = BitmapLoader.get(url);
    		// tryTime is tested before it is incremented, so values 0 to 5 retry and 6 breaks,
    		// giving at most seven fetches in all; if every one returns null the method returns
    		// false.
    		byte tryTime = 0;
			while(istr == null)
			{
				if(tryTime++ > 5)
					break;
				istr = BitmapLoader.get(url);
			}
			if(istr == null)
			{
				Logger.log("比赛基本信息获取失败");
				return bSuccess;
			}
			String resultstr = BitmapLoader.readString(istr);
			Logger.log("initMatchBaseInfo resultstr = " + resultstr);
    		
    		try {
    			// The result turns true before parsing and stays true even when the XML fails,
    			// since the inner catch only logs; it is false only when no stream arrives or
    			// fetching or reading throws.
    			bSuccess = true;
    		  SAXParserFactory factory = SAXParserFactory.newInstance();
    		  factory.setNamespaceAware(true);
    		  SAXParser parser = factory.newSAXParser();
    		  XMLReader reader = parser.getXMLReader();
    		  // 禁止解析外部实体
    		  try {
    			  reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			  reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		  } catch (Exception ignored) {
    			  // 解析器不支持这些特性时照常解析
    		  }
    		  // MatchInfoParser gets the match type through its constructor and does the work as
    		  // the content handler; nothing it builds is read here.
    		  MatchInfoParser matchParser = new MatchInfoParser(sen);
    		  // 将DefaultHandler加载至XMLReader中
    		  reader.setContentHandler(matchParser);
    		  reader.parse(new InputSource(new StringReader(resultstr)));
    		  
    		} catch (Exception e) {
    			Logger.log("Exception in initMatchBaseInfo1 err:" + e.toString());
    			e.printStackTrace();
    		}
			
		} catch (Exception e) {
			Logger.log("Exception in initMatchBaseInfo2 err:" + e.toString());
			return bSuccess;
		}
    	return bSuccess;
	}
	
	/**
	 * Command 80 carries an address as text from byte 32 and, two bytes past its terminating zero,
	 * a match type byte. Zero there means type 2; if the byte where the scan stops is not zero,
	 * the type stays 0. The boolean result of the fetch and parse is dropped.
	 */
	private static void handleBaseInfo(Packet p_Msg){
		try {
    		String str;
    		short pos_s = 32;
			while(pos_s <= 239 && p_Msg.data[pos_s] != 0){
				if(p_Msg.data[pos_s] < 128)
					pos_s ++;
				else
					pos_s += 2;
			}
			short typeN = 0;
    		if(p_Msg.data[pos_s] == 0){
    			pos_s += 2;
    			if(p_Msg.data[pos_s] == 0)
    				typeN = 2;	//普通赛
    			else 
    				typeN = p_Msg.data[pos_s];
    		}
			str = BitmapLoader.readString(p_Msg.data, 32, pos_s - 32);
    		//取得地址，解析XML
    		parseMatchBaseInfo(str, typeN);
		} catch (Exception e) {
			Logger.log("Exception in dealMsg80 err:" + e.toString());
			e.printStackTrace();
		}
    }

	/**
	 * Command 85 lists goods: byte 0 is the count and each 6-byte record holds a short id and an
	 * int amount, so record 2 reads its id at byte 13 and its amount at 15. A count byte above 127
	 * reads as negative and adds nothing.
	 */
	private static void handleScoreUpdate(Packet p_Msg){
    	try {
    		short i;
    		int tmpNum;
    		byte num;
    		num = p_Msg.data[0];
    		for(i = 0; i < num; i ++)
    		{
    			short id = BitmapLoader.readShort(p_Msg.data, 1 + i * 6);
    			tmpNum = BitmapLoader.readInt(p_Msg.data, 3 + i * 6);
    			Logger.log("MatchDealMessage tmpNum = " + tmpNum);
    			MatchGoodOperator.getInstance().addMyGood(id, tmpNum);
    		}
		} catch (Exception e) {
			Logger.log("Exception in dealMsg85 err:" + e.toString());
			e.printStackTrace();
		}
    }

	/**
	 * Command 89 announces a finished match: int id at 0, int time at 4, winner name from byte 8
	 * and reward text from byte 40. Afterwards the match is marked ready and four messages go out.
	 */
	private static void handleChampion(Packet p_Msg){
		try {
			int matchId = BitmapLoader.readInt(p_Msg.data, 0);
			MatchInfo p = MatchOperator.getInstance().findMatch(matchId);
			if(p != null){
				p.extraText = TimeFormat.formatTime(BitmapLoader.readInt(p_Msg.data, 4), (byte)1);
				// The zero search begins at byte 28, not 8, so bytes 8 to 27 always belong to the
				// name, which then ends at the first zero from 28 to 39, or at byte 40.
				short pos_s = 28;
				while(pos_s <= 39 && p_Msg.data[pos_s] != 0){
					if(p_Msg.data[pos_s] >= 128)
						pos_s ++;
					pos_s ++;
				}
				p.summary =BitmapLoader.readString(p_Msg.data, 8, pos_s - 8);
				// Likewise the reward text always covers bytes 40 to 55 and then runs to the first
				// zero between 56 and 255.
				pos_s = 56;
				while(pos_s <= 255 && p_Msg.data[pos_s] != 0){
					if(p_Msg.data[pos_s] >= 128)
						pos_s ++;
					pos_s ++;
				}

				p.note =BitmapLoader.readString(p_Msg.data, 40, pos_s - 40);
				p.ready = true;
				SystemMessage.getInstance().showMessage("冠军(" + p.extraText + ")：" + p.summary);
				SystemMessage.getInstance().showMessage("冠军奖励：" + p.note);
				SystemMessage.getInstance().showMessage("下一场比赛开始接受报名!");
				SystemMessage.getInstance().showMessage(p.extraText + "的比赛已经结束，玩家" + p.summary + "夺得了冠军，获得了" + p.note + "奖励！");
				
				// The next round's sign-up notice goes out only when the finished time equals the
				// stored last start text and a start time is set.
				if(p.extraText.equals(p.lastStartTimeText) && p.startTime != 0)
					SystemMessage.getInstance().showMessage(p.startTimeText + "的比赛开始接受报名，请大家点击左上按钮参与报名！");
			}
		} catch (Exception e) {
			Logger.log("MatchDealMessage dealMsg89 Err:" + e.toString());
		}
	}

	/**
	 * Command 91: byte 0 is a sign flag, the long at bytes 1 to 8 the amount, and text starts at
	 * byte 9. Example: flag 1 and amount 500 give -500; a text with %d shows 500, since the
	 * absolute value is formatted, while setChange receives -500.
	 */
	private static void handlePrizeMessage(Packet p_Msg){
    	try {
    		short pos_s = 9;
			long i = BitmapLoader.readLong(p_Msg.data, (short) 1);
			if(p_Msg.data[0] != 0)
				i *= -1;
			while (pos_s <= 239 && p_Msg.data[pos_s] != 0) {
				if (p_Msg.data[pos_s] >= 128) {
					pos_s++;
				}
				pos_s++;
			}

			String message = BitmapLoader.readString(p_Msg.data, 9, pos_s - 9);
			// If the text holds any other format specifier, String.format throws. The catch then
			// skips both MatchPricePool calls.
			if(message.contains("%d"))
				message = String.format(message, Math.abs(i));
			Logger.log("MatchDealMessage dealMsg91 message = " + message);
			MatchPricePool.getInstance((Context)null).setChange(i);
			MatchPricePool.getInstance((Context)null).setTipText(message);
		} catch (Exception e) {
			Logger.log("Exception in dealMsg91 err:" + e.toString());
		}
    }

	/**
	 * Command 92 uses the same sign and amount layout as 91, but its text is at most 17 bytes, 9
	 * to 25. The pool's messages are cleared before any field is read, so they stay cleared even
	 * when a later read throws.
	 */
	private static void handleClearAndShow(Packet p_Msg){
    	try {
    		short pos_s = 9;
			MatchPricePool.getInstance((Context)null).clearMessages();
			long i = BitmapLoader.readLong(p_Msg.data, (short) 1);
			if(p_Msg.data[0] != 0)
				i *= -1;
			while (pos_s <= 25 && p_Msg.data[pos_s] != 0) {
				if (p_Msg.data[pos_s] >= 128) {
					pos_s++;
				}
				pos_s++;
			}

			String message = BitmapLoader.readString(p_Msg.data, 9, pos_s - 9);
			if (message != null) {
				MatchPricePool.getInstance((Context)null).showAmountMessage(message, i);
			}
		} catch (Exception e) {
			Logger.log("Exception MatchDealMessage dealMsg92 Err:" + e.toString());
		}
    }
    
	/**
	 * Command 94 fills the price list. After the version byte, byte 1 equal to 255 enables the
	 * list and byte 2 counts the nodes, read as signed, so a count above 127 adds none. Each node
	 * takes 56 bytes plus 6 per rule: id 4, description 16, requirement 4, nickname 24, category
	 * 2, amount 4, rule count 1, the rules, and big flag 1. Nodes are appended, and nothing here
	 * clears earlier ones.
	 */
	private void handleSignUpList(Packet p_Msg){
    	try {
    		int i, i2;
    		byte _byte;
    		short pos_s = 0;
    		long version = p_Msg.data[pos_s];
    		if(m_protocolVersion == version){
    			pos_s ++;
    			_byte = p_Msg.data[pos_s];
    			MatchPriceList.getInstance().setEnabled(255 == (_byte & 0xFF));
    			pos_s ++;
    			long num = p_Msg.data[pos_s];
    			pos_s ++;
    			// Example: the first node starts at byte 3; with 2 rules it spans 68 bytes, so the
    			// next node starts at byte 71.
    			for(i = 0; i < num; i ++){
    				MatchPriceNode node = new MatchPriceNode();
    				node.setId(BitmapLoader.readInt(p_Msg.data, pos_s));
    				pos_s += 4; 
					Logger.log("dealMsg94 id = " + node.getId());
					// Fixed-width text: the scan finds the end inside the 16-byte field, but pos_s
					// then moves by the full width whatever the text length.
					short tmpPos = pos_s;
					while(tmpPos <= (short)(pos_s + 15) && p_Msg.data[tmpPos] != 0){
						if(p_Msg.data[tmpPos] >= 128)
							tmpPos ++;
						tmpPos ++;
					}
					node.setDescription(BitmapLoader.readString(p_Msg.data, pos_s, tmpPos - pos_s));
    				pos_s += 16;
    				Logger.log("dealMsg94 Level = " + node.getLevel());
    				
    				node.setRequirement(BitmapLoader.readInt(p_Msg.data, pos_s));
    				pos_s += 4;

					tmpPos = pos_s;
					while(tmpPos <= (short)(pos_s + 23) && p_Msg.data[tmpPos] != 0){
						if(p_Msg.data[tmpPos] >= 128)
							tmpPos ++;
						tmpPos ++;
					}
					node.setNickName(BitmapLoader.readString(p_Msg.data, pos_s, tmpPos - pos_s));
					
    				pos_s += 24;
    				Logger.log("dealMsg94 nickName = " + node.getNickName());
    				
    				node.setCategory(BitmapLoader.readShort(p_Msg.data, pos_s));
    				pos_s += 2;
    				
    				node.setAmount(BitmapLoader.readInt(p_Msg.data, pos_s));
    				pos_s += 4;
    				
    				_byte = p_Msg.data[pos_s];
    				// Adding 256 and taking the remainder maps the signed byte to 0..255, so byte
    				// -1 gives 255 rules.
    				node.setRuleCount((_byte + 256) % 256);
    				
    				//读取当前奖励规则个数
    				node.initRules();
    				pos_s ++;
    				for(i2 = 0; i2 < node.getRuleCount(); i2 ++){
    					node.addRule(BitmapLoader.readShort(p_Msg.data, pos_s), BitmapLoader.readInt(p_Msg.data, pos_s+2));
    					pos_s += 6;
    				}
    				
    				_byte = p_Msg.data[pos_s];
    				int bigFlag = (_byte + 256) % 256;
    				node.setBigFlag(bigFlag);
    				Logger.log("dealMsg94 BigFlag = " + bigFlag);
    				pos_s ++;
    				
    				MatchPriceList.getInstance().addNode(node);
    			}
    		}
		} catch (Exception e) {
			Logger.log("Exception MatchDealMessage dealMsg94 Err:" + e.toString());
		}
    }

	/**
	 * Command 95 carries a notice type as a little-endian short in bytes 0 and 1, followed by
	 * text. Types 7 and 8 skip one more byte, so their text starts at byte 3 instead of 2, and it
	 * ends at the first zero up to byte 239.
	 */
	private void handleNoticeMessage(Packet p_Msg){
		try {
			short i;
			short pos_s = 2;
			if(7 == (p_Msg.data[0] | p_Msg.data[1] << 8) || 8 == (p_Msg.data[0] | p_Msg.data[1] << 8))
				pos_s = 3;

			short m_type = (short) (p_Msg.data[0] | (p_Msg.data[1] << 8));
			
			i = pos_s;
			while (i <= 239 && p_Msg.data[i] != 0) {
				if (p_Msg.data[i] >= 128) {
					i++;
				}
				i++;
			}
			String Message = BitmapLoader.readString(p_Msg.data, pos_s, i - pos_s);
			// coin is the int at the text's first four bytes minus 48; only type 8 uses it, as the
			// rate.
			long coin = BitmapLoader.readInt(p_Msg.data, pos_s) - 48;

			Logger.log("MatchDealMessage dealMsg95  m_type = " + m_type + "Message = " + Message);
			
			switch (m_type) {
			case 7:	//通知系统，金币数、翡翠数
			{
				Logger.log("金币数 翡翠数:" + Message);
				// Type 7 text is split on semicolons and needs at least four parts; part 0 equal
				// to zero after the cast to byte reloads the winner animation with part 1, so
				// "0;abc;5;x" reloads with abc.
				String[] data = Message.split(";");
				if(data.length > 3)
				{
					boolean showWinnerMq = (byte)Integer.parseInt(data[0]) == 0;
					if(showWinnerMq)
					{
						WinnerAnimation.getInstance().release();
						WinnerAnimation.getInstance().load(data[1]);
						Logger.log("加载奖金滚动：" + WinnerAnimation.getInstance().getContent());
					}
					// Part 2 is parsed only as a check: a non-number throws and ends the notice in
					// the outer catch.
					Integer.parseInt(data[2]);
				}
				break;
			}
			case 8:	//通知系统，财富倍率
				MatchPricePool.getInstance((Context)null).setRateText(Message);
				MatchPricePool.getInstance((Context)null).setRate(coin);
				Logger.log("财富倍率:" + Message);
				break;
			case 5: 
			{
				Logger.log("MatchDealMessage tmpStr = " + Message);
				Message.replace("斗地主", "赖子斗地主不封顶");
				break;
			}
			case 1: // 奖池消息
			{
				Logger.log("MatchDealMessage t_PricePool = " + m_pricePool);
				Logger.log("MatchDealMessage tmpStr = " + Message);
				PriceAnimation.getInstance().setPrice(Message);
				break;
			}		
					
			case 6:	//翻牌奖金滚动
			{				
				// Type 6 may carry the pool number between two XX markers: for "abXX1200XXrest"
				// they sit at 2 and 8, m_pricePool becomes 1200 and the text becomes "rest". With
				// fewer than two markers, secondIndex is -1 and the text is kept whole.
				int firstIndex = 0;
				int secondIndex = 0;
				firstIndex = Message.indexOf("XX");
				secondIndex = Message.indexOf("XX", firstIndex + 2);
				if (firstIndex < secondIndex)
				{
					m_pricePool = Integer.parseInt(Message.substring(firstIndex + 2, secondIndex));
					Message = Message.substring(secondIndex + 2);
				}
				// The roll tip shows only when the remaining text contains one of these two prize
				// words.
				if ((-1 != Message.indexOf("一等奖")) || (-1 != Message.indexOf("特等奖")))
				{
					RollTip.getInstance().show(Message);
				}
				break;
			}					
			// Any other type, unknown ones included, is shown as a plain system message.
			default:
				SystemMessage.getInstance().showMessage(Message);
				break;
			}
		} catch (Exception e) {			
			Logger.log("dealMsg95 err" + e.toString());
			e.printStackTrace();
		}
    }
    
	/**
	 * Command 72 confirms a sign-up: int id at 0, int time at 4, success byte 8, short player
	 * count at 9, int sign-up flag at 11, text from 15. Nothing changes unless byte 8 is 1 and the
	 * match is known.
	 */
	private static void handleSignUpConfirm(Packet p_Msg){
    	try {
    		short pos_s = 15;
    		while(pos_s <= 239 && (p_Msg.data[pos_s] == 0 ? false : true)){
    			if(p_Msg.data[pos_s] < 128)
    				pos_s ++;
    			else
    				pos_s += 2;
    		}
    		String tmpSTime = BitmapLoader.readString(p_Msg.data, 15, pos_s - 15);
    		int MatchId = BitmapLoader.readInt(p_Msg.data,0);
    		long tmpTime = BitmapLoader.readInt(p_Msg.data,4);
    		String matchTime = TimeFormat.formatTime(tmpTime, (byte)1);
    		Logger.log("MatchDealMessage dealMsg72 Msg.arr[8] = " + p_Msg.data[8]);
    		if(1 == p_Msg.data[8]) {   // 是否成功
    			MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
    			if(p != null) {
    				Logger.log("MatchDealMessage dealMsg72 tmpSTime = " + tmpSTime + "p.StartTime" + p.startTime);
    				// The flag and the active mark are set before the time checks below, so they
    				// stay set even when a check returns early.
    				p.signUpFlag = BitmapLoader.readInt(p_Msg.data,11);
    				p.active = true;   //已经参将比赛	
    				
    				// Equal times just refresh the match. Otherwise the stored time must be
    				// nonzero and later than the packet's: stored 1000 with packet 900 gives 100
    				// and moves the start to 900, while packet 1100 gives -100 and is rejected
    				// with a message.
    				if(p.startTime == tmpTime) {   //服务器端的比赛时间
    					p.setStartTime(tmpTime);
    					p.setLastStartTime(tmpTime);
    					p.numPlayers = BitmapLoader.readShort(p_Msg.data, 9);
    					p.statusCode = 0;   // 正在等待
    					AnimationButtonManager.getInstance().clear();
    					AnimationButtonManager.getInstance().addLine(GameConfig.matchPrefix + p.matchName);   // 比赛类别
    					AnimationButtonManager.getInstance().addLine(p.numPlayers + "人已报名");
    					AnimationButtonManager.getInstance().addLine("剩20分开始");
    					AnimationButtonManager.getInstance().addLine("点击查看详细");
    				} else {
    					if(0L == p.startTime) {
    						Logger.log("报名系统有错误!");
    						return;
    					}
    					if(p.startTime - tmpTime <= 0) {
    						Logger.log("报名时间错误");
    						SystemMessage.getInstance().showMessage("报名时间错误!");
    						return;
    					}
    					p.setStartTime(tmpTime);
    					p.setLastStartTime(tmpTime);
    					p.numPlayers = BitmapLoader.readShort(p_Msg.data, 9);
    					p.statusCode = 0;
    					AnimationButtonManager.getInstance().clear();
    					AnimationButtonManager.getInstance().addLine(GameConfig.matchPrefix + p.matchName);
    					AnimationButtonManager.getInstance().addLine(p.numPlayers + "人已报名");
    					AnimationButtonManager.getInstance().addLine("剩20分开始");
    					AnimationButtonManager.getInstance().addLine("点击查看详细");    					
    				}
    				// Shown after either accepted path, never after an early return.
    				SystemMessage.getInstance().showMessage("报名(" + matchTime + ")：" + tmpSTime);
    			} else {
    				Logger.log("未找到对象!");
    			}
    		}
		} catch (Exception e) {
			Logger.log("MatchDealMessage dealMsg72 Err:" + e.toString());
		}
    }

	/**
	 * Command 73: success byte 8 equal to 1 clears the active mark; the text from byte 9 is shown
	 * only when the id at byte 0 names a known match.
	 */
	private static void handleSignUpRemind(Packet p_Msg){
		try {
    		short pos_s = 9;
    		while(pos_s <= 239 && (p_Msg.data[pos_s] == 0 ? false : true)){
    			if(p_Msg.data[pos_s] < 128)
    				pos_s ++;
    			else
    				pos_s += 2;
    		}
    		String Message = BitmapLoader.readString(p_Msg.data, 9, pos_s - 9);
    		int MatchId = BitmapLoader.readInt(p_Msg.data, 0);
    		MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
    		if(p != null) {
    			if(1 == p_Msg.data[8])   //是否成功
    				p.active = false;   //还没参加比赛	
    			SystemMessage.getInstance().showMessage(Message);
    		}
		} catch (Exception e) {
			Logger.log("MatchDealMessage dealMsg73 Err:" + e.toString());
		}
    }

	/**
	 * Command 74: byte 0 counts 9-byte records of int id, int next start time and a state byte, so
	 * record 1 reads bytes 10, 14 and 18; state 2 maps to status 1 and anything else to 0. With no
	 * records, known matches that have a start time, are waiting and are not active get a sign-up
	 * notice. Either way MatchOperator is marked ready unless a read throws first.
	 */
	private static void handleStartState(Packet p_Msg){
		try {
    		int i;
    		byte num = p_Msg.data[0];
    		if(num > 0) {
    			for(i = 0; i < num; i ++) {
    				int MatchId = BitmapLoader.readInt(p_Msg.data, 1 + i * 9);
    				int nextStartTime = BitmapLoader.readInt(p_Msg.data, 5 + i * 9);
    				MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
    				if(p != null) {
    					p.statusCode = (byte)(2 == p_Msg.data[9 + i * 9] ? 1: 0);
    					p.active = true;
    					p.setStartTime(nextStartTime);
    					Logger.log("MatchDealMessage dealMsg74 NextStartTime = " + p.startTimeText);
						Logger.log("MatchDealMessage dealMsg74 MatchState = " + p.statusCode);
						if(p.active) {
	    					AnimationButtonManager.getInstance().clear();
	    					AnimationButtonManager.getInstance().addLine(GameConfig.matchPrefix + p.matchName);
	    					AnimationButtonManager.getInstance().addLine(p.numPlayers + "人已报名");
	    					AnimationButtonManager.getInstance().addLine("剩" + p.bonusRule + "开始");
	    					AnimationButtonManager.getInstance().addLine("点击查看详细");
						}else{
    						AnimationButtonManager.getInstance().clear();
    						AnimationButtonManager.getInstance().addLine(GameConfig.signUpHint);
    						AnimationButtonManager.getInstance().addLine(GameConfig.matchPrefix + p.matchName);
    					}
    				}
    			}
    		} else {   //通知是否可以参加
    			ArrayList<MatchInfo> m_list = (ArrayList<MatchInfo>) MatchOperator.getInstance().getMatchList();
    			for(MatchInfo mInfo:m_list) {
    				if(0L != mInfo.startTime && mInfo.statusCode == 0 && !mInfo.active) {
    					SystemMessage.getInstance().showMessage(mInfo.startTimeText + "的比赛开始接受报名，请大家点击左上按钮参与报名！");
    				}
    			}
    		}
			MatchOperator.getInstance().ready = true;
		} catch (Exception e) {
			Logger.log("MatchDealMessage dealMsg74 Err:" + e.toString());
		}
    }

	/**
	 * Command 75: int id at 0, int time at 4, state byte 8, text from 9. The state is applied only
	 * when the time equals the stored start time, but the text is shown every time, even for an
	 * unknown match.
	 */
	private static void handleMatchStatus(Packet p_Msg){
    	try {
    		short pos_s;
    		String Message;
    		int MatchId = BitmapLoader.readInt(p_Msg.data,0);
    		MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
    		if(p != null) {
    			long tmpTime = BitmapLoader.readInt(p_Msg.data,4);
        		String tmpSTime = TimeFormat.formatTime(tmpTime, (byte)1);
    			if(tmpTime == p.startTime) {
        			p.statusCode = p_Msg.data[8];
        			Logger.log("MatchDealMessage dealMsg75 Msg.arr[8]" + p_Msg.data[8]);
        			switch (p_Msg.data[8]) {   //比赛状态
        				case 1:
        					SystemMessage.getInstance().showMessage(tmpSTime + "比赛开始了!");
        					p.ready = false;
        					break;
        				case 2:
        				// States 2 and 3 share the reset below; first the inner switch keeps the
        				// finished round's time, text and player count for state 2, and clears
        				// them, along with the player count, for state 3.
        				case 3:
        					switch(p_Msg.data[8])
        					{
        						case 2:
        						{
        							SystemMessage.getInstance().showMessage(tmpSTime + "比赛结束了!");
        							long t = p.startTime;
        							try {
        								p.lastStartTime = t;
        								// A negative start time updates lastStartTime but keeps
        								// the old text.
        								if (t >= 0)
        									p.lastStartTimeText = TimeFormat.formatTime(t, (byte)1);
        								p.lastNumPlayers = p.numPlayers;
        							} catch (Exception e) {
        								Logger.log("Exception in MatchInfo SetLast err:" + e.toString());
        							}
        						}
        						break;
        						default:
        							p.numPlayers = 0;
        							p.lastStartTime = 0L;
        							p.lastStartTimeText = "";
        							p.lastNumPlayers = 0;
        						break;
        					}
        					// An active match moves on to the next start time and extra duration
        					// stored by commands 82 and 83 before its fields are reset for a new
        					// sign-up round.
        					if(p.active){   //是否参将比赛
        						p.setStartTime(p.nextStartTime);
        						p.setDuration(p.extraDuration);
        					}
        					p.active = false;   //还没参将比赛
        					p.statusCode = 0;   //等待报名
        					p.signUpFlag = 0; //报名成功标志
        					p.ready = false;
        					
        					AnimationButtonManager.getInstance().clear();
        					AnimationButtonManager.getInstance().addLine(GameConfig.signUpHint);
    						AnimationButtonManager.getInstance().addLine(GameConfig.matchPrefix + p.matchName);
        					
        				break;
        				default:
        				break;
        			}
    			}
    		} else {
    			Logger.log("可能没报名 或 出错!");
    		}
    		pos_s = 9;
			while(pos_s <= 239 && (p_Msg.data[pos_s] == 0 ? false : true)){
				if(p_Msg.data[pos_s] < 128)
					pos_s ++;
				else
					pos_s += 2;
			}
			Message = BitmapLoader.readString(p_Msg.data, 9, pos_s - 9);
			SystemMessage.getInstance().showMessage(Message);
		} catch (Exception e) {
			Logger.log("MatchDealMessage dealMsg75 Err:" + e.toString());
		}
    }

	/**
	 * Command 79 updates a match's ranking when id and time match: short first rank at 8, then a
	 * short count at 10 capped at 200. After these come 36-byte records from byte 12, each a name
	 * of up to 32 bytes and an int score at record offset 32; record 1 reads its name from 48 and
	 * its score from 80.
	 */
	private void handleRankList(Packet p_Msg){
    	try {
    		String nick;
    		short i, pos2,pos22;
    		short tmpEnd;
    		int MatchId = BitmapLoader.readInt(p_Msg.data,0);
    		MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
    		if(p != null) {
    			long tmpTime = BitmapLoader.readInt(p_Msg.data,4);
    			if(p.startTime == tmpTime) {
    				short startNumber = BitmapLoader.readShort(p_Msg.data, 8);
    				short NumberOfPrice = BitmapLoader.readShort(p_Msg.data, 10);
    				if(NumberOfPrice > 200)
    					NumberOfPrice = 200;
    				for(i = 0; i < NumberOfPrice; i ++) {
    					pos2 = pos22 = (short)(28-16);
    					pos22 += i * 36;
    					pos2 +=(i * 36 + 31); 
						while(pos22 <= pos2 && p_Msg.data[pos22] != 0){
							if(p_Msg.data[pos22] < 128){
								pos22 ++;
							}else
								pos22 += 2;
						}
						tmpEnd = pos22;						
						nick = BitmapLoader.readString(p_Msg.data, 28-16 + i * 36, tmpEnd - (28-16 + i * 36));
						int tmpscore = BitmapLoader.readInt(p_Msg.data,44 + i * 36);					
						Logger.log("MatchDealMessage tmpscore: " + ((startNumber + i) - 1) + " size: " + p.getPrizeCount());
						
						// 如果此排名已有记录，则只更新，否则要新建
						if ((((startNumber + i) - 1) < 0) ||
							(((startNumber + i) - 1) >= p.getPrizeCount())) {
							try
							{
								ArrayList<PrizeItem> tmpList = p.prizeList;
								if (tmpList == null)
								{
									tmpList = new ArrayList<PrizeItem>();
								}
								if (tmpList.size() < 10) {	//低于10条记录
									PrizeItem pItem = new PrizeItem(p, (byte)0);
									pItem.name = nick;
									pItem.value = tmpscore;
									tmpList.add(pItem);
								}
								p.prizeList = tmpList;
							}   				
							catch(Exception e)
							{
								Logger.log("Exception MatchBaseInfo AddSortList Err:" + e.toString());
							}							
						}else{
							try
							{
								ArrayList<PrizeItem> tmpList = p.prizeList;
								int tmpIndex = ((startNumber + i) - 1);
								
								if (tmpList != null && tmpIndex < tmpList.size() && tmpIndex >= 0){
									tmpList.get(tmpIndex).name = nick;
									tmpList.get(tmpIndex).value = tmpscore;
								}
								p.prizeList = tmpList;
							}
							catch(Exception e)
							{
								Logger.log("Exception MatchBaseInfo SetSortList Err:" + e.toString());
							}						
						}
						// When the name equals the desk listener's first player nickname, the
						// match keeps that rank and score as the player's own.
						BitmapAssets listener = (BitmapAssets) m_listener;
						if(listener != null && nick != null && nick.equals(listener.players[0].nickname)){
							p.status = (startNumber + i);
							p.bonusCount = tmpscore;
						}		
    				}
    			}
    		}
		} catch (Exception e) {
			// Any failure, a bad listener cast included, leaves the rest of the list unread
			// without a log line.
			return;
		}
    }
    
	/**
	 * Command 82: byte 0 counts 14-byte records of int id, int start, int duration and short base
	 * number, so record 1 reads bytes 15, 19, 23 and 27. Each id is added before the lookup, and
	 * the start and duration fill both the current and the next-round fields, which command 75
	 * later rolls over.
	 */
	private void handleNextStartTimes(Packet p_Msg){
		try {
    		short i;
    		int id = 0;
    		int startTime, duration;
    		byte num = p_Msg.data[0];
    		hasMatchData = (num > 0) ? true : false;
    		
    		if(hasMatchData) {
    			for(i = 0; i < num; i ++) {
					id = BitmapLoader.readInt(p_Msg.data, 1 + i * 14);
					Logger.log("MatchDealMessage dealMsg82 id = " + id);
    				MatchOperator.getInstance().addMatch(id);
    				MatchInfo p = MatchOperator.getInstance().findMatch(Integer.valueOf(id).intValue());
    				startTime = BitmapLoader.readInt(p_Msg.data, 5 + i * 14);
					duration = BitmapLoader.readInt(p_Msg.data, 9 + i * 14);
    				if(p != null) {
    					p.statusCode = 0;   //等待报名
    					p.setStartTime(startTime);
    					p.setDuration(duration);
    					p.setExtraDuration(duration);
    					p.setNextStartTime(startTime);
    					Logger.log("MatchDealMessage dealMsg82 NextStartTime = " + TimeFormat.formatTime(p.nextStartTime, (byte)2));
    					p.baseNum = BitmapLoader.readShort(p_Msg.data, 13 + i * 14);
    				}
    			}
    			// After all records the sign-up hint is shown for the current match, if
    			// MatchOperator has one.
    			MatchOperator pp = MatchOperator.getInstance();
    			if(pp != null) {
    				MatchInfo p = pp.getCurMatchInfo();
    				if(p != null){
    					AnimationButtonManager.getInstance().clear();
    					AnimationButtonManager.getInstance().addLine(GameConfig.signUpHint);
						AnimationButtonManager.getInstance().addLine(GameConfig.matchPrefix + p.matchName);
    				}
    			}
    		}
		} catch (Exception e) {
			Logger.log("Exception MatchDealMessage dealMsg82 Err:" + e.toString());
		}
    }
    
	/**
	 * Stored as given; the rank list's own-player check works only with a BitmapAssets here, or
	 * with null, which skips it.
	 */
	public final void setDeskInfo(Object p_Listener){
    	m_listener = p_Listener;
    }
    
	/**
	 * Commands without a case, such as 76, 84, 88 and 93, are ignored. A null packet throws at the
	 * first log line and ends in the catch below.
	 */
	public final void dispatch(Packet p_Msg){
    	try {
    		Logger.log("MatchDealMessage Msg cmd = " + p_Msg.cmd);
    		switch (p_Msg.cmd) {
    			case 72: //报名确认
    				handleSignUpConfirm(p_Msg);
    			break;
    			case 73: //报名确认提示
    				handleSignUpRemind(p_Msg);
    			break;
    			case 74: //比赛可报名信息
					handleStartState(p_Msg);
    			break;
    			case 75: //比赛状态
					handleMatchStatus(p_Msg);
    			break;
    			// Command 77 sets the rank from the int at 8 only when it is above zero and always
    			// sets the score from 12; unlike 78 it does not compare the time.
    			case 77:
					try {
						int MatchId = BitmapLoader.readInt(p_Msg.data, 0);
						int tmpTime = BitmapLoader.readInt(p_Msg.data, 4);
						MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
						if (p != null) {
							int tmpi = BitmapLoader.readInt(p_Msg.data, 8);
							if (tmpi > 0)
								p.status = tmpi;
							p.bonusCount = BitmapLoader.readInt(p_Msg.data, 12);
						}
					} catch (Exception e) {
						Logger.log("MatchDealMessage dealMsg77 Err:" + e.toString());
					}
    			break;
    			// Command 78 takes the rank and score only when the time at byte 4 equals the
    			// stored start time.
    			case 78:
					try {
						int MatchId = BitmapLoader.readInt(p_Msg.data, 0);
						int tmpTime = BitmapLoader.readInt(p_Msg.data, 4);
						MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
						if (p != null && p.startTime == tmpTime) {
							p.status = BitmapLoader.readInt(p_Msg.data, 8);
							p.bonusCount = BitmapLoader.readInt(p_Msg.data, 12);
						}
					} catch (Exception e) {
						Logger.log("MatchDealMessage dealMsg78 Err:" + e.toString());
					}
	    		break;
	    		case 79:
	    			handleRankList(p_Msg);
    			break;
    			case 80:
					handleBaseInfo(p_Msg);
    			break;
    			// Command 81 syncs the clock: the server time at byte 0 is stored with the local
    			// receive time in milliseconds, and the last check time copies that receive time,
    			// so setRecServerTime has to come first.
    			case 81:				
					try {
						long rServerTime = BitmapLoader.readInt(p_Msg.data, 0);
						Logger.log("dealMsg81 ServerTime = " + rServerTime + "recServerTime = "
								+ MatchOperator.getInstance().getRecServerTime() + " LaseCheckTime = " + MatchOperator.getInstance().getLastTime()
						);
						MatchOperator.getInstance().setServerTime(rServerTime);
						MatchOperator.getInstance().setRecServerTime(System.currentTimeMillis());
						MatchOperator.getInstance().setLastTime(MatchOperator.getInstance().getRecServerTime());
						MatchOperator.getInstance().status = 0;
					} catch (Exception e) {
						Logger.log("Exception in dealMsg81 Err:" + e.toString());
					}
    			break;
    			case 82:
    				handleNextStartTimes(p_Msg);
    			break;
    			// Command 83 sets the current round's start and duration for a match not yet
    			// joined, and the next round's for an active one, which command 75 applies when
    			// the round ends; the sign-up flag is cleared either way.
    			case 83: 
    				try {
    					int MatchId = BitmapLoader.readInt(p_Msg.data, 0);
    					MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
    					if (p != null) {
    						Logger.log("MatchDealMessage dealMsg83 MatchState = " + p.statusCode);
    						if(!p.active) {
    							p.setStartTime(BitmapLoader.readInt(p_Msg.data, 4));
    							p.setDuration(BitmapLoader.readInt(p_Msg.data, 8));
    						} else {
    							p.setNextStartTime(BitmapLoader.readInt(p_Msg.data, 4));
    							p.setExtraDuration(BitmapLoader.readInt(p_Msg.data, 8));
    						}
    						p.signUpFlag = 0;
    					}
					} catch (Exception e) {
						Logger.log("Exception MatchDealMessage dealMsg83 Err:" + e.toString());
					}
    			break;
    			case 85:
    				handleScoreUpdate(p_Msg);
    			break;
    			// Command 86: an amount of zero or less removes the good, otherwise it is updated.
    			// Only when updateGood returns false with a positive amount is the good added as
    			// new, so a failed removal does nothing more.
    			case 86:
    				try {
    					short id = BitmapLoader.readShort(p_Msg.data, 0);
    					int tmpNum = BitmapLoader.readInt(p_Msg.data, 2);
    					boolean tmpIndex;
						if (tmpNum <= 0)
							tmpIndex = MatchGoodOperator.getInstance().removeGood(id);
						else
							tmpIndex = MatchGoodOperator.getInstance().updateGood(id,tmpNum);
						Logger.log("MatchDealMessage dealMsg86 tmpNum = " + tmpNum + "tmpIndex = " + tmpIndex + "tmpId = " + id);
						if (!tmpIndex && tmpNum > 0) {
							MatchGoodOperator.getInstance().addMyGood(id, tmpNum);
						}
					} catch (Exception e) {
						Logger.log("Exception in dealMsg86 err:" + e.toString());
						e.printStackTrace();
					}
    			break;
    			// Command 87 updates the sign-up flag from the int at byte 10, and the player
    			// count, only for the stored start time.
    			case 87: 
					try {
						int MatchId = BitmapLoader.readInt(p_Msg.data, 0);
						MatchInfo p = MatchOperator.getInstance().findMatch(MatchId);
						if(p != null){
							int tmpTime = BitmapLoader.readInt(p_Msg.data, 4);
							if(p.startTime == tmpTime){  //服务器端的比赛时间
								p.numPlayers = BitmapLoader.readShort(p_Msg.data, 8);  //获取报名人数
								p.signUpFlag = BitmapLoader.readInt(p_Msg.data, 10);
							}
						}
					} catch (Exception e) {
						Logger.log("Exception MatchDealMessage dealMsg87 Err: "
								+ e.toString());
					}
    			break;
    			case 89:
    				handleChampion(p_Msg);
    			break;	
    			case 90:
    				try {
						MatchOperator.getInstance().setBeginTime(BitmapLoader.readInt(p_Msg.data, 0));
						// 打印日志,确定取到了数据
						Logger.log("MatchDealMessage dealMsg90 getCAutoTime = " + MatchOperator.getInstance().getBeginTime());
					} catch (Exception e) {
						Logger.log("Exception MatchDealMessage dealMsg90 Err:" + e.toString());
					}
    			break;
    			case 91:
    				handlePrizeMessage(p_Msg);
    			break;
    			case 92:
    				handleClearAndShow(p_Msg);
    			break;
    			case 94:
    				handleSignUpList(p_Msg);
    			break;
    			case 95:
    				handleNoticeMessage(p_Msg);
    			break;
    			default:
    			break;
    		}
		} catch (Exception e) {
			Logger.log("MatchDealMessage dealMsg Err:" + e.toString());
		}
    }
    
}
