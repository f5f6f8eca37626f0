/*
 * Handler that turns message codes posted to it into screen changes and network sends on
 * PhoneMajiongActivity, running each on the handler's looper thread. msg.what picks the action.
 * For codes 4, 150, 200, 500 and 800, arg1 picks a sub-action. obj carries a String, Long, Short,
 * Byte or Packet depending on the code, and the casts assume that type. Most cases change fields
 * on the activity (dialogs, popups, gameView, resultMessage) or send a packet through
 * activity.sendPacket. The whole switch sits in one try: an exception stops only the rest of that
 * case, and later messages are still handled.
 */
package net.cyberix.pk.mahjong;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.match.ChatDialogManager;
import net.cyberix.pk.match.CigarettePanel;
import net.cyberix.pk.match.MatchDisplay;
import net.cyberix.pk.match.MatchInfo;
import net.cyberix.pk.match.MatchOperator;
import net.cyberix.pk.match.MatchPricePool;
import net.cyberix.pk.match.MatchView;
import net.cyberix.pk.match.PackDialog;
import net.cyberix.pk.match.PacketBuilder;
import net.cyberix.pk.match.PrizeHelpPopup;
import net.cyberix.pk.match.SystemMessage;
import net.cyberix.pk.play.MessageFactory;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

final class PhoneMessageHandler extends Handler {
	final PhoneMajiongActivity activity;
	
	PhoneMessageHandler(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        try {
			switch(msg.what) {
			// Closes any progress dialog and shows the game view. A GameView is built only when
			// none exists, so the release paths must null gameView to force a fresh one.
			case 1:
				// The same cancel, dismiss and clearProgressDialog close runs in cases 122, 130,
				// 140, 160, 220 and 1000.
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				Logger.log("blade 入座1");			
				{
					if (activity.gameView == null) {
						Logger.log("blade 入座2");
						activity.gameView = new GameView(activity);
						Logger.log("blade 入座3");
						activity.gameView.setListener(activity);
						Logger.log("blade 入座4");
					}
					Logger.log("blade 入座5");
					activity.setContentView(activity.gameView);
					Logger.log("blade 入座6");
				}
				break;
			// Closes whichever of the chat, info, match, cigarette, pack and prize-help popups is
			// showing. It then sets the hall state and shows the hall. The info dialog is checked
			// for null first.
			case 2:
				if (ChatDialogManager.getInstance(null).getPopupWindow().isShowing()) {
					ChatDialogManager.getInstance(null).getPopupWindow().dismiss();
				}
				if (activity.infoDialog != null) {
					if (activity.infoDialog.getPopupWindow().isShowing()) {
						activity.infoDialog.getPopupWindow().dismiss();
					}
				}
				if (MatchView.getInstance(null, null).getPopupWindow().isShowing()) {
				    MatchView.getInstance(null, null).getPopupWindow().dismiss();
				}
				if (CigarettePanel.getInstance(null, null).getPopup().isShowing()) {
					CigarettePanel.getInstance(null, null).getPopup().dismiss();
				}
				if (PackDialog.getInstance(null).getPopupWindow().isShowing()) {
					PackDialog.getInstance(null).getPopupWindow().dismiss();
				}
				if (PrizeHelpPopup.getInstance(null).getPopupWindow().isShowing()) {
					PrizeHelpPopup.getInstance(null).getPopupWindow().dismiss();
				}
				PhoneMajiongActivity.setHallState(activity);
				PhoneMajiongActivity.showHall(activity);
				break;
			// arg1 1 shows a submitting progress dialog. arg1 2 and 3 toast obj, then clear and
			// focus the account or password field. arg1 4 only toasts. Any other arg1 does
			// nothing.
			case 4:
				int cmdIndex = msg.arg1;
				if (cmdIndex == 1) {
					activity.showProgressDialog("正在提交,请稍候...");
				} else if (cmdIndex == 2) {
					BitmapLoader.showToast(activity, (String)msg.obj, 0, true);
					activity.accountEdit.setText("");
					activity.accountEdit.requestFocus();
				} else if (cmdIndex == 3) {
					BitmapLoader.showToast(activity, (String)msg.obj, 0, true);
					activity.passwordEdit.setText("");
					activity.passwordEdit.requestFocus();
				} else if (cmdIndex == 4) {
					BitmapLoader.showToast(activity, (String)msg.obj, 0, true);
				}
				break;
			case 122:				
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				String message = (String)msg.obj;
				// arg2 is narrowed to a byte, so 300 arrives as 44 (300 − 256).
				activity.showNotice(message, (byte)msg.arg2);
				break;
			case 123:
				activity.showProgressDialog((String)msg.obj);
				break;
			// Refreshes the room list adapter. The grid is shown only when count is above zero and
			// roomGrid exists. A toast appears only when count is exactly zero.
			case 130:
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}			
				activity.roomAdapter.notifyDataSetChanged();			
				Logger.log("roomInfo = "+(int)activity.messageBuffer.count);
				if (activity.messageBuffer.count > 0 && activity.roomGrid != null) {
					PhoneMajiongActivity.showRoomGrid(activity);
				}
				else if(activity.messageBuffer.count == 0){
					BitmapLoader.showToast(activity, "没有获取到房间信息,请稍后再试", 0, false);
				}
				break;
			case 140:				
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				String addmessage = (String)msg.obj;
				BitmapLoader.showToast(activity, addmessage, 1, true);
				break;
			// arg1 1 reports with a toast while clientState is 60 and with a dialog otherwise.
			// arg1 2 reports with a dialog. For any arg1 the label shows resultMessage.coin as it
			// is; this case does not change the balance.
			case 150:
				if(1 == msg.arg1){					
					if(60 == activity.clientState){
						BitmapLoader.showToast(activity, "系统已经帮您成功领取低保,请返回大厅重新入座!", 1, true);
					}
					else{
						PhoneMajiongActivity.showSystemDialog(activity, "领取低保成功!");
					}
				}else if(2 == msg.arg1){
					PhoneMajiongActivity.showSystemDialog(activity, "领取金币成功!");
				}								
				activity.moneyText.setText(Long.toString(activity.resultMessage.coin));
				break;
			case 160:
				if(activity.progressDialog != null){
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				BitmapLoader.showToast(activity, "功能暂未开放", 1, true);
				break;
			// Shows the low-coin dialog only while clientState is 60; in any other state the
			// message is ignored.
			case 180:
				if (60 == activity.clientState) {
					PhoneMajiongActivity.showLowCoinDialog(activity);
				}
				break;
			// With arg1 1, obj becomes both the account label and resultMessage.nickname, which
			// case 400 later puts in front of chat text.
			case 200:
				if (1 == msg.arg1) {
					activity.accountText.setText((String)msg.obj);
					activity.resultMessage.nickname = (String)msg.obj;
					PhoneMajiongActivity.resetTryAccountFlag(activity);
				}
				break;
			// The request is sent and the exit marked before releaseAndFinish. The login screen is
			// finished only if it still exists.
			case 201:
			    if(activity.resultMessage != null)
			    {  
			  	    byte buf[]=MessageFactory.buildRequestMsg(activity.resultMessage.valueA);		
			  	    activity.sendPacket(buf);
			    }
			    Logger.log("退出整个程序!");
			    if (null != LoginActivity.instance) {
			    	PhoneMajiongActivity.markExitApp(activity);
			    	LoginActivity.instance.finish();
			    }				
				PhoneMajiongActivity.releaseAndFinish(activity);
				break;
			case 202:
				PhoneMajiongActivity.showResultPopup(activity);
				break;
			case 203:				
			    // Toggles the popup: shows it centred on settingView, or hides it if it is already
			    // open.
			    if(activity.settingPopup != null){
			        if(!activity.settingPopup.isShowing()){
			        	activity.settingPopup.showAtLocation(activity.settingView, Gravity.CENTER, 0, 0);
			        }
			        else{
			        	activity.settingPopup.dismiss();
			        }
			    }
				break;
			// tipText gets pendingMessage when it exists. If popupShown is false, the glow image's
			// background AnimationDrawable is stored and a PreDrawStarter starts it at the next
			// draw. Otherwise the background is removed with resource 0.
			case 204:
				if (null != activity.tipText) {
					activity.tipText.setText(activity.pendingMessage);
				}
				Logger.log("showhall-->signed="+activity.popupShown);
				if (!activity.popupShown) {
					activity.animation = (AnimationDrawable)activity.bonusGlowImage.getBackground();
					activity.bonusGlowImage.getViewTreeObserver().addOnPreDrawListener(new PreDrawStarter(this));
				} else {
					activity.bonusGlowImage.setBackgroundResource(0);
				}
				break;
			case 205:
				BitmapLoader.showToast(activity, "获取签到失败", 1, true);
				break;
			case 206:
				activity.showProgressDialog("正在领取,请稍候...");
				break;
			case 207:
			    BitmapLoader.showToast(activity, "正在获取签到信息,请稍候...", 1, true);
			    break;
			// Hides zhanjiPopup only if it is showing; the popup must already exist.
			case 208:
				Logger.log("q 战绩显示过长让战绩消失1");
				if(activity.zhanjiPopup.isShowing()){
					Logger.log("q 战绩显示过长让战绩消失2");
					activity.zhanjiPopup.dismiss();
					Logger.log("q 战绩显示过长让战绩消失3");
				}
				break;
			case 220:
				if(activity.progressDialog != null){
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				// Adds coinGiftValue to the balance and shows the result, so a coin balance of
				// 1000 with a gift of 500 displays 1500. Each delivery adds again, so post this
				// once per purchase.
				PhoneMajiongActivity.showSystemDialog(activity, "您购买的" + activity.coinGiftValue + "金币已经成功到账");
				activity.resultMessage.coin += activity.coinGiftValue;
				activity.moneyText.setText(Long.toString(activity.resultMessage.coin));
				break;
			// obj must be a Packet; it is passed as-is to the prompt dialog.
			case 309:
				Packet packet = (Packet)msg.obj;
				PhoneMajiongActivity.showPromptDialog(activity, packet);
				break;
			case 400:
				int cindex = msg.arg1;
				// The outgoing text is the current nickname, a fixed separator, then obj. arg1 is
				// sent as the chat index, along with popupState.
				String fullmess = activity.resultMessage.nickname+"说道："+msg.obj; 		
				Logger.log("发送聊天消息 :消息为"+fullmess+" chatindex="+cindex);
			    byte buf[] = MessageFactory.buildChatMsg(activity.popupState, fullmess,cindex);			   
		  	    activity.sendPacket(buf);				
				break;
			case 500:
				// arg1 picks the action. obj is a Long for 1 and a Short for 2 to 4.
				// PacketBuilder.getInstance() is called before every build.
				switch (msg.arg1) {
				case 1: {
					Long amount = (Long)msg.obj;
					PacketBuilder.getInstance();
					// intValue keeps only the low 32 bits, so a Long of 4294967301 (2^32 + 5) is
					// sent as 5.
					activity.sendPacket(PacketBuilder.buildTypedPacket((byte)2, amount.intValue()));
					break;
				}
				case 2: {
					Short amount = (Short)msg.obj;
					// A zero or negative count sends nothing.
					if (amount.shortValue() > 0) {
						PacketBuilder.getInstance();
						activity.sendPacket(PacketBuilder.buildTypedPacket((byte)3, amount.intValue()));
					}
					break;
				}
				case 3: {
					Short count = (Short)msg.obj;
					// Stores the count as this user's default and sets the bet button to state 2.
					// The notice appears only for a count above zero.
					MatchPricePool.getInstance((Context)null).setDefaultCount(activity.userName, count.shortValue());
					CigarettePanel.getInstance(null, null).setBetButtonState((byte)2);
					if (count.shortValue() > 0) {
						SystemMessage.getInstance().showMessage("下一局系统将默认使用" + Integer.toString(count.shortValue()) + "根香烟!");
					}
					break;
				}
				case 4: {
					Short count = (Short)msg.obj;
					CigarettePanel.getInstance(null, null).setBetCountText(count.toString());
					break;
				}
				default:
					break;
				}
				break;
			case 600:
				// obj holds three space-separated integers: unit price, stock and balance. For "5
				// 20 300", price is 5, stock 20 and balance 300. Price and stock are narrowed to
				// short, so 40000 becomes −25536. A missing or non-numeric field throws after the
				// earlier setters have already run.
				String[] packContent = ((String)msg.obj).split(" ");
				CigarettePanel.getInstance(null, null).setUnitPrice((short)Integer.parseInt(packContent[0]));
				CigarettePanel.getInstance(null, null).setStock((short)Integer.parseInt(packContent[1]));
				CigarettePanel.getInstance(null, null).setBalance(Integer.parseInt(packContent[2]));
				PackDialog.getInstance(null).refreshAdapter();
				break;
			case 800:
				// arg1 picks a match action. Sub-cases 2 and 3 do the same work: clear the current
				// match's prizes and send a command packet for its id, only when a match is set.
				// Sub-cases 4 and 7 need a Byte in obj. An arg1 of 8 or any unlisted value is
				// ignored.
				switch (msg.arg1) {
				case 1:
					PacketBuilder.getInstance();
				    activity.sendPacket(PacketBuilder.buildIntPacket(MatchOperator.getInstance().getCurMatchInfo().matchId));
					break;
				case 2: {
					MatchInfo matchInfo = MatchOperator.getInstance().getCurMatchInfo();
					if (null != matchInfo) {
						matchInfo.clearPrizes();
						PacketBuilder.getInstance();
						activity.sendPacket(PacketBuilder.buildCommandPacket(matchInfo.matchId));
					}
					break;
				}
				case 3: {
					MatchInfo matchInfo = MatchOperator.getInstance().getCurMatchInfo();
					if (null != matchInfo) {
						matchInfo.clearPrizes();
						PacketBuilder.getInstance();
						activity.sendPacket(PacketBuilder.buildCommandPacket(matchInfo.matchId));
					}
					break;
				}
				case 4: {
					byte val = (Byte)msg.obj;
					MatchView.getInstance(null, null).setSortButtonState(val);
					break;
				}
				case 5:
					MatchDisplay.getInstance().showSortDetail();
					break;
				case 6: {
					MatchInfo matchInfo = MatchOperator.getInstance().getCurMatchInfo();
					if (null != matchInfo) {
					    // The label is set only when a current match exists, but both detail views
					    // refresh either way.
					    MatchView.getInstance(null, null).integralText.setText("" + matchInfo.matchName);
					}
					MatchDisplay.getInstance().showMatchDetail();
					MatchDisplay.getInstance().showSortDetail();
					break;
				}
				case 7: {
					byte btnState = (Byte)msg.obj;
					CigarettePanel.getInstance(null, null).setBetButtonState(btnState);
					break;
				}
				case 9:
					ChatDialogManager.getInstance(null).show();
					break;
				default:
					break;
				}
				break;
			// Closes any progress dialog, then shows a fixed failure dialog about claiming coins.
			case 1000:
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}
				PhoneMajiongActivity.showSystemDialog(activity, "领取金币失败,请重新登陆领取金币,如果未领取成功,请联系客服!");
				break;
			default:
				break;
			}
        } catch (Exception e) {
            // The log line includes msg.what, so the failing case can be found. The exception is
            // not rethrown.
            Logger.log("Exception in initHandler err:" + e.toString() + "cmd =" + msg.what);
        }
	}	
}
