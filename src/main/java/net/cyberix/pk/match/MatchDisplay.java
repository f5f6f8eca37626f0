/*
 * Singleton that shows match state held by MatchOperator on the MatchView and the animated
 * buttons, and reacts to numbered match commands. dealMsg first passes every packet to
 * MatchMessageHandler, then, by command number, asks the GameViewCallback sink to refresh or send,
 * changes coins in the desk's player table, toggles GameButtons flags, or creates a CountdownTimer
 * with this object as its listener. onHeartbeat moves the server clock kept in MatchOperator
 * forward in whole seconds and throttles refresh and send requests. setDeskInfo and setMessageSink
 * should run before commands arrive, since most branches dereference both fields. Every method but
 * updateRegisterState catches its exceptions and only logs them.
 */
package net.cyberix.pk.match;

import android.content.Context;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.mahjong.BitmapAssets;
import net.cyberix.pk.mahjong.GameViewCallback;
import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.overlay.AnimationButtonManager;
import net.cyberix.pk.util.CountdownTimer;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.TimerListener;

/*
 * 比赛消息处理与比赛界面刷新
 * */
public final class MatchDisplay implements TimerListener {

	// 定义全局引用
	private static MatchDisplay instance = null;
	/**
	 * Desk asset table set by setDeskInfo; command 91 changes players[0].coin, command 92 changes
	 * players[1] to players[4], and commands 85 and 86 read players[0].coin.
	 */
	private BitmapAssets listener = null;
	/**
	 * Created by command 81 only when null, so repeated 81 commands keep a single timer;
	 * stopCountdown clears it so the next 81 builds a new one.
	 */
	private CountdownTimer countdown = null;
	/**
	 * Counts heartbeat passes that got past the one-second throttle; on the third it triggers a
	 * refresh request and goes back to zero.
	 */
	private int timeCount = 0;
	private GameViewCallback messageSink = null;
	
	/**
	 * Wall-clock milliseconds of the last send request made in onHeartbeat; starting at 0 lets the
	 * first qualifying heartbeat send at once.
	 */
	private long lastSendTime = 0;
	/**
	 * Set only by command 80 and cleared by setDeskInfo. Commands 82 and 85 change the game
	 * buttons only while it is true.
	 */
	private boolean commandReceived = false;

	private MatchDisplay() {
	}

	// 设置实例为单例
	public static synchronized MatchDisplay getInstance() {
		// Lazy creation under the class lock, so concurrent first calls still share one instance.
		if (instance == null) instance = new MatchDisplay();
		return instance;
	}

	/**
	 * Rebuilds the match detail panel from the current MatchInfo: works out the remaining time
	 * from the server clock, fills six text blocks, then sets the state image and apply button. It
	 * returns early when the match button is hidden, and does nothing when the match info, button
	 * manager or view is missing.
	 */
	public static void showMatchDetail() {
		try {
			MatchInfo matchInfo = null;
			if (!GameButtons.getInstance(null, null, null, null).showMatchButton) return;
			Logger.log(" showmatchdetail in ");
			String[] timeText = new String[6];
			MatchOperator matchOperator = MatchOperator.getInstance();
			if (matchOperator != null) matchInfo = matchOperator.getCurMatchInfo();
			AnimationButtonManager animationButtonManager = AnimationButtonManager.getInstance();
			MatchView matchView = MatchView.getInstance(null, null);
			if (matchInfo != null && animationButtonManager != null && matchView != null) {
				Logger.log("DealMatch 服务器时间: " + matchOperator.getServerTime());
				String string = "当前时间：" + TimeFormat.formatTime(matchOperator.getServerTime(), (byte) 2) + "\n";
				long timeInterval = 0;
				Logger.log("调试3");
				long l2 = matchOperator.getServerTime();
				try {
					matchInfo.bonusText = "";
					// A running match (status 1) with the server clock strictly between its start
					// and start plus duration counts down to its end; a pending match (status 0)
					// before its start counts down to its start; in every other case timeInterval
					// stays 0.
					if (1 == matchInfo.statusCode && l2 > matchInfo.startTime && (matchInfo.startTime + matchInfo.duration) > l2) {
						timeInterval = (matchInfo.startTime + matchInfo.duration) - l2;
						matchInfo.bonusText = "剩余时间：" + TimeFormat.formatDuration((int) timeInterval);
					} else {
						if (matchInfo.statusCode == 0 && l2 < matchInfo.startTime) {
							timeInterval = matchInfo.startTime - l2;
							matchInfo.bonusText = "距离开始：" + TimeFormat.formatDuration((int) timeInterval);
						}
					}
					// Minutes come from timeInterval mod 86400 divided by 60: 3725 gives 62, so
					// bonusRule is "62分"; 45 gives 0 minutes, so the seconds text "45秒" is chosen
					// instead.
					String string3 = Integer.toString((((int) timeInterval % 86400) / 60));
					string3 = new StringBuilder(String.valueOf(string3)).append("分").toString();
					String string2 = Integer.toString((((int) timeInterval % 86400) % 60));
					string2 = new StringBuilder(String.valueOf(string2)).append("秒").toString();
					matchInfo.bonusRule = (((int) timeInterval % 86400) / 60) > 0 ? string3 : string2;
					// endTime keeps the raw remaining interval, which onHeartbeat compares with
					// the operator's begin time.
					matchInfo.endTime = timeInterval;
				} catch (Exception e) {
					Logger.log("Exception in MatchInfo SetLeftTime err:" + e.toString());
				}

				string = new StringBuilder(String.valueOf(string)).append(matchInfo.bonusText).toString();
				// The countdown text on button 2 is set only for an active match, and only for
				// statuses 0 and 1.
				if (matchInfo.active) {
					switch (matchInfo.statusCode) {
						case 0:
							animationButtonManager.setButtonText(2, "剩" + matchInfo.bonusRule + "开始");
							break;
						case 1:
							animationButtonManager.setButtonText(2, "剩" + matchInfo.bonusRule + "结束");
							break;
					}
				}
				timeText[0] = string;
				Logger.log("调试2:" + timeText[0]);
				// Each view field is checked on its own, so a missing text view just skips that
				// block.
				if (matchView.serverTimeText != null) matchView.serverTimeText.setText(timeText[0]);
				Logger.log("调试1");
				// The button manager is enabled exactly when the match is not active, and button 1
				// shows the sign-up count only when it is.
				animationButtonManager.setEnabled(!matchInfo.active);
				if (matchInfo.active) animationButtonManager.setButtonText(1, new StringBuilder(String.valueOf(matchInfo.numPlayers)).append("人已报名").toString());
				timeText[1] = new StringBuilder(String.valueOf(matchInfo.matchName)).append("     ").append(Integer.toString(matchInfo.numPlayers))
						.append("人已报名\n开赛时间：").append(matchInfo.startTimeText).toString();
				Logger.log("比赛服务器时间：" + timeText[1]);
				if (matchView.timeText1 != null) matchView.timeText1.setText(timeText[1]);
				Logger.log("比赛服务器时间1：" + timeText[1]);
				timeText[2] = "";
				// Result summary: rank and prize lines are added only when extraText equals
				// lastStartTimeText; the champion lines are always added.
				if (matchInfo.ready) {
					string = "比赛名称：" + matchInfo.matchName + "\n";
					string = new StringBuilder(String.valueOf(string)).append("开始时间：").append(matchInfo.extraText).append("\n").toString();
					string = new StringBuilder(String.valueOf(string)).append("开始状态：已结束 \n").toString();
					if (matchInfo.extraText.equals(matchInfo.lastStartTimeText)) {
						string = new StringBuilder(String.valueOf(string)).append("获得名次： 第").append(matchInfo.status).append("名 \n").toString();
						string = new StringBuilder(String.valueOf(string)).append("获得奖励： ").append(matchOperator.getPrizeDes(matchInfo.status)).append("\n").toString();
					}

					string = new StringBuilder(String.valueOf(string)).append("上轮冠军： ").append(matchInfo.summary).append("\n").toString();
					string = new StringBuilder(String.valueOf(string)).append("冠军奖励： ").append(matchInfo.note).append("\n").toString();
					timeText[2] = string;
				}

				Logger.log("比赛服务器时间2：" + timeText[2]);
				if (matchView.timeText2 != null) matchView.timeText2.setText(timeText[2]);
				Logger.log("比赛服务器时间3：" + timeText[2]);
				timeText[3] = "人数限制：" + matchInfo.limitPlayerMin + "-" + MatchOperator.getInstance().getCurMatchInfo().limitPlayerMax + "\n";
				timeText[3] = new StringBuilder(String.valueOf(timeText[3])).append("比赛时长：").append(matchInfo.durationText).append("\n").toString();
				timeText[3] = new StringBuilder(String.valueOf(timeText[3])).append("报名费用：").append(matchInfo.expend1).append("\n").toString();
				if (matchView.timeText3 != null) matchView.timeText3.setText(timeText[3]);
				timeText[4] = matchInfo.description;
				if (matchView.timeText4 != null) matchView.timeText4.setText(timeText[4]);
				timeText[5] = "";
				if (matchInfo.prizeDetails != null) {
					// One line per prize entry, taken from getPlaceDes by index.
					for (byte bt = 0; bt < matchInfo.prizeDetails.length; bt = (byte) (bt + 1)) {
						timeText[5] = new StringBuilder(String.valueOf(timeText[5])).append(matchOperator.getPlaceDes(bt)).append("\n").toString();
					}
				}

				if (matchView.timeText5 != null) matchView.timeText5.setText(timeText[5]);
				Logger.log("description = " + timeText[5]);
				// The active flag picks a first image and apply button state; statuses 1 and 2
				// then override both, always with button state 0.
				if (matchView.stateImage != null) {
					if (matchInfo.active) {
						matchView.stateImage.setBackgroundResource(R.drawable.matchpic1);
						matchView.setApplyButtonState(0);
					} else {
						matchView.stateImage.setBackgroundResource(0);
						matchView.setApplyButtonState(1);
					}

					switch (matchInfo.statusCode) {
						case 1:
							matchView.stateImage.setBackgroundResource(R.drawable.matchpic2);
							matchView.setApplyButtonState(0);
							break;
						case 2:
							matchView.stateImage.setBackgroundResource(R.drawable.matchpic3);
							matchView.setApplyButtonState(0);
							break;
					}
				}

				Logger.log("比赛id =  " + matchInfo.matchId);
				// Stores the shown match id on the view.
				matchView.flag = matchInfo.matchId;


			}
		} catch (Exception e) {
			Logger.log("Exception in showmatchdetail err:" + e.toString());
		}
	}

	/**
	 * Shows apply button variant 2 for an active match and 1 otherwise; with no current match
	 * nothing changes, and exceptions reach the caller.
	 */
	public static void updateRegisterState() {
		MatchInfo matchInfo = MatchOperator.getInstance().getCurMatchInfo();
		MatchView matchView = MatchView.getInstance(null, null);
		if (matchInfo != null) {
			if (matchInfo.active) {
				matchView.setApplyButtonVisible((byte) 2);
			} else {
				matchView.setApplyButtonVisible((byte) 1);
			}
		}

	}

	/**
	 * Fills the ranking panel with rank, points, gap to first place and rule text, then the
	 * ranking list once the match has begun; it returns early when the match button is hidden.
	 */
	public static void showSortDetail() {
		try {
			String[] timeText = new String[2];
			MatchInfo matchInfo = null;
			if (!GameButtons.getInstance(null, null, null, null).showMatchButton) return;
			MatchOperator matchOperator = MatchOperator.getInstance();
			if (matchOperator != null) matchInfo = matchOperator.getCurMatchInfo();
			MatchView matchView = MatchView.getInstance(null, null);
			if (matchOperator != null && matchInfo != null) {
				// A pending match (status 0) has its rank forced to 0, so the "no ranking" line is
				// shown.
				switch (matchInfo.statusCode) {
					case 0:
						matchInfo.status = 0;
						break;
					default:
						break;
				}
				String string = "";
				if (matchInfo.status == 0) {
					string = "我的排名：无排名\n";
				} else {
					string = new StringBuilder(String.valueOf(string)).append("我的排名：").append(Integer.toString(matchInfo.status)).append("/")
							.append(Integer.toString(matchInfo.numPlayers)).append("\n").toString();
				}

				string = new StringBuilder(String.valueOf(string)).append("我的积分：").append(Integer.toString(matchInfo.bonusCount)).append("\n").toString();
				// The gap is getItemValue(0) minus own points only when a non-empty prize list
				// exists and own rank is not 1; for example 120 and 95 give 25. Otherwise it shows
				// 0.
				if (matchInfo.prizeList != null && matchInfo.status != 1 && matchInfo.prizeList.size() > 0)
					string = new StringBuilder(String.valueOf(string)).append("距离第一名差：").append(Integer.toString(matchInfo.getItemValue(0) - matchInfo.bonusCount)).append("分\n").toString();
				else string = new StringBuilder(String.valueOf(string)).append("距离第一名差：").append(Integer.toString(0)).append("分\n").toString();

				matchView.sortTxt2.setText(string);
				timeText[1] = matchInfo.rule;
				matchView.sortTxt3.setText(timeText[1]);
				// Statuses 1 to 3 fill the ranking list sized by getPrizeCount; any other status
				// clears the three text fields only for an active match.
				switch (matchInfo.statusCode) {
					case 1:
					case 2:
					case 3:
						matchView.fillRankingList(matchInfo.getPrizeCount());
						break;
					default:
						if (matchInfo.active) {
							matchView.sortText1.setText("");
							matchView.sortText2.setText("");
							matchView.sortText3.setText("");
						}
						break;
				}

				// Only a call that finds isShowing false sets sort button state 2, then marks it
				// shown.
				if (!matchView.isShowing) {
					matchView.setSortButtonState((byte) 2);
					matchView.isShowing = true;
				}

			}
		} catch (Exception e) {
			Logger.log("Exception in showSortdetail err:" + e.toString());
		}
	}

	/**
	 * Every packet is dispatched to MatchMessageHandler before the command-specific step; unlisted
	 * commands get only that dispatch.
	 */
	public final void dealMsg(short flag, Packet packet) {
		try {
			MatchMessageHandler.getInstance().dispatch(packet);
			switch (flag) {
				case 72:
				case 73:
				case 74:
					messageSink.updateValue(800, 6, null);
					break;
				case 75:
					messageSink.updateValue(800, 4, Byte.valueOf((byte) 1));
					// Command 75 sends the PacketBuilder bytes between its two value updates.
					messageSink.applyPacket(PacketBuilder.getInstance().getBytes());
					messageSink.updateValue(800, 6, null);
					break;
				case 77:
				case 78:
				case 79:
					messageSink.updateValue(800, 5, null);
					break;
				case 80:
					// Commands 82 and 85 change buttons only after this flag is set.
					this.commandReceived = true;
					Logger.log(" 收到80号指令！");
					break;
				case 81:
					if (countdown == null) {
						countdown = new CountdownTimer();
						countdown.setListener(this);
						countdown.running = true;
						countdown.startCountdown();
					}
					messageSink.updateValue(800, 6, null);
					break;
				case 82:
					// Command 82 shows the match button only when command 80 has arrived and the
					// handler reports match data.
					if (commandReceived && MatchMessageHandler.getInstance().hasMatchData) {
						GameButtons.getInstance(null, null, null, null).showMatchButton = true;
					}
					break;
				case 85:
					Logger.log("good 调试2");
					// Only command 85 checks messageSink for null; 86, 91 and the other branches
					// assume it is set.
					if (messageSink != null) {
						messageSink.updateStats((short) MatchGoodOperator.getInstance().getGoodPrice(),
								MatchGoodOperator.getInstance().getMyGoodNum(),
								listener.players[0].coin);
					}

					Logger.log("good 调试1");
					// After command 80, command 85 also shows and enables the GameButtons boxes.
					if (commandReceived) {
						Logger.log("good 调试3  " + GameButtons.getInstance(null, null, null, null).showBoxes);
						GameButtons.getInstance(null, null, null, null).showBoxes = true;
						GameButtons.getInstance(null, null, null, null).enabled = true;
						Logger.log("good 调试4  " + GameButtons.getInstance(null, null, null, null).showBoxes);
					}

					MatchPricePool.getInstance((Context) null).refresh(listener, messageSink);
					break;
				case 86:
					messageSink.updateStats((short) MatchGoodOperator.getInstance().getGoodPrice(), MatchGoodOperator.getInstance().getMyGoodNum(), listener.players[0].coin);
					MatchPricePool.getInstance((Context) null).refresh(listener, messageSink);
					break;
				case 87:
				case 88:
				case 89:
					messageSink.updateValue(800, 6, null);
					break;
				case 91:
					// Command 91 adds the pool's bonus to players[0].coin; a non-empty tip is
					// shown, then cleared, so a later 91 does not show it again.
					listener.players[0].coin += MatchPricePool.getInstance((Context) null).getBonusAmount();
					Logger.log("1Desk Tip1");
					String string1 = MatchPricePool.getInstance((Context) null).getTipText();
					Logger.log("2Desk Tip1 = " + string1);
					if (string1.length() > 0) {
						SystemMessage.getInstance().showMessage(string1);
						MatchPricePool.getInstance((Context) null).setTipText("");
					}

					messageSink.updateStats((short) MatchGoodOperator.getInstance().getGoodPrice(), MatchGoodOperator.getInstance().getMyGoodNum(), listener.players[0].coin);
					break;
				case 92:
					// Indices 1 to 4 are read, so the players array needs at least five entries.
					for (byte bt = 1; bt < 5; bt++) {
						Logger.log("其它玩家金币变化0 case 92 = " + listener.players[bt].coin);
						listener.players[bt].coin += MatchPricePool.getInstance((Context) null).getPlayerCoinChange(listener.players[bt].name);
						Logger.log("其它玩家金币变化1 case 92 = " + MatchPricePool.getInstance((Context) null).getPlayerCoinChange(listener.players[bt].name));
						Logger.log("其它玩家金币变化2 case 92 = " + listener.players[bt].coin);
					}

					break;
				case 94:
					messageSink.onPause();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Logger.log("Exception DealMatch dealMsg cmd:" + flag + "Err:" + e.toString());
		}
	}

	/**
	 * Timeout and tick callbacks do nothing; only onHeartbeat does work.
	 */
	@Override
	public final void onTimeout(byte flag) {
	}

	@Override
	public final void onTick(byte number) {
	}

	@Override
	public final void onHeartbeat() {

		try {

			if (!GameButtons.getInstance(null, null, null, null).showMatchButton) return;
			MatchOperator matchOperator = MatchOperator.getInstance();
			// Runs only when the match button shows, MatchOperator is ready and the server time is
			// nonzero.
			if (matchOperator.ready && 0 != matchOperator.getServerTime()) {
				long l1 = System.currentTimeMillis();
				// Elapsed time is added in whole seconds and lastTime moves forward by the same
				// whole seconds, so 2500 ms adds 2 s and the remaining 500 ms carries over. When
				// lastTime equals endTime, the 1000 ms throttle is skipped.
				if (matchOperator.getLastTime() == matchOperator.getRecServerTime()) {
					matchOperator.setServerTime(matchOperator.getServerTime() + ((l1 - matchOperator.getLastTime()) / 1000));
				} else if (l1 - matchOperator.getLastTime() < 1000) {
					return;
				} else {
					matchOperator.setServerTime(matchOperator.getServerTime() + ((l1 - matchOperator.getLastTime()) / 1000));
				}

				matchOperator.setLastTime(matchOperator.getLastTime() + ((l1 - matchOperator.getLastTime()) / 1000) * 1000);
				this.timeCount++;
				Logger.log("timecount=" + this.timeCount);
				// Refresh request on every third pass that advanced the clock.
				if (this.timeCount >= 3) {
					messageSink.updateValue(800, 6, null);
					Logger.log(" Mainmatch refreshTime match.isOpenMatch3333332");
					this.timeCount = 0;
				}

				// At most one send request per 3000 ms of wall-clock time.
				if (l1 - this.lastSendTime >= 3000L) {
					messageSink.updateValue(800, 4, (byte) 1);
					this.lastSendTime = l1;
				}

				// When more than 180000 ms pass since the received server time while status is 0,
				// the builder packet is sent once; status 1 blocks repeats until something resets
				// it.
				if (l1 - matchOperator.getRecServerTime() > 180000 && matchOperator.status == 0) {
					messageSink.applyPacket(PacketBuilder.getInstance().getBytes());
					matchOperator.status = 1;
				}

				MatchInfo matchInfo = matchOperator.getCurMatchInfo();
				if (matchInfo != null) {
					Logger.log("info.MatchState = " + matchInfo.statusCode + " info.Registered = " + matchInfo.active + " info.CLeftTime = " + matchInfo.endTime + " p.getCAutoTime() = " + matchOperator.getBeginTime());
					// A pending, not active match whose remaining time is below the operator's
					// begin time triggers the value 1 request on every such pass.
					if (matchInfo.statusCode == 0 && !matchInfo.active && matchInfo.endTime < matchOperator.getBeginTime()) {
						messageSink.updateValue(800, 1, null);
					}
				}

				Logger.log(" Mainmatch refreshTime match.isOpenMatch22222");
			}

		} catch (Exception e) {
			Logger.log("Exception in refreshTime err:" + e.toString());
		}

	}

	/**
	 * Clears the running flag and drops the timer, so the next command 81 creates a new one.
	 */
	public final void stopCountdown() {
		if (countdown != null) {
			countdown.running = false;
			countdown = null;
		}
	}

	/**
	 * Supplies the player table that commands 85, 86, 91 and 92 read and change.
	 */
	public final void setDeskInfo(BitmapAssets remoteListener) {
		listener = remoteListener;
		commandReceived = false;
	}

	/**
	 * Shifts the 3000 ms send window used by onHeartbeat.
	 */
	public final void setLastSendTime(long sendTime) {
		lastSendTime = sendTime;
	}

	public final long getLastSendTime() {
		return lastSendTime;
	}

	public final void setMessageSink(GameViewCallback callback) {
		this.messageSink = callback;
	}

}
