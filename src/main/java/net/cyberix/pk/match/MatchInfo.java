/*
 * Holds one match's settings and live status as public fields, filled in by callers one field at a
 * time. The time setters turn seconds into display text through TimeFormat, and the text layout
 * depends on matchType, so matchType needs to be set before setStartTime or setLastStartTime is
 * called. parsePrizeDetails splits the prize string into parallel per-entry arrays of rank ranges,
 * description text and numeric values. reset clears most fields and drops prizeList. getPrizeCount
 * and getItemValue read that list, with getPrizeCount recreating an empty list when it is missing.
 */
package net.cyberix.pk.match;

import java.util.ArrayList;

import net.cyberix.pk.util.Logger;

/**
 * 比赛信息对象
 */
public final class MatchInfo {

	/** 比赛ID */
	public int matchId = 0;
	/** 比赛名 */
	public String matchName = null;
	/** 扩展信息 */
	public String expend1 = null;
	/** 人数下限 */
	public int limitPlayerMin = 0;
	/** 人数上限 */
	public int limitPlayerMax = 0;
	/** 比赛描述 */
	public String description = null;
	/** 比赛规则 */
	public String rule = null;
	/** 比赛奖励 */
	public String prize = null;
	/** 奖励具体信息 */
	public String[] prizeDetails = null;
	/** 奖励起始名次 */
	public int[] prizeFrom = null;
	/** 奖励终止名次 */
	public int[] prizeTo = null;
	/** 比赛类型 */
	public short matchType = 0;
	public String formulaJade = null;
	/** 奖励数值 */
	public float[] prizeValues = null;
	public String extraText = null;
	public Boolean ready = false;

	public String note = null;
	public String summary = null;
	/** 下一次开始时间 */
	public long nextStartTime;
	/** 比赛状态码 */
	public byte statusCode = 0;
	/** 比赛开始时间 */
	public long startTime = 0;
	/** 比赛开始时间文字描述 */
	public String startTimeText = null;
	public long endTime = 0;
	/** 上级比赛开始时间文字描述 */
	public String lastStartTimeText = null;

	public long extraDuration = 0;

	/** 比赛持续时间总长 */
	public long duration = 0;
	/** 比赛持续时间文字描述 */
	public String durationText = null;
	/** 上级比赛开始时间 */
	public long lastStartTime;

	public boolean active = false;
	public int numPlayers = 0;
	public int lastNumPlayers = 0;
	public int stage = 0;

	public String bonusText = null;
	public String bonusRule = null;
	public int bonusCount = 0;
	public int status = 0;
	public int baseNum = 0;
	public int defaultBaseNum = 0;

	public int signUpFlag = 0;
	public int firstPacketId = 0;
	/** 奖励数据项 */
	public ArrayList prizeList;

	/** 获取第index个奖励信息 */
	public final int getItemValue(int index) {
		// This method does not catch errors: a null prizeList or an index outside 0..size-1 throws
		// to the caller.
		return ((PrizeItem) this.prizeList.get(index)).value;
	}

	/** 清除所有信息 */
	public final void reset() {
		// Fields not cleared here keep their values, among them nextStartTime, endTime,
		// extraDuration, prizeFrom, prizeTo, prizeValues, ready and signUpFlag.
		if (matchName != null)
			matchName = null;

		if (this.expend1 != null)
			this.expend1 = null;

		if (description != null)
			description = null;

		if (rule != null)
			rule = null;

		if (prize != null)
			prize = null;

		if (prizeDetails != null)
			prizeDetails = null;

		if (startTimeText != null)
			startTimeText = null;

		if (formulaJade != null)
			formulaJade = null;

		if (lastStartTimeText != null)
			lastStartTimeText = null;

		if (durationText != null)
			durationText = null;

		if (summary != null)
			summary = null;

		if (note != null)
			note = null;

		if (extraText != null)
			extraText = null;

		// A zeroed matchType makes later start-time text use the MM-dd HH:mm:ss layout rather than
		// HH:mm:ss.
		this.matchType = 0 ;
		this.matchId = 0;
		this.limitPlayerMax = 0;
		this.limitPlayerMin = 0;
		this.statusCode = 0;
		this.stage = 0;
		this.active = false;
		this.numPlayers = 0;
		this.status = 0;
		this.bonusCount = 0;
		this.duration = 0;
		this.lastStartTime = 0;
		this.startTime = 0;

		// Each item's name and value are wiped before the list is dropped, so any other reference
		// to these PrizeItem objects sees the cleared values.
		if (prizeList != null) {
			for (PrizeItem prizeItem : (ArrayList<PrizeItem>) prizeList) {
				prizeItem.name = null;
				prizeItem.value = 0;
			}
			prizeList.clear();
			// After this, getPrizeCount returns 0 by creating a new empty list, while getItemValue
			// throws until items are added again.
			prizeList = null;
		}
	}

	/** 设置总比赛时间 */
	public final void setDuration(long minute) {
		try {
			this.duration = minute;
			// formatDuration divides by 86400, 3600 and 60, so the stored value is treated as
			// seconds. For example, 5400 becomes "1小时30分". The long is cast to int before
			// formatting.
			this.durationText = TimeFormat.formatDuration((int) duration);
		} catch (final Exception err) {
			Logger.log("Exception in MatchInfo SetDuration err:" + err.toString());
		}
	}

	/** 输出比赛信息到LogCat */
	public final void logFields(String tag) {

		Logger.log(tag + " Mid = " + this.matchId);
		Logger.log(tag + " MName = " + this.matchName);
		Logger.log(tag + " Expend1 = " + this.expend1);
		Logger.log(tag + " LimitePNumMin = " + this.limitPlayerMin);
		Logger.log(tag + " LimitePNumMax = " + this.limitPlayerMax);
		Logger.log(tag + " MDes = " + this.description);
		Logger.log(tag + " Mrule = " + this.rule);
		Logger.log(tag + " MPrz = " + this.prize);

		Logger.log(tag + " mtype = " + this.matchType);
		Logger.log(tag + " FormulaJade = " + this.formulaJade);
		if (prizeDetails != null) {
			for (byte i = 0; i < prizeDetails.length; i++) {
				Logger.log(tag + " MpriDetail[" + i + "] = " + prizeDetails[i]);
			}
		}

	}

	/** 获取奖项数量 */
	public final int getPrizeCount() {
		// Creating the list here means callers get 0 instead of an exception, and the list stays
		// non-null for later additions.
		if (prizeList == null)
			prizeList = new ArrayList();
		return prizeList.size();
	}

	/** 设置上级比赛开始时间 */
	public final void setLastStartTime(long minute) {
		try {
			// A negative value is still stored, but the previous text is left unchanged. For
			// example, -1 keeps the old lastStartTimeText.
			if (minute >= 0) {
				// With matchType 1 the text is HH:mm:ss; any other type gives MM-dd HH:mm:ss, both
				// in GMT.
				this.lastStartTimeText = TimeFormat.formatTime(minute, (byte) this.matchType);
			}
			this.lastStartTime = minute;
		} catch (final Exception err) {
			Logger.log("Exception in MatchInfo SetLStratTime err:"
					+ err.toString());
		}
	}

	/** 清除所有奖项信息 */
	public final void clearPrizes() {
		try {
			// Unlike reset, this keeps the list object and only empties it, so getItemValue then
			// fails on any index rather than on a null list.
			if (this.prizeList != null)
				this.prizeList.clear();
		} catch (final Exception err) {
			Logger.log("Exception MatchBaseInfo clear Err:" + err.toString());
		}
	}

	/** 设置下一次开始时间 */
	public final void setNextStartTime(long second) {
		try {
			// A negative value is ignored, and the previous nextStartTime is kept.
			if (second >= 0)
				this.nextStartTime = second;
		} catch (final Exception err) {
			Logger.log("Exception MatchBaseInfo SetNextStartTime Err:"
					+ err.toString());
		}
	}

	/** 解析奖励字符串成为对象 */
	public final void parsePrizeDetails() {
		// A null prize throws into the catch before any array is replaced. A bad number, such as
		// in "a-3;g:5", throws after the arrays were already replaced, leaving them filled only up
		// to the failing entry.
		try {
			// tokenize new MpriDetail string
			final String prizeArray[] = prize.split("[|]");
			prizeDetails = new String[prizeArray.length];
			prizeFrom = new int[prizeArray.length];
			prizeTo = new int[prizeArray.length];
			prizeValues = new float[prizeArray.length];

			for (byte i = 0; i < prizeArray.length; i++) {
				prizeDetails[i] = "";
				final String element = prizeArray[i];
				final String mPriDissect[] = element.split(";");
				// An entry with no ";" keeps rank bounds 0 and empty text.
				if (mPriDissect.length > 1) {
					final String xxx[] = mPriDissect[0].split("-");
					prizeFrom[i] = Integer.parseInt(xxx[0]);
					prizeTo[i] = prizeFrom[i];
					// A single rank such as "4" sets both from and to to 4.
					if (xxx.length > 1)
						prizeTo[i] = Integer.parseInt(xxx[1]);

					for (byte j = 1; j < mPriDissect.length; j++) {
						final String item = mPriDissect[j];
						final String priValue[] = item.split(":");
						// Parts without a ":" are skipped, as are codes not listed below.
						if (priValue.length > 1) {
							// A "+" joins a part only when earlier text exists. Code "1" adds no
							// text, so it never causes a "+".
							final String joinFlag = (prizeDetails[i].length() > 0) ? "+"
									: "";

							if (priValue[0].equals("g")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "金币 ";
							} else if (priValue[0].equals("2")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张手机充值卡10元 ";
							} else if (priValue[0].equals("1")) {
								// Code "1" stores a number instead of text; if it appears twice in
								// one entry, the later value overwrites the earlier one.
								prizeValues[i] = Float.parseFloat(priValue[1]);
							} else if (priValue[0].equals("3")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "支香烟";
							} else if (priValue[0].equals("4")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张《杠上开花》参赛证";
							} else if (priValue[0].equals("5")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张手机充值卡50元";
							} else if (priValue[0].equals("6")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "部超级手机";
							} else if (priValue[0].equals("7")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张麻将日赛门票";
							} else if (priValue[0].equals("8")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "《杠上开花》嘉宾证";
							} else if (priValue[0].equals("9")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票一";
							} else if (priValue[0].equals("10")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票二";
							} else if (priValue[0].equals("11")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票三";
							} else if (priValue[0].equals("12")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票四";
							} else if (priValue[0].equals("13")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票五";
							} else if (priValue[0].equals("14")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票六";
							} else if (priValue[0].equals("15")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票七";
							} else if (priValue[0].equals("16")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票八";
							} else if (priValue[0].equals("17")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票九";
							} else if (priValue[0].equals("18")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票十";
							} else if (priValue[0].equals("19")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票十一";
							} else if (priValue[0].equals("20")) {
								prizeDetails[i] += joinFlag + priValue[1]
										+ "张门票十二";
							}

						}
					}
				}

			}
		} catch (final Exception err) {
			Logger.log("Exception in SetMpriDetail err:" + err.toString());
		}
	}

	/** 设置附加时长 */
	public final void setExtraDuration(long minute) {
		try {
			// Unlike setDuration, this stores the value with no text form.
			this.extraDuration = minute;
		} catch (final Exception err) {
			Logger.log("Exception in MatchInfo SetDuration err:" + err.toString());
		}
	}

	/** 设置开始时间 */
	public final void setStartTime(long minute) {
		try {
			// Same rule as setLastStartTime: a negative value is stored without updating the text.
			if (minute >= 0) {
				this.startTimeText = TimeFormat.formatTime(minute, (byte) this.matchType);
			}
			this.startTime = minute;
		} catch (final Exception err) {
			Logger.log("Exception in MatchInfo SetStratTime err:"
					+ err.toString());
		}
	}
}
