/*
 * Runs the client's main screen for a networked game. It shows a waiting screen, then a room hall,
 * and hands table traffic to a GameView once the player is seated. dealMessage parses incoming
 * frames into one reused Packet, keeps login and session data in resultMessage, and adds room
 * records to messageBuffer. Most screen changes are requested by posting numbered messages to the
 * static messageHandler. Outgoing frames go through sendPacket2, including heartbeats from
 * onHeartbeat and the resume frame built by onReconnected. clientState switches between 50 and 60
 * and decides what the back key and several server commands do, and releaseAndFinish tears the
 * shared singletons, timers and network client down.
 */
package net.cyberix.pk.mahjong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import com.library.PackageInstaller;

import net.cyberix.pk.adapter.RoomListAdapter;
import net.cyberix.pk.chat.ChatView;
import net.cyberix.pk.draw.GameFlags;
import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.draw.PlayerInfo;
import net.cyberix.pk.network.ConnectionListener;
import net.cyberix.pk.network.NetworkClient;
import net.cyberix.pk.match.ChatDialogManager;
import net.cyberix.pk.match.CigarettePanel;
import net.cyberix.pk.match.MatchPricePool;
import net.cyberix.pk.match.MatchView;
import net.cyberix.pk.match.PackDialog;
import net.cyberix.pk.match.PrizeHelpPopup;
import net.cyberix.pk.packet.MessageBuffer;
import net.cyberix.pk.packet.ResultMessage;
import net.cyberix.pk.prefs.PreferenceHelper;
import net.cyberix.pk.stats.StatsReporter;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.CountdownTimer;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.Md5Util;
import net.cyberix.pk.util.SoundManager;
import net.cyberix.pk.util.TimerListener;

/**
 * Implements all three listener interfaces itself, so one object can be registered for connection,
 * timer and game callbacks. onCreate and the login handler register it with the two
 * CountdownTimers through setListener. Most callbacks only build a Message and post it to
 * messageHandler instead of touching views directly.
 */
public class PhoneMajiongActivity extends Activity
  implements ConnectionListener, TimerListener, GameListener
{
  /**
   * Static so that the static helpers and every callback can post to it. onCreate creates it as a
   * PhoneMessageHandler and gives it to MyApp, and releaseAndFinish sets it back to null.
   */
  static Handler messageHandler;
  ImageButton switchAccountButton;
  ImageButton exchangeButton;
  ImageButton shopButton;
  ImageButton bonusButton;
  ImageView bonusGlowImage;
  RoomListAdapter roomAdapter;
  ImageView roomImage;
  PopupWindow settingPopup;
  private SeekBar volumeSeekBar;
  private TextView volumeText;
  private CheckBox bgMusicCheck;
  private CheckBox bgEffectCheck;
  ProgressDialog progressDialog;
  /**
   * Wall-clock time of the last frame parsed by dealMessage. It is stamped for every frame,
   * whatever its command.
   */
  long lastMessageTime;
  PopupWindow tuiguangPopup;
  private ImageView twoCodeImage;
  private ImageButton tuiguangInfoButton;
  AnimationDrawable animation;
  TextView firstFinal;
  TextView secondFinal;
  TextView thirdFinal;
  TextView forthFinal;
  TextView fifthFinal;
  private ScrollView zhanjiScroll;
  private ScrollView detailMsgScroll;
  private ImageButton closeZhanjiButton;
  /**
   * Result text from onTextLines. showResultPopup reads entries 0 to 4 as the five column headers,
   * 5 to 9 as their content and 10 to 14 as their final lines, so the array needs at least 15
   * entries.
   */
  StringBuffer[] resultStrings;
  String pendingMessage;
  TextView tipText;
  private Thread payThread;
  /**
   * Stamped when a purchase comes back successful in onActivityResult, just before HeartbeatThread
   * is started.
   */
  long purchaseStartTime;
  /**
   * Amount granted by command 854, read as a long from payload offset 0.
   */
  long coinGiftValue;
  ImageButton hallButton;
  PackageInstaller installer;
  Dialog titleDialog;
  private ImageButton tuiguangCloseButton;
  ImageView topImage;
  ImageView bottomImage;
  GridView roomGrid;
  RelativeLayout hallLayout;
  ChatView chatView;
  ImageView loginAnimImage1;
  ImageView loginAnimImage2;
  TextView waitText;
  EditText accountEdit;
  EditText passwordEdit;
  /**
   * Last byte passed to onByteEvent. It is stored before the chat popup is toggled.
   */
  byte popupState;
  PopupWindow zhanjiPopup;
  TextView firstContent;
  TextView secondContent;
  TextView thirdContent;
  TextView forthContent;
  TextView fifthContent;
  TextView firstHead;
  TextView secondHead;
  TextView thirdHead;
  TextView forthHead;
  TextView fifthHead;
  MyApp app;
  AnimationDrawable loginAnimDrawable1;
  AnimationDrawable loginAnimDrawable2;
  GameView gameView;
  NetworkClient networkClient;
  SoundManager soundManager;
  Thread networkWatchThread;
  CountdownTimer countdownTimer;
  CountdownTimer heartbeatTimer;
  /**
   * Created on the first frame and then reused for every later frame. Any reference to it that is
   * handed on sees its fields overwritten when the next frame is parsed.
   */
  Packet currentPacket;
  Packet loginPacket;
  long lastLoginTime;
  /**
   * Recreated on each successful login with gameId 64, the same id that dealRoomInfoMsg requires
   * before it accepts room records.
   */
  GameInfo gameInfo;
  ChatDialogManager infoDialog;
  /**
   * Session state filled in by dealMessage. valueA holds the user id and valueB the token from
   * login or reconnect, seat3 is 1 while logged in, and index is the index of the last received
   * frame; nickname and coin are kept as well. It is created on the first frame if it is still
   * null.
   */
  ResultMessage resultMessage;
  /**
   * Room list. dealRoomInfoMsg appends to items, and roomAdapter is built over the same items
   * list, so new rooms reach the grid without any copying.
   */
  MessageBuffer messageBuffer;
  /**
   * Taken from the "rember" intent extra. When it is false and the account is not a try account,
   * the login handler saves a single space instead of the password.
   */
  boolean rememberPassword;
  ImageView accountImage;
  TextView accountText;
  ImageView gameLogoImage;
  TextView moneyText;
  Button musicButton;
  Button extendButton;
  Button feedbackButton;
  /**
   * Cleared by releaseAndFinish. The login handler checks it before it schedules the delayed
   * room-list request.
   */
  boolean isRunning = true;
  String userName = "";
  String userPwd = "";
  String deviceId = "";
  /**
   * Five drawables, in the same order as noDayImages.
   */
  private int[] dayImages = { R.drawable.oneday, R.drawable.twoday,
      R.drawable.threeday, R.drawable.fourday,
      R.drawable.fiveday };
  private int[] noDayImages = { R.drawable.nooneday, R.drawable.notwoday,
      R.drawable.nothreeday, R.drawable.nofourday,
      R.drawable.nofiveday };
  View settingView = null;
  /**
   * 50 is the starting state and the state setHallState restores. 60 is entered when command 838
   * confirms a seat. In the default branch of dealMessage, table frames reach gameView only in
   * state 60.
   */
  byte clientState = 50;
  private boolean tryMode = false;
  /**
   * Stays '\0' unless the "tryaccount" extra sets it. A value of '1' changes both the password
   * saved at login and the prompt shown on the back key, and resetTryAccountFlag sets it to '0'.
   */
  char tryAccountFlag = '\0';
  /**
   * When set, releaseAndFinish ends the process with System.exit instead of reaching finish.
   */
  boolean exitApp = false;
  /**
   * True until the first showHall call has bound and scaled the hall controls. Later calls only
   * refresh the nickname and coin texts.
   */
  boolean hallFirstInit = true;
  View tuiguangView = null;
  /**
   * Set by dealRoomInfoMsg for every 836 frame that carries the expected game id, even one that
   * holds no rooms.
   */
  boolean roomInfoReceived = false;
  boolean gridShown = false;
  View zhanjiView = null;
  private int pageIndex = 0;
  /**
   * Set only by a successful login result (command 833).
   */
  boolean loggedIn = false;
  boolean popupShown = false;
  /**
   * Cleared when command 854 reports a grant. Only enableGetCoin sets it again.
   */
  boolean canGetCoin = true;
  int timeoutMillis = 60000;

  /**
   * Makes the grid visible (setVisibility(0) is View.VISIBLE) and binds roomAdapter and a
   * RoomItemClickListener. It does nothing while roomGrid is null, which is the case before
   * showHall first binds it and after releaseAndFinish clears it.
   */
  static void showRoomGrid(PhoneMajiongActivity activity)
  {
    if (activity.roomGrid != null)
    {
      Logger.log("显示房间信息：");
      activity.roomGrid.setVisibility(0);
      activity.roomGrid.setAdapter(activity.roomAdapter);
      activity.roomGrid.setOnItemClickListener(new RoomItemClickListener(activity));
      activity.gridShown = true;
    }
  }

  /**
   * Two-button alert built on the activity: the negative button runs ExitGameListener and the
   * positive one ReturnToHallListener. Like the other dialog helpers here, it has to be called on
   * the UI thread.
   */
  static void showLowCoinDialog(PhoneMajiongActivity activity)
  {
    new AlertDialog.Builder(activity).setTitle("系统提示").setMessage("您的金币不够房间下限,退出了游戏,请返回大厅!").setNegativeButton("返回", new ExitGameListener(activity)).setPositiveButton("确认", new ReturnToHallListener(activity)).show();
  }

  static void resetTryAccountFlag(PhoneMajiongActivity activity)
  {
    // '0' no longer matches the '1' that the login handler and the back key test for.
    activity.tryAccountFlag = '0';
  }

  static void markExitApp(PhoneMajiongActivity activity)
  {
    activity.exitApp = true;
  }

  /**
   * Tears the session down in a fixed order. First a "quit" event is reported and isRunning is
   * cleared, then the shared singletons are released. Next the game view, network client and sound
   * manager are each released before being nulled, and the timers are stopped by clearing their
   * running flag. Views and credentials are dropped last, and the activity finishes or the process
   * exits.
   */
  static void releaseAndFinish(PhoneMajiongActivity activity)
  {
    try
    {
      Logger.log("phoneactivity ondestroy");
      StatsReporter.getInstance().reportEvent("quit");
      activity.isRunning = false;
      // Each singleton is looked up with null arguments and then released. onCreate had set them
      // up with this activity and its handler.
      MatchPricePool.getInstance((Context)null).clear();
      MatchView.getInstance(null, null);
      MatchView.release();
      CigarettePanel.getInstance(null, null);
      CigarettePanel.release();
      PackDialog.getInstance(null);
      PackDialog.releaseInstance();
      ChatDialogManager.getInstance(null);
      ChatDialogManager.release();
      PrizeHelpPopup.getInstance(null);
      PrizeHelpPopup.release();
      if (activity.app != null)
        activity.app = null;
      if (activity.gameView != null)
      {
        activity.gameView.release();
        activity.gameView = null;
      }
      if (activity.networkClient != null)
      {
        activity.networkClient.close();
        activity.networkClient = null;
      }
      if (activity.soundManager != null)
      {
        activity.soundManager.release();
        activity.soundManager = null;
      }
      if (activity.currentPacket != null)
        activity.currentPacket = null;
      if (activity.resultMessage != null)
        activity.resultMessage = null;
      if (activity.networkWatchThread != null)
        activity.networkWatchThread = null;
      // The timers are not cancelled here; clearing running is the only stop signal they get
      // before the reference is dropped.
      if (activity.countdownTimer != null)
      {
        activity.countdownTimer.running = false;
        activity.countdownTimer = null;
      }
      if (activity.heartbeatTimer != null)
      {
        activity.heartbeatTimer.running = false;
        activity.heartbeatTimer = null;
      }
      // After this, the callbacks that post through the static handler no longer have a handler to
      // post to.
      if (PhoneMajiongActivity.messageHandler != null)
        PhoneMajiongActivity.messageHandler = null;
      // View references are cleared inside their own try, so a failure there is logged and the
      // remaining fields are still cleared.
      try
      {
        activity.accountImage = null;
        activity.gameLogoImage = null;
        activity.accountText = null;
        activity.moneyText = null;
        activity.musicButton = null;
        activity.extendButton = null;
        activity.feedbackButton = null;
        activity.waitText = null;
        activity.loginAnimImage1 = null;
        activity.loginAnimImage2 = null;
        activity.hallLayout = null;
        activity.switchAccountButton = null;
        activity.exchangeButton = null;
        activity.shopButton = null;
        activity.bonusButton = null;
        activity.topImage = null;
        activity.bottomImage = null;
        activity.bonusGlowImage = null;
        activity.roomImage = null;
      }
      catch (Exception localException)
      {
        Logger.log("releaseHallControls err :" + localException.toString());
      }
      activity.hallLayout = null;
      activity.settingView = null;
      activity.tuiguangPopup = null;
      activity.tuiguangView = null;
      activity.roomGrid = null;
      activity.chatView = null;
      activity.zhanjiView = null;
      // Credentials and the device id are cleared only after the network client has been closed.
      activity.userName = null;
      activity.userPwd = null;
      activity.deviceId = null;
      System.gc();
      // When exitApp is set, the process ends here and finish is never reached.
      if (activity.exitApp)
        System.exit(0);
      activity.finish();
    }
    catch (Exception localException)
    {
      Logger.log("Exception in phonemajiongActivity err:" + localException.toString());
    }
  }

  /**
   * Fills the five result columns from resultStrings and shows the popup centred (gravity 17 is
   * CENTER). A header containing 负 colours its whole column blue (-16776961 is 0xFF0000FF) and
   * loses "(负)". A header containing 胜 is red (-65536 is 0xFFFF0000) and loses "(胜)". Any other
   * header is red and keeps its text. It does nothing when zhanjiPopup is null.
   */
  static void showResultPopup(PhoneMajiongActivity activity)
  {
    if (activity.zhanjiPopup != null)
    {
      String str1;
      // 负 is tested before 胜, so a header holding both counts as a loss. Only the bracketed form
      // is removed: "abc(负)" becomes "abc", while "abc负" keeps its text and still turns blue.
      if (activity.resultStrings[0].toString().contains("负"))
      {
        activity.firstHead.setTextColor(-16776961);
        str1 = activity.resultStrings[0].toString().replace("(负)", "");
        activity.firstContent.setTextColor(-16776961);
        activity.firstContent.setText(activity.resultStrings[5].toString());
        activity.firstFinal.setTextColor(-16776961);
        activity.firstFinal.setText(activity.resultStrings[10].toString());
      }
      else if (activity.resultStrings[0].toString().contains("胜"))
      {
        activity.firstHead.setTextColor(-65536);
        str1 = activity.resultStrings[0].toString().replace("(胜)", "");
        activity.firstContent.setTextColor(-65536);
        activity.firstContent.setText(activity.resultStrings[5].toString());
        activity.firstFinal.setTextColor(-65536);
        activity.firstFinal.setText(activity.resultStrings[10].toString());
      }
      else
      {
        activity.firstHead.setTextColor(-65536);
        str1 = activity.resultStrings[0].toString();
        activity.firstContent.setTextColor(-65536);
        activity.firstContent.setText(activity.resultStrings[5].toString());
        activity.firstFinal.setTextColor(-65536);
        activity.firstFinal.setText(activity.resultStrings[10].toString());
      }
      // The header text is set last, after the colour branch has chosen the stripped or unchanged
      // form.
      activity.firstHead.setText(str1);
      String str2;
      // Column two uses entries 1, 6 and 11 under the same rules. Columns three to five follow
      // with 2/7/12, 3/8/13 and 4/9/14.
      if (activity.resultStrings[1].toString().contains("负"))
      {
        activity.secondHead.setTextColor(-16776961);
        str2 = activity.resultStrings[1].toString().replace("(负)", "");
        activity.secondContent.setTextColor(-16776961);
        activity.secondContent.setText(activity.resultStrings[6].toString());
        activity.secondFinal.setTextColor(-16776961);
        activity.secondFinal.setText(activity.resultStrings[11].toString());
      }
      else if (activity.resultStrings[1].toString().contains("胜"))
      {
        activity.secondHead.setTextColor(-65536);
        str2 = activity.resultStrings[1].toString().replace("(胜)", "");
        activity.secondContent.setTextColor(-65536);
        activity.secondContent.setText(activity.resultStrings[6].toString());
        activity.secondFinal.setTextColor(-65536);
        activity.secondFinal.setText(activity.resultStrings[11].toString());
      }
      else
      {
        activity.secondHead.setTextColor(-65536);
        str2 = activity.resultStrings[1].toString();
        activity.secondContent.setTextColor(-65536);
        activity.secondContent.setText(activity.resultStrings[6].toString());
        activity.secondFinal.setTextColor(-65536);
        activity.secondFinal.setText(activity.resultStrings[11].toString());
      }
      activity.secondHead.setText(str2);
      String str3;
      if (activity.resultStrings[2].toString().contains("负"))
      {
        activity.thirdHead.setTextColor(-16776961);
        str3 = activity.resultStrings[2].toString().replace("(负)", "");
        activity.thirdContent.setTextColor(-16776961);
        activity.thirdContent.setText(activity.resultStrings[7].toString());
        activity.thirdFinal.setTextColor(-16776961);
        activity.thirdFinal.setText(activity.resultStrings[12].toString());
      }
      else if (activity.resultStrings[2].toString().contains("胜"))
      {
        activity.thirdHead.setTextColor(-65536);
        str3 = activity.resultStrings[2].toString().replace("(胜)", "");
        activity.thirdContent.setTextColor(-65536);
        activity.thirdContent.setText(activity.resultStrings[7].toString());
        activity.thirdFinal.setTextColor(-65536);
        activity.thirdFinal.setText(activity.resultStrings[12].toString());
      }
      else
      {
        activity.thirdHead.setTextColor(-65536);
        str3 = activity.resultStrings[2].toString();
        activity.thirdContent.setTextColor(-65536);
        activity.thirdContent.setText(activity.resultStrings[7].toString());
        activity.thirdFinal.setTextColor(-65536);
        activity.thirdFinal.setText(activity.resultStrings[12].toString());
      }
      activity.thirdHead.setText(str3);
      String str4;
      if (activity.resultStrings[3].toString().contains("负"))
      {
        activity.forthHead.setTextColor(-16776961);
        str4 = activity.resultStrings[3].toString().replace("(负)", "");
        activity.forthContent.setTextColor(-16776961);
        activity.forthContent.setText(activity.resultStrings[8].toString());
        activity.forthFinal.setTextColor(-16776961);
        activity.forthFinal.setText(activity.resultStrings[13].toString());
      }
      else if (activity.resultStrings[3].toString().contains("胜"))
      {
        activity.forthHead.setTextColor(-65536);
        str4 = activity.resultStrings[3].toString().replace("(胜)", "");
        activity.forthContent.setTextColor(-65536);
        activity.forthContent.setText(activity.resultStrings[8].toString());
        activity.forthFinal.setTextColor(-65536);
        activity.forthFinal.setText(activity.resultStrings[13].toString());
      }
      else
      {
        activity.forthHead.setTextColor(-65536);
        str4 = activity.resultStrings[3].toString();
        activity.forthContent.setTextColor(-65536);
        activity.forthContent.setText(activity.resultStrings[8].toString());
        activity.forthFinal.setTextColor(-65536);
        activity.forthFinal.setText(activity.resultStrings[13].toString());
      }
      activity.forthHead.setText(str4);
      String str5;
      if (activity.resultStrings[4].toString().contains("负"))
      {
        activity.fifthHead.setTextColor(-16776961);
        str5 = activity.resultStrings[4].toString().replace("(负)", "");
        activity.fifthContent.setTextColor(-16776961);
        activity.fifthContent.setText(activity.resultStrings[9].toString());
        activity.fifthFinal.setTextColor(-16776961);
        activity.fifthFinal.setText(activity.resultStrings[14].toString());
      }
      else if (activity.resultStrings[4].toString().contains("胜"))
      {
        activity.fifthHead.setTextColor(-65536);
        str5 = activity.resultStrings[4].toString().replace("(胜)", "");
        activity.fifthContent.setTextColor(-65536);
        activity.fifthContent.setText(activity.resultStrings[9].toString());
        activity.fifthFinal.setTextColor(-65536);
        activity.fifthFinal.setText(activity.resultStrings[14].toString());
      }
      else
      {
        activity.fifthHead.setTextColor(-65536);
        str5 = activity.resultStrings[4].toString();
        activity.fifthContent.setTextColor(-65536);
        activity.fifthContent.setText(activity.resultStrings[9].toString());
        activity.fifthFinal.setTextColor(-65536);
        activity.fifthFinal.setText(activity.resultStrings[14].toString());
      }
      activity.fifthHead.setText(str5);
      // zhanjiView is the popup's own content view and serves as the anchor that showAtLocation
      // requires.
      activity.zhanjiPopup.showAtLocation(activity.zhanjiView, 17, 0, 0);
    }
  }

  /**
   * Starts ModifyActivity with the name, nickname and password, using FLAG_ACTIVITY_CLEAR_TOP
   * (67108864). The password loses its first character: a stored " " becomes "" and "xabc" becomes
   * "abc". resultMessage must be non-null and userPwd at least one character long, or the call
   * throws.
   */
  static void startModifyActivity(PhoneMajiongActivity activity)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("name", activity.userName);
    localIntent.putExtra("nickname", activity.resultMessage.nickname);
    localIntent.putExtra("pwd", activity.userPwd.substring(1));
    localIntent.setClass(activity.getApplicationContext(), ModifyActivity.class);
    localIntent.setFlags(67108864);
    activity.startActivity(localIntent);
  }

  static void enableGetCoin(PhoneMajiongActivity activity)
  {
    activity.canGetCoin = true;
  }

  static void showProgressDialog(PhoneMajiongActivity activity, String paramString)
  {
    activity.showProgressDialog(paramString);
  }

  /**
   * Builds the dialog on the given context instead of the activity. 取消 runs CancelDialogListener
   * and 安装 runs CancelConnectionListener.
   */
  static void showInstallDialog(PhoneMajiongActivity activity, String paramString, Context paramContext)
  {
    new AlertDialog.Builder(paramContext).setTitle("安装大厅提示").setMessage(paramString).setNegativeButton("取消", new CancelDialogListener(activity)).setPositiveButton("安装", new CancelConnectionListener(activity)).show();
  }

  /**
   * Lets code outside the class reach the private sendPacket2.
   */
  static void sendPacket2(PhoneMajiongActivity activity, byte[] paramArrayOfByte)
  {
    activity.sendPacket2(paramArrayOfByte);
  }

  /**
   * General notice dialog. The negative button runs DismissDialogListener and the positive one
   * SystemDialogConfirmListener.
   */
  static void showSystemDialog(PhoneMajiongActivity activity, String paramString)
  {
    new AlertDialog.Builder(activity).setTitle("系统提示").setMessage(paramString).setNegativeButton("返回", new DismissDialogListener(activity)).setPositiveButton("确认", new SystemDialogConfirmListener(activity)).show();
  }

  /**
   * Does nothing in state 50. Otherwise it shows up to 99 bytes of payload text, and
   * CloseGameDialogListener receives the packet for the confirm button.
   */
  static void showPromptDialog(PhoneMajiongActivity activity, Packet paramPacket)
  {
    if (50 != activity.clientState)
    {
      String str = BitmapLoader.readString(paramPacket.data, 0, 99);
      new AlertDialog.Builder(activity).setTitle("提示").setMessage(str).setPositiveButton("确认", new CloseGameDialogListener(activity, paramPacket)).show();
    }
  }

  /**
   * Parses one raw frame into currentPacket, records its index in resultMessage, then dispatches
   * on cmd. Session commands (register, login, reconnect, seat, rooms, notice, coins, gift) are
   * handled here; any other command goes to gameView. Every exception, including a frame shorter
   * than the layout, is caught and only logged, so a bad frame is dropped.
   */
  static void dealMessage(PhoneMajiongActivity activity, byte[] paramArrayOfByte)
  {
    try
    {
      Packet localPacket = activity.currentPacket;
      if (localPacket == null)
        localPacket = new Packet();
      Logger.log("data_length = " + paramArrayOfByte.length);
      // fixed header, payload, then index and trailer fields
      localPacket.source = BitmapLoader.readShort(paramArrayOfByte, 0);
      localPacket.cmd = BitmapLoader.readShort(paramArrayOfByte, 2);
      localPacket.seat = paramArrayOfByte[4];
      localPacket.token = paramArrayOfByte[5];
      localPacket.headerByte6 = paramArrayOfByte[6];
      localPacket.headerByte7 = paramArrayOfByte[7];
      localPacket.valueA = BitmapLoader.readInt(paramArrayOfByte, 8);
      localPacket.valueB = BitmapLoader.readInt(paramArrayOfByte, 12);
      // The copy always takes data.length bytes, so where the trailer starts depends on how large
      // a data array Packet allocates.
      BitmapLoader.copyBytes(paramArrayOfByte, 16, localPacket.data, 0, localPacket.data.length);
      // The trailer offsets follow the payload. With a 100-byte data array, num is at 116, index
      // at 120, tailShort at 122, tailIntFirst at 124 and tailIntSecond at 128, for 132 bytes in
      // all.
      short s = (short)(localPacket.data.length + 16);
      localPacket.num = BitmapLoader.readInt(paramArrayOfByte, s);
      short s1 = (short)(s + 4);
      localPacket.index = BitmapLoader.readShort(paramArrayOfByte, s1);
      Logger.log("msg.index = " + localPacket.index + "msg.index2 = " + BitmapLoader.readShort(paramArrayOfByte, s1));
      short s2 = (short)(s1 + 2);
      localPacket.tailShort = BitmapLoader.readShort(paramArrayOfByte, s2);
      short s3 = (short)(s2 + 2);
      localPacket.tailIntFirst = BitmapLoader.readInt(paramArrayOfByte, s3);
      localPacket.tailIntSecond = BitmapLoader.readInt(paramArrayOfByte, (short)(s3 + 4));
      activity.currentPacket = localPacket;
      short cmd = activity.currentPacket.cmd;
      short padding = activity.currentPacket.source;
      // Outbound frames set source to -1, whose low 16 bits are 0xFFFF. A frame with any other
      // value is logged but still processed.
      if (65535 != (padding & 0xFFFF))
        Logger.log("严重错误  消息区分符不对! cmd = 0x" + Integer.toHexString(cmd) + " padding = 0x" + Integer.toHexString(padding) + "index = " + activity.currentPacket.index);
      activity.lastMessageTime = System.currentTimeMillis();
      // From here on, resultMessage is non-null and its index holds the index of the last frame
      // received. onReconnected sends that index back to the server.
      if (activity.resultMessage != null)
      {
        activity.resultMessage.index = activity.currentPacket.index;
      }
      else
      {
        activity.resultMessage = new ResultMessage();
        activity.resultMessage.index = activity.currentPacket.index;
      }
      Logger.log("处理消息cmd = " + cmd + "....cmd = 0x" + Integer.toHexString(cmd) + "....player.index = " + activity.resultMessage.index);
      switch (cmd)
      {
      // Registration result is only logged: valueA 1 means success, 2 failure, and anything else
      // is reported as an invalid flag.
      case 771:
      {
        Packet registerPacket = activity.currentPacket;
        if (1 == registerPacket.valueA)
        {
          Logger.log("注册成功!");
          break;
        }
        if (2 == registerPacket.valueA)
        {
          Logger.log("注册失败!");
          break;
        }
        Logger.log("错误的注册结果标志!");
        break;
      }
      // Login result. The pending countdown is cancelled and its timeoutValue reset to 0 before
      // either outcome is handled.
      case 833:
      {
        Packet loginPacket = activity.currentPacket;
        if (activity.countdownTimer != null)
        {
          activity.countdownTimer.cancelTask();
          activity.countdownTimer.timeoutValue = 0;
        }
        // On success, valueB carries the user id, and the payload holds the token as an int at 0,
        // the nickname in 32 bytes at 32 and the coin as a long at 64.
        if (1 == loginPacket.valueA)
        {
          Logger.log("登陆成功");
          if (activity.resultMessage == null)
            activity.resultMessage = new ResultMessage();
          activity.resultMessage.seat3 = 1;
          activity.loggedIn = true;
          activity.gameInfo = new GameInfo();
          activity.gameInfo.gameId = 64;
          activity.resultMessage.valueA = loginPacket.valueB;
          Logger.log("player.uid = " + activity.resultMessage.valueA);
          activity.resultMessage.valueB = BitmapLoader.readInt(loginPacket.data, 0);
          Logger.log("token = ******");
          activity.resultMessage.nickname = BitmapLoader.readString(loginPacket.data, 32, 32);
          activity.resultMessage.coin = BitmapLoader.readLong(loginPacket.data, (short)64);
          StatsReporter.getInstance().setCoin(activity.resultMessage.coin);
          StatsReporter.getInstance().reportEvent("login");
          // The heartbeat timer is created only on the first successful login and is kept across
          // later logins.
          if (activity.heartbeatTimer == null)
          {
            activity.heartbeatTimer = new CountdownTimer();
            activity.heartbeatTimer.setListener(activity);
            activity.heartbeatTimer.running = true;
            activity.heartbeatTimer.startTimer();
          }
          PreferenceHelper localPreferenceStore = new PreferenceHelper(activity);
          // Unless this is a try account or the user asked to remember the password, a single
          // space is saved in its place. The record is keyed by the user name in the uInfo store,
          // and "lastname" records who logged in last.
          if ((activity.tryAccountFlag != '1') && (!activity.rememberPassword))
            activity.userPwd = " ";
          localPreferenceStore.saveString(activity.userName, activity.userPwd, "uInfo");
          localPreferenceStore.saveString("lastname", activity.userName, "uInfo");
          // The room-list request runs one second later and is skipped once releaseAndFinish has
          // cleared isRunning. Message 2 is posted either way.
          if (activity.isRunning)
            PhoneMajiongActivity.messageHandler.postDelayed(new RoomListRequestTask(activity), 1000L);
          PhoneMajiongActivity.messageHandler.sendEmptyMessage(2);
          break;
        }
        Logger.log("登陆失败,失败原因:" + BitmapLoader.readString(loginPacket.data, 0, BitmapLoader.stringLength(loginPacket.data, 0, 64)));
        // On failure, the reason (at most 64 bytes from payload offset 0) is posted as what 122.
        // arg2 is 1 here, as it is for reconnect failures and the login timeout; seat errors and
        // the reconnect success use 0.
        Message localMessage = new Message();
        localMessage.what = 122;
        localMessage.arg2 = 1;
        localMessage.obj = BitmapLoader.readString(loginPacket.data, 0, BitmapLoader.stringLength(loginPacket.data, 0, 64));
        PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
        break;
      }
      case 836:
        activity.dealRoomInfoMsg(activity.currentPacket);
        break;
      // Reconnect result. On success (valueA 1), the user id and token are refreshed and seat3
      // returns to 1 so heartbeats resume; the server's last index at payload offset 4 is only
      // logged. On failure (valueA 2), the reason is posted.
      case 837:
      {
        Packet reconnectPacket = activity.currentPacket;
        Message localMessage = new Message();
        if (1 == reconnectPacket.valueA)
        {
          Logger.log("DealReconnectMsg  1 收到重连成功返回指令！");
          activity.resultMessage.valueA = reconnectPacket.valueB;
          activity.resultMessage.valueB = BitmapLoader.readInt(reconnectPacket.data, 0);
          activity.resultMessage.seat3 = 1;
          short lastIndex = BitmapLoader.readShort(reconnectPacket.data, 4);
          localMessage.what = 122;
          localMessage.arg2 = 0;
          localMessage.obj = "重连成功!";
          PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
          Logger.log("last_index = " + lastIndex + "ConstVar.msg_index = " + GameConfig.playerIndex);
          break;
        }
        if (2 == reconnectPacket.valueA)
        {
          Logger.log("DealReconnectMsg2  重连失败");
          localMessage.what = 122;
          localMessage.arg2 = 1;
          localMessage.obj = "重连失败!失败原因:" + BitmapLoader.readString(reconnectPacket.data, 0, BitmapLoader.stringLength(reconnectPacket.data, 0, 64));
          PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
          break;
        }
        Logger.log(" DealReconnectMsg3      错误的重连结果标志");
        break;
      }
      // Seat result. The countdown is cancelled first, as it is for login.
      case 838:
      {
        Packet seatPacket = activity.currentPacket;
        if (activity.countdownTimer != null)
        {
          activity.countdownTimer.cancelTask();
          activity.countdownTimer.timeoutValue = 0;
        }
        Logger.log("");
        if (1 == seatPacket.valueA)
        {
          // A repeated success while already in state 60 changes nothing, so message 1 and the
          // music restart happen once per seating.
          if (activity.clientState != 60)
          {
            activity.clientState = 60;
            Logger.log("msg.ValueB = " + seatPacket.valueB);
            PhoneMajiongActivity.messageHandler.sendEmptyMessage(1);
            activity.soundManager.play(R.raw.game, true);
          }
          break;
        }
        // A failure while still in the hall only shows the server's reason, with arg2 0.
        if (50 == activity.clientState)
        {
          Message localMessage = new Message();
          localMessage.what = 122;
          localMessage.arg2 = 0;
          localMessage.obj = BitmapLoader.readString(seatPacket.data, 0, BitmapLoader.stringLength(seatPacket.data, 0, 64));
          PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
          Logger.log("入座返回错误:" + BitmapLoader.readString(seatPacket.data, 0, BitmapLoader.stringLength(seatPacket.data, 0, 64)));
          break;
        }
        // A failure while seated is treated as a failed table change: the game view is released,
        // message 2 is posted, the music restarts, and a fixed notice asks the user to sit down
        // again from the hall.
        if (60 == activity.clientState)
        {
          if (activity.gameView != null)
          {
            activity.gameView.release();
            activity.gameView = null;
          }
          PhoneMajiongActivity.messageHandler.sendEmptyMessage(2);
          activity.soundManager.play(R.raw.game, true);
          Message localMessage = new Message();
          localMessage.what = 122;
          localMessage.arg2 = 0;
          localMessage.obj = "换桌失败,请在大厅重新入座!";
          PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
        }
        break;
      }
      // 839 is the command onHeartbeat sends, so its replies, like 848, need no handling.
      case 839:
      case 848:
        break;
      // System notice of at most 100 bytes, posted as what 140 for display.
      case 840:
      {
        Packet noticePacket = activity.currentPacket;
        String str = BitmapLoader.readString(noticePacket.data, 0, BitmapLoader.stringLength(noticePacket.data, 0, 100));
        Logger.log("系统提示:" + str);
        Message localMessage = new Message();
        localMessage.what = 140;
        localMessage.obj = str;
        PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
        break;
      }
      // valueA selects the update. 1 sets coin when resultMessage exists, 2 changes nothing, 3
      // sets coin, and 4 copies valueB into resultMessage.valueB, the field that also holds the
      // token from login. After that, any non-zero valueB is posted as what 150 with arg1 equal to
      // valueB, whatever valueA was.
      case 849:
      {
        Packet coinPacket = activity.currentPacket;
        Logger.log("ShowGetCoin valueA = " + coinPacket.valueA + "valueB = " + coinPacket.valueB + " coin = " + BitmapLoader.readLong(coinPacket.data, (short)0));
        if (1 == coinPacket.valueA)
        {
          if (activity.resultMessage != null)
            activity.resultMessage.coin = BitmapLoader.readLong(coinPacket.data, (short)0);
        }
        else if (2 != coinPacket.valueA)
        {
          if (3 == coinPacket.valueA)
            activity.resultMessage.coin = BitmapLoader.readLong(coinPacket.data, (short)0);
          else if (4 == coinPacket.valueA)
            activity.resultMessage.valueB = coinPacket.valueB;
        }
        if (coinPacket.valueB != 0)
        {
          Message localMessage = new Message();
          localMessage.what = 150;
          localMessage.arg1 = coinPacket.valueB;
          PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
        }
        break;
      }
      // A grant (valueA 1) blocks further grants through canGetCoin, keeps the amount and posts
      // 220. Other values are ignored.
      case 854:
      {
        Packet giftPacket = activity.currentPacket;
        if (1 == giftPacket.valueA)
        {
          activity.canGetCoin = false;
          activity.coinGiftValue = BitmapLoader.readLong(giftPacket.data, (short)0);
          PhoneMajiongActivity.messageHandler.sendEmptyMessage(220);
        }
        break;
      }
      // The packet object itself goes out as obj, so its receiver sees the fields of whichever
      // frame was parsed last by the time it reads them.
      case 855:
      {
        Logger.log("msg.valueA = " + activity.currentPacket.valueA);
        Message localMessage = new Message();
        localMessage.what = 309;
        localMessage.obj = activity.currentPacket;
        PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
        break;
      }
      // Any other command counts as table traffic. In state 50 it is logged and dropped.
      default:
        if (activity.currentPacket.index <= 0)
          Logger.log("严重错误  消息index = " + activity.currentPacket.index);
        Logger.log("clientState = " + activity.clientState + "GameView = " + activity.gameView);
        // game messages wait until the game view exists
        while ((60 == activity.clientState) && (activity.gameView == null))
        {
          try
          {
            Thread.sleep(50L);
          }
          catch (InterruptedException localInterruptedException)
          {
            localInterruptedException.printStackTrace();
          }
        }
        if (60 == activity.clientState)
          activity.gameView.dealMessage(activity.currentPacket);
        break;
      }
    }
    catch (Exception localException)
    {
      Logger.log("Exception in phoneMajiongActivity dealmsg err:" + localException.toString());
    }
  }

  /**
   * Toggles a plain titled dialog: a showing one is dismissed, otherwise a fresh one is created
   * that closes on an outside touch.
   */
  static void toggleTitleDialog(PhoneMajiongActivity activity, String paramString)
  {
    if ((activity.titleDialog != null) && (activity.titleDialog.isShowing()))
    {
      activity.titleDialog.dismiss();
    }
    else
    {
      activity.titleDialog = new Dialog(activity);
      activity.titleDialog.setTitle(paramString);
      activity.titleDialog.setCanceledOnTouchOutside(true);
      activity.titleDialog.show();
    }
  }

  /**
   * Drops the reference without dismissing, unlike showProgressDialog and onResume, which cancel
   * and dismiss first.
   */
  static void clearProgressDialog(PhoneMajiongActivity activity)
  {
    activity.progressDialog = null;
  }

  /**
   * Switches the content view to the hall layout. The layout is inflated only when hallLayout is
   * null, so the same view tree is reused after returning from a table. resultMessage must be
   * non-null for the nickname and coin refresh at the end.
   */
  static void showHall(PhoneMajiongActivity activity)
  {
    if (activity.hallLayout == null)
      activity.hallLayout = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.hall, null);
    activity.setContentView(activity.hallLayout);
    // Controls are bound, given click listeners and scaled once. Because the layout object is
    // reused, later calls keep all of this.
    if (activity.hallFirstInit)
    {
      activity.hallFirstInit = false;
      activity.accountImage = (ImageView)activity.findViewById(R.id.imgAccount);
      activity.accountText = (TextView)activity.findViewById(R.id.textAccount);
      activity.gameLogoImage = (ImageView)activity.findViewById(R.id.gameLogo);
      activity.moneyText = (TextView)activity.findViewById(R.id.textMoney);
      activity.switchAccountButton = (ImageButton)activity.findViewById(R.id.qiehuanzhanghao);
      activity.exchangeButton = (ImageButton)activity.findViewById(R.id.duihuan);
      activity.shopButton = (ImageButton)activity.findViewById(R.id.shangcheng);
      activity.bonusButton = (ImageButton)activity.findViewById(R.id.fudai);
      activity.topImage = (ImageView)activity.findViewById(R.id.imgTop);
      activity.bottomImage = (ImageView)activity.findViewById(R.id.imgButtom);
      activity.bonusGlowImage = (ImageView)activity.findViewById(R.id.fudailiang);
      activity.hallButton = (ImageButton)activity.findViewById(R.id.hall_button);
      activity.hallButton.setOnClickListener(new InstallHallClickListener(activity));
      activity.switchAccountButton.setOnClickListener(new ExitClickListener(activity));
      activity.shopButton.setOnClickListener(new PayHallClickListener(activity));
      activity.exchangeButton.setOnClickListener(new ExchangeClickListener(activity));
      activity.bonusButton.setOnClickListener(new ComingSoonClickListener(activity));
      activity.extendButton = (Button)activity.findViewById(R.id.extendButton);
      activity.extendButton.setOnClickListener(new PromotionClickListener(activity));
      activity.feedbackButton = (Button)activity.findViewById(R.id.feedbackButton);
      activity.feedbackButton.setOnClickListener(new FeedbackClickListener(activity));
      activity.musicButton = (Button)activity.findViewById(R.id.musicButton);
      // GameFlags.isActive is the music setting (onCreate passes it to setMusicEnabled), so the
      // button shows the close-music image while music is on.
      if (GameFlags.isActive)
        activity.musicButton.setBackgroundResource(R.drawable.closemusic);
      else
        activity.musicButton.setBackgroundResource(R.drawable.openmusic);
      activity.musicButton.setOnClickListener(new MusicButtonClickListener(activity));
      activity.roomImage = (ImageView)activity.findViewById(R.id.imgRoom2);
      activity.roomGrid = (GridView)activity.findViewById(R.id.gridview);
      // The adapter wraps messageBuffer.items directly, so rooms that dealRoomInfoMsg adds later
      // appear without rebuilding it.
      if (activity.roomAdapter == null)
        activity.roomAdapter = new RoomListAdapter(activity, activity.messageBuffer.items);
      Resources localResources = activity.getResources();

      // Each control follows the same rule: left margins and widths are scaled by scaleX, top
      // margins and heights by scaleY.
      RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)activity.accountImage.getLayoutParams();
      // For example, with scaleX 1.5 and scaleY 1.2, a 100 px left margin becomes 150 px and a 100
      // px top margin becomes 120 px.
      int i1 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.account_margintop));
      int i2 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.account_marginleft));
      localLayoutParams1.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.account_width)));
      localLayoutParams1.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.account_height)));
      localLayoutParams1.setMargins(i2, i1, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)activity.gameLogoImage.getLayoutParams();
      int i3 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.gamelogo_margintop));
      int i4 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.gamelogo_marginleft));
      localLayoutParams2.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.gamelogo_width)));
      localLayoutParams2.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.gamelogo_height)));
      localLayoutParams2.setMargins(i4, i3, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams)activity.roomImage.getLayoutParams();
      int i5 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.room_top));
      int i6 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.room_left));
      localLayoutParams3.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.room_width)));
      localLayoutParams3.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.room_height)));
      localLayoutParams3.setMargins(i6, i5, 0, 0);

      // The two text views keep their layout size; only their margins are scaled.
      RelativeLayout.LayoutParams localLayoutParams4 = (RelativeLayout.LayoutParams)activity.accountText.getLayoutParams();
      int i7 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.textAccount_margintop));
      localLayoutParams4.setMargins((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.textAccount_marginleft)), i7, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams5 = (RelativeLayout.LayoutParams)activity.moneyText.getLayoutParams();
      int i8 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.textMoney_margintop));
      localLayoutParams5.setMargins((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.textMoney_marginleft)), i8, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams6 = (RelativeLayout.LayoutParams)activity.musicButton.getLayoutParams();
      int i9 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.music_margintop));
      int i10 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.music_marginleft));
      localLayoutParams6.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.music_width)));
      localLayoutParams6.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.music_height)));
      localLayoutParams6.setMargins(i10, i9, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams7 = (RelativeLayout.LayoutParams)activity.switchAccountButton.getLayoutParams();
      int i11 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.qiehuanzhanghao_margintop));
      int i12 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.qiehuanzhanghao_marginleft));
      localLayoutParams7.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.qiehuanzhanghao_width)));
      localLayoutParams7.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.qiehuanzhanghao_height)));
      localLayoutParams7.setMargins(i12, i11, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams8 = (RelativeLayout.LayoutParams)activity.shopButton.getLayoutParams();
      int i13 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.shangcheng_margintop));
      int i14 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.shangcheng_marginleft));
      localLayoutParams8.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.shangcheng_width)));
      localLayoutParams8.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.shangcheng_height)));
      localLayoutParams8.setMargins(i14, i13, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams9 = (RelativeLayout.LayoutParams)activity.exchangeButton.getLayoutParams();
      int i15 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.duihuan_margintop));
      int i16 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.duihuan_marginleft));
      localLayoutParams9.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.duihuan_width)));
      localLayoutParams9.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.duihuan_height)));
      localLayoutParams9.setMargins(i16, i15, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams10 = (RelativeLayout.LayoutParams)activity.bonusButton.getLayoutParams();
      int i17 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.fudai_margintop));
      int i18 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.fudai_marginleft));
      localLayoutParams10.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.fudai_width)));
      localLayoutParams10.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.fudai_height)));
      localLayoutParams10.setMargins(i18, i17, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams11 = (RelativeLayout.LayoutParams)activity.topImage.getLayoutParams();
      int i19 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.imgTop_top));
      int i20 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.imgTop_left));
      localLayoutParams11.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.imgTop_width)));
      localLayoutParams11.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.imgTop_height)));
      localLayoutParams11.setMargins(i20, i19, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams12 = (RelativeLayout.LayoutParams)activity.bottomImage.getLayoutParams();
      int i21 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.imgButtom_top));
      int i22 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.imgButtom_left));
      localLayoutParams12.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.imgButtom_width)));
      localLayoutParams12.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.imgButtom_height)));
      localLayoutParams12.setMargins(i22, i21, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams13 = (RelativeLayout.LayoutParams)activity.bonusGlowImage.getLayoutParams();
      // The glow image reuses the bonus button's margins and height so it lies over the button,
      // but it takes its own animation width.
      int i23 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.fudai_margintop));
      int i24 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.fudai_marginleft));
      localLayoutParams13.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.fudaianim_width)));
      localLayoutParams13.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.fudai_height)));
      localLayoutParams13.setMargins(i24, i23, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams14 = (RelativeLayout.LayoutParams)activity.extendButton.getLayoutParams();
      int i25 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.tuiguang_margintop));
      int i26 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.tuiguang_marginleft));
      localLayoutParams14.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.tuiguang_width)));
      localLayoutParams14.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.tuiguang_height)));
      localLayoutParams14.setMargins(i26, i25, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams15 = (RelativeLayout.LayoutParams)activity.feedbackButton.getLayoutParams();
      int i27 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.hall_fankui_margintop));
      int i28 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.hall_fankui_marginleft));
      localLayoutParams15.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.hall_fankui_width)));
      localLayoutParams15.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.hall_fankui_height)));
      localLayoutParams15.setMargins(i28, i27, 0, 0);

      RelativeLayout.LayoutParams localLayoutParams16 = (RelativeLayout.LayoutParams)activity.roomGrid.getLayoutParams();
      int i29 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.page_margintop));
      int i30 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.page_marginleft2));
      localLayoutParams16.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.page_width)));
      localLayoutParams16.height = ((int)(GameConfig.scaleY * localResources.getDimension(R.dimen.page_height)));
      // The right margin is the same as the left one, so the grid keeps equal space on both sides.
      localLayoutParams16.setMargins(i30, i29, i30, 0);
      int i31 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.moregame_gridview_columnwidth));
      activity.roomGrid.setColumnWidth(i31);
      int i32 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.moregame_gridview_horizontalspacing2));
      activity.roomGrid.setHorizontalSpacing(i32);
      int i33 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.moregame_gridview_verticalspacing));
      activity.roomGrid.setVerticalSpacing(i33);
      // Mode 2 is STRETCH_COLUMN_WIDTH, so spare width widens the columns and not the spacing.
      activity.roomGrid.setStretchMode(2);

      RelativeLayout.LayoutParams localLayoutParams17 = (RelativeLayout.LayoutParams)activity.hallButton.getLayoutParams();
      int i34 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.hall_top));
      int i35 = (int)(GameConfig.scaleX * localResources.getDimension(R.dimen.hall_left));
      localLayoutParams17.width = ((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.hall_width)));
      float f1 = GameConfig.scaleY;
      localLayoutParams17.height = ((int)(localResources.getDimension(R.dimen.hall_height) * f1));
      localLayoutParams17.setMargins(i35, i34, 0, 0);
    }
    // The nickname and coin are refreshed on every call, not only on the first.
    if (activity.resultMessage.nickname != null)
      activity.accountText.setText(activity.resultMessage.nickname);
    activity.moneyText.setText(Long.toString(activity.resultMessage.coin));
  }

  static void setHallState(PhoneMajiongActivity activity)
  {
    activity.clientState = 50;
  }

  @Override
  public void onTick(byte paramByte)
  {
  }

  /**
   * Step 0 means nothing is pending and is ignored. Steps 10 (entering a table), 20 (room info)
   * and 30 (login) are dropped silently once seated in state 60. Any other non-zero step still
   * posts what 122, but with a null obj.
   */
  @Override
  public void onTimeout(byte paramByte)
  {
    try
    {
      Logger.log("phonemajiong deoevent_step = " + paramByte);
      if (0 != paramByte)
      {
        String str = null;
        if (10 == paramByte)
        {
          if (60 == this.clientState)
            return;
          str = "进入游戏超时,请重新入座!";
        }
        else if (20 == paramByte)
        {
          if (60 == this.clientState)
            return;
          str = "请求房间信息超时,请稍候请求房间信息!";
        }
        else if (30 == paramByte)
        {
          if (60 == this.clientState)
            return;
          str = "登陆游戏超时,请检查网络重新登陆";
        }
        // The countdown is cancelled and reset so that it does not fire again for the same step.
        if (this.countdownTimer != null)
        {
          this.countdownTimer.cancelTask();
          this.countdownTimer.timeoutValue = 0;
        }
        Message localMessage = new Message();
        localMessage.what = 122;
        // arg1 carries the step, and arg2 is 1 only for the login timeout.
        localMessage.arg1 = paramByte;
        if (30 == paramByte)
          localMessage.arg2 = 1;
        else
          localMessage.arg2 = 0;
        localMessage.obj = str;
        messageHandler.sendMessage(localMessage);
      }
    }
    catch (Exception localException)
    {
      Logger.log("Exception in phonemajiongActivity doEvent_step  err:" + localException.toString());
    }
  }

  @Override
  public void onRefresh()
  {
    // Only posts 180; the handler does the refresh.
    messageHandler.sendEmptyMessage(180);
  }

  /**
   * Generic bridge from the game view: the caller chooses what, arg1 and obj, and arg2 is always
   * 0.
   */
  @Override
  public void onEvent(int paramInt1, int paramInt2, Object paramObject)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt1;
    localMessage.arg1 = paramInt2;
    localMessage.arg2 = 0;
    localMessage.obj = paramObject;
    messageHandler.sendMessage(localMessage);
  }

  /**
   * Handles only request 1000 when data comes back. The "result" extra defaults to 1, so a missing
   * value counts as failure. On 0 a progress notice is shown, purchaseStartTime is stamped and
   * HeartbeatThread is started. Toast length 1 is LENGTH_LONG.
   */
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if ((paramInt1 == 1000) && (paramIntent != null))
    {
      int i = paramIntent.getIntExtra("result", 1);
      if (i == 0)
      {
        Logger.log("PhoneMajiongActivity  支付成功!");
        showProgressDialog("购买成功,正在给您领取金币,如果没有领取成功,请重新登陆领取");
        this.purchaseStartTime = System.currentTimeMillis();

        this.payThread = new HeartbeatThread(this);
        this.payThread.start();
      }
      else
      {
        Toast.makeText(this, "购买失败", 1).show();
        Logger.log("PhoneMajiongActivity  支付失败!");
      }
    }
  }

  /**
   * Kind 0 shows a toast. Any other kind opens an alert whose ConfirmExitListener receives that
   * kind.
   */
  public void showNotice(String paramString, byte paramByte)
  {
    if (paramByte == 0)
    {
      BitmapLoader.showToast(this, paramString, 0, false);
    }
    else
    {
      new AlertDialog.Builder(this).setTitle("系统提示").setMessage(paramString).setPositiveButton("确认", new ConfirmExitListener(this, paramByte)).show();
    }
  }

  @Override
  public void onBegin()
  {
    // Only posts 203 for the handler.
    messageHandler.sendEmptyMessage(203);
  }

  /**
   * Acts only in state 60; the extra test against 50 follows from it. The settings popup is closed
   * before the confirm dialog opens. While a hand is running, the prompt warns that leaving costs
   * coins.
   */
  @Override
  public void onReset()
  {
    if ((50 != this.clientState) &&
      (60 == this.clientState))
    {
      if ((this.settingPopup != null) && (this.settingPopup.isShowing()))
        this.settingPopup.dismiss();
      if (this.gameView.game.deskInfo.gameRunning)
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您正在游戏中,退出会扣除金币,确定要退出？").setNegativeButton("取消", new NoOpDialogListenerC(this)).setPositiveButton("确认", new QuitGameToHallListenerA(this)).show();
      else
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出游戏到大厅？").setNegativeButton("取消", new NoOpDialogListenerB(this)).setPositiveButton("确认", new QuitGameToHallListenerB(this)).show();
    }
  }

  /**
   * On failure, posts a re-login notice with arg2 1 and clears reconnecting. On success, sends
   * command 864 carrying the user id in valueA, the token in data bytes 0-3 and the index of the
   * last received frame in bytes 4-5.
   */
  @Override
  public void onReconnected(boolean paramBoolean)
  {
    if (!paramBoolean)
    {
      Logger.log("重新连接失败!");
      Message localMessage = new Message();
      localMessage.what = 122;
      localMessage.arg2 = 1;
      localMessage.obj = "重连失败,请重新登陆游戏!";
      messageHandler.sendMessage(localMessage);
      if (this.networkClient != null)
        this.networkClient.reconnecting = false;
      return;
    }

    int i = this.resultMessage.valueB;
    short s = this.resultMessage.index;
    int j = this.resultMessage.valueA;
    Logger.log("发送重连指令    token = ******msg_index = " + s);

    Packet localPacket = new Packet();
    localPacket.cmd = 864;
    localPacket.source = -1;
    localPacket.valueA = j;
    // Unlike onHeartbeat, this reads the sequence counter without advancing it. The modulo wraps
    // at 65535, and results from 32768 to 65534 become negative in the short.
    localPacket.index = ((short)(GameConfig.playerIndex % 65535));
    localPacket.data = BitmapLoader.writeInt(localPacket.data, 0, i);
    // The index is written low byte first at 4 and high byte at 5, so index 0x0102 gives data[4] =
    // 0x02 and data[5] = 0x01.
    localPacket.data[5] = (byte)(s >> 8);
    localPacket.data[4] = (byte)s;
    byte[] arrayOfByte = BitmapLoader.encode(localPacket);
    // Counts failed sends. Up to 57 attempts are made, each failure followed by a one-second
    // sleep, about 57 seconds in all. An interrupt retries without counting, and a null client
    // ends the loop at once.
    byte k = 0;
    // retry while the client refuses the packet, giving up after a bounded number of tries
    while ((this.networkClient != null) && (!this.networkClient.send(arrayOfByte)))
    {
      try
      {
        Thread.sleep(1000L);
        byte nextCount = (byte)(k + 1);
        if (k <= 55)
        {
          k = nextCount;
          continue;
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
        continue;
      }
      break;
    }
    // reconnecting is cleared whether or not the send eventually succeeded, which lets
    // onHeartbeat resume.
    if (this.networkClient != null)
      this.networkClient.reconnecting = false;
    Logger.log("发送重连指令!");
  }

  @Override
  public void onByteEvent(byte paramByte)
  {
    // The byte is kept even when there is no chat view to toggle.
    this.popupState = paramByte;
    // The chat popup opens centred when hidden and closes when showing, so repeated calls
    // alternate.
    if ((this.chatView != null) && (this.chatView.getContentView() != null))
    {
      if (!this.chatView.getPopupWindow().isShowing())
        this.chatView.getPopupWindow().showAtLocation(this.chatView.getContentView(), 17, 0, 0);
      else
        this.chatView.getPopupWindow().dismiss();
    }
  }

  @Override
  public void onUpdate()
  {
    // Stops only the background track; sound effects are unaffected.
    this.soundManager.stopBackground();
  }

  @Override
  public void onHeartbeat()
  {
    // Skipped while a reconnect is in progress and before any frame has created resultMessage.
    if ((!this.networkClient.reconnecting) && (this.resultMessage != null))
    {
      // seat3 == 1 marks a logged-in session. It is set by a successful login or reconnect and
      // cleared by onConnectionLost, so no heartbeats go out while disconnected.
      if (this.resultMessage.seat3 == 1)
      {
        Packet localPacket = new Packet();
        localPacket.cmd = 839;
        localPacket.source = -1;
        // Unlike onReconnected, this advances the shared counter. For example, a counter of 65536
        // sends index 1 and leaves the counter at 65537.
        localPacket.index = ((short)(GameConfig.playerIndex++ % 65535));
        byte[] arrayOfByte = BitmapLoader.encode(localPacket);
        sendPacket2(arrayOfByte);
      }
    }
  }

  @Override
  public void onFinish()
  {
    // Posts 800 with arg1 9 and leaves the rest to the handler.
    Message localMessage = new Message();
    localMessage.what = 800;
    localMessage.arg1 = 9;
    messageHandler.sendMessage(localMessage);
  }

  /**
   * Toggles the CigarettePanel popup centred on its view. The null arguments rely on the instance
   * that onCreate set up with this activity.
   */
  @Override
  public void onExit()
  {
    if (CigarettePanel.getInstance(null, null).getView() != null)
    {
      if (!CigarettePanel.getInstance(null, null).getPopup().isShowing())
        CigarettePanel.getInstance(null, null).getPopup().showAtLocation(CigarettePanel.getInstance(null, null).getView(), 17, 0, 0);
      else
        CigarettePanel.getInstance(null, null).getPopup().dismiss();
    }
  }

  /**
   * Posts what 123 with a reconnecting notice. resultMessage has to exist, because seat3 is
   * written right after the post.
   */
  @Override
  public void onConnectionLost()
  {
    Message localMessage = new Message();
    localMessage.what = 123;
    localMessage.obj = "与服务器断开连接,正在重连...";
    messageHandler.sendMessage(localMessage);
    this.resultMessage.seat3 = 0;
  }

  /**
   * Builds the waiting screen, reads the login extras, creates the handler, message buffer, timer
   * and sound, starts the loader, login and network-watch threads, then prepares every popup and
   * singleton in advance. The whole body shares one try, so an exception stops setup at that
   * point, and only a fixed message is logged, without the exception.
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    try
    {
      super.onCreate(paramBundle);
      // Feature 1 is FEATURE_NO_TITLE, flag 1024 is FLAG_FULLSCREEN, orientation 0 is landscape
      // and stream 3 is STREAM_MUSIC, so the volume keys control game audio.
      requestWindowFeature(1);

      Window localWindow = getWindow();
      localWindow.setFlags(1024, 1024);

      setRequestedOrientation(0);
      setVolumeControlStream(3);
      // The scale factors are static and computed only once per process, while both are still 0.
      // scaleX scales horizontal sizes against a 1280-pixel long side, and scaleY scales
      // vertical sizes against a 720-pixel short side.
      if ((0.0F == GameConfig.scaleX) && (0.0F == GameConfig.scaleY))
      {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int widthPixels = localDisplayMetrics.widthPixels;
        int heightPixels = localDisplayMetrics.heightPixels;
        // keep the longer side in heightPixels
        if (heightPixels < widthPixels)
        {
          int k = heightPixels;
          heightPixels = widthPixels;
          widthPixels = k;
        }
        // For example, a 1080x1920 display is swapped to 1920 long and 1080 short, giving scaleX
        // 1.5 and scaleY 1.5.
        GameConfig.scaleX = (float)(heightPixels / 1280.0D);
        GameConfig.scaleY = (float)(widthPixels / 720.0D);

        // bidLevel becomes 1 when both factors are below 1 and 0 when a side is very small;
        // otherwise it keeps its earlier value. An 800x480 display gives 0.625 and about 0.667, so
        // bidLevel is 1; a 480x320 display also meets the size test, so bidLevel ends as 0.
        if ((GameConfig.scaleX < 1.0F) && (GameConfig.scaleY < 1.0F))
          GameConfig.bidLevel = 1;
        if ((heightPixels <= 480) || (widthPixels <= 320))
          GameConfig.bidLevel = 0;
      }
      setContentView(R.layout.loginwait);
      this.loginAnimImage1 = ((ImageView)findViewById(R.id.loginAnim1));
      this.loginAnimImage2 = ((ImageView)findViewById(R.id.loginAnim2));

      this.waitText = ((TextView)findViewById(R.id.waitText));

      // One tip is chosen at random from these texts each time the waiting screen is created.
      String[] arrayOfString = { "长时间没有玩\n家入桌可以点击！", "想要进高倍底\n金房间玩的爽！", "有事要走开可\n以托管游戏！", "登录游戏就有\n奖，看看福袋里\n有什么吧！", "掉线了不要着\n急退出，等等看\n可以重连上！", "想和好友一起\n玩吗，点击推广\n可以邀请朋友一起玩！", "指尖上的扑克\n游戏，滑动就可\n出牌！", "不知道怎么玩\n，点击规则看下吧！", "反馈中心可以\n提出您的宝贵意见，\n那对我们很重要！", "每天登录就有\n奖，连续登陆奖\n励更多！", "手机和电脑乐\n园连通，旧有账\n号依然能用！", "手机乐园不怕\n没金币！领取低\n保不用愁! ", "金币越多，财\n富倍率越高，玩\n得更刺激！", "与云顶乐园用\n户无缝对接随时\n随地用手机玩扑克！" };
      this.waitText.setText(arrayOfString[new Random().nextInt(arrayOfString.length)]);

      Intent localIntent = getIntent();
      // "try" and "tryaccount" keep their field defaults when absent, while username and userpwd
      // are read without a fallback and may be null.
      if (localIntent.hasExtra("try"))
        this.tryMode = localIntent.getBooleanExtra("try", false);
      if (localIntent.hasExtra("tryaccount"))
        this.tryAccountFlag = localIntent.getCharExtra("tryaccount", '0');
      this.userName = localIntent.getStringExtra("username");
      this.userPwd = localIntent.getStringExtra("userpwd");
      StatsReporter.getInstance().setUserId(this.userName);
      if (localIntent.hasExtra("rember"))
      {
        this.rememberPassword = localIntent.getBooleanExtra("rember", false);
        Logger.log("rember_pwd = " + this.rememberPassword);
      }
      TelephonyManager localTelephonyManager = (TelephonyManager)getSystemService("phone");
      // Apps on SDK 29 and up may not read the IMEI: getDeviceId throws, and the id stays null.
      String str = null;
      try
      {
        str = localTelephonyManager.getDeviceId();
      }
      catch (SecurityException localSecurityException)
      {
        Logger.log("getDeviceId err:" + localSecurityException.toString());
      }
      // The device id is hashed twice with MD5 before it is stored.
      this.deviceId = Md5Util.md5(Md5Util.md5(str));
      // The handler, MyApp's copy of it and messageBuffer all exist before any of the threads
      // below is started.
      messageHandler = new PhoneMessageHandler(this);

      this.app = ((MyApp)getApplication());
      this.app.setHandler(messageHandler);
      this.messageBuffer = new MessageBuffer();

      // Created and bound here but not started in this method. The login, seat and room handlers
      // cancel it and reset timeoutValue to 0.
      this.countdownTimer = new CountdownTimer();
      this.countdownTimer.setListener(this);
      Resources localResources = getResources();
      RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.waitText.getLayoutParams();
      int m = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.waittext_margintop));
      int n = 0;
      int i1 = 0;
      localLayoutParams1.setMargins((int)(GameConfig.scaleX * localResources.getDimension(R.dimen.waittext_marginleft)), m, n, i1);

      RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)this.loginAnimImage1.getLayoutParams();
      int i2 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.progressbar_margintop));
      int i3 = 0;
      int i4 = 0;
      // 500 and 600 are added before scaling, which keeps the two images 100 design pixels apart;
      // with scaleX 1.5 the gap is 150 px.
      localLayoutParams2.setMargins((int)(GameConfig.scaleX * (localResources.getDimension(R.dimen.progressbar_marginleft) + 500.0F)), i2, i3, i4);

      RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams)this.loginAnimImage2.getLayoutParams();
      int i5 = (int)(GameConfig.scaleY * localResources.getDimension(R.dimen.progressbar_margintop));
      int i6 = 0;
      int i7 = 0;
      float f2 = GameConfig.scaleX;

      float f3 = localResources.getDimension(R.dimen.progressbar_marginleft) + 600.0F;
      localLayoutParams3.setMargins((int)(f3 * f2), i5, i6, i7);
      Logger.log("loginwait-->jiazai");
      // The drawables are taken from the view backgrounds here, and the pre-draw listeners
      // registered next receive the activity that holds these fields.
      this.loginAnimDrawable1 = ((AnimationDrawable)this.loginAnimImage1.getBackground());
      ViewTreeObserver.OnPreDrawListener localOnPreDrawListener1 = new StartAnimPreDrawListener(this);
      this.loginAnimImage1.getViewTreeObserver().addOnPreDrawListener(localOnPreDrawListener1);

      this.loginAnimDrawable2 = ((AnimationDrawable)this.loginAnimImage2.getBackground());
      ViewTreeObserver.OnPreDrawListener localOnPreDrawListener2 = new StartSecondAnimPreDrawListener(this);
      this.loginAnimImage2.getViewTreeObserver().addOnPreDrawListener(localOnPreDrawListener2);

      // Sound is set up only when no manager exists yet. Music follows GameFlags.isActive, effects
      // follow GameFlags.isReady, and the game track starts looping.
      if (this.soundManager == null)
      {
        this.soundManager = SoundManager.getInstance(this);
        this.soundManager.setMusicEnabled(GameFlags.isActive);
        this.soundManager.setEffectEnabled(GameFlags.isReady);

        this.soundManager.play(R.raw.game, true);
      }
      // All three threads start once the waiting screen, handler and sound are ready, so the
      // popups below are still being built while they run.
      new ResourceLoadThread(this).start();

      new LoginThread(this).start();

      this.networkWatchThread = new NetworkWatchThread(this);
      this.networkWatchThread.start();

      Resources localResources1 = getResources();
      this.zhanjiView = getLayoutInflater().inflate(R.layout.zhanjipop, null);
      // Popup sizes use a 1064x646 design size scaled by the same factors as the layouts. The
      // popup does not take focus and closes on an outside touch.
      this.zhanjiPopup = new PopupWindow(this.zhanjiView, (int)(1064.0F * GameConfig.scaleX), (int)(646.0F * GameConfig.scaleY));
      this.zhanjiPopup.setFocusable(false);
      this.zhanjiPopup.setOutsideTouchable(true);
      this.zhanjiPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));

      this.zhanjiScroll = ((ScrollView)this.zhanjiView.findViewById(R.id.scroll));
      RelativeLayout.LayoutParams localLayoutParams4 = (RelativeLayout.LayoutParams)this.zhanjiScroll.getLayoutParams();
      int i8 = (int)(GameConfig.scaleY * localResources1.getDimension(R.dimen.scroll_top));
      int i9 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.scroll_left));
      localLayoutParams4.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.scroll_width)));
      localLayoutParams4.height = ((int)(GameConfig.scaleY * localResources1.getDimension(R.dimen.scroll_height)));
      localLayoutParams4.setMargins(i9, i8, 0, 0);

      this.closeZhanjiButton = ((ImageButton)this.zhanjiView.findViewById(R.id.closezj));
      RelativeLayout.LayoutParams localLayoutParams5 = (RelativeLayout.LayoutParams)this.closeZhanjiButton.getLayoutParams();
      int i10 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.close_left));
      int i11 = (int)(GameConfig.scaleY * localResources1.getDimension(R.dimen.close_top));
      localLayoutParams5.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.close_width)));
      // The height is scaled by scaleX like the width, so the close button keeps its proportions.
      localLayoutParams5.height = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.close_height)));
      localLayoutParams5.setMargins(i10, i11, 0, 0);
      this.closeZhanjiButton.setOnClickListener(new DismissWindowDialogListener(this));

      this.firstHead = ((TextView)this.zhanjiView.findViewById(R.id.firstHead));
      RelativeLayout.LayoutParams localLayoutParams6 = (RelativeLayout.LayoutParams)this.firstHead.getLayoutParams();
      // The head and content rows share this top margin; the final rows use final_top instead.
      int i12 = (int)(GameConfig.scaleY * localResources1.getDimension(R.dimen.head_top));
      int i13 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.firstbg_left));
      // Heads one to three span 2 x (zhanjikuang_width + 10), while heads four and five use plain
      // zhanjikuang_width; the content rows swap the pattern, and every final row uses the plain
      // width.
      localLayoutParams6.width = ((int)(GameConfig.scaleX * 2.0F * (localResources1.getDimension(R.dimen.zhanjikuang_width) + 10.0F)));
      localLayoutParams6.setMargins(i13, i12, 0, 0);

      this.secondHead = ((TextView)this.zhanjiView.findViewById(R.id.secondHead));
      RelativeLayout.LayoutParams localLayoutParams7 = (RelativeLayout.LayoutParams)this.secondHead.getLayoutParams();
      int i14 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.secondbg_left));
      localLayoutParams7.width = ((int)(GameConfig.scaleX * 2.0F * (localResources1.getDimension(R.dimen.zhanjikuang_width) + 10.0F)));
      localLayoutParams7.setMargins(i14, i12, 0, 0);

      this.thirdHead = ((TextView)this.zhanjiView.findViewById(R.id.thirdHead));
      RelativeLayout.LayoutParams localLayoutParams8 = (RelativeLayout.LayoutParams)this.thirdHead.getLayoutParams();
      int i15 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.thirdbg_left));
      localLayoutParams8.width = ((int)(GameConfig.scaleX * 2.0F * (localResources1.getDimension(R.dimen.zhanjikuang_width) + 10.0F)));
      localLayoutParams8.setMargins(i15, i12, 0, 0);

      this.forthHead = ((TextView)this.zhanjiView.findViewById(R.id.forthHead));
      RelativeLayout.LayoutParams localLayoutParams9 = (RelativeLayout.LayoutParams)this.forthHead.getLayoutParams();
      int i16 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.forthbg_left));
      localLayoutParams9.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams9.setMargins(i16, i12, 0, 0);

      this.fifthHead = ((TextView)this.zhanjiView.findViewById(R.id.fifthHead));
      RelativeLayout.LayoutParams localLayoutParams10 = (RelativeLayout.LayoutParams)this.fifthHead.getLayoutParams();
      int i17 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.fifthbg_left));
      localLayoutParams10.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams10.setMargins(i17, i12, 0, 0);

      this.firstContent = ((TextView)this.zhanjiView.findViewById(R.id.firstContent));
      RelativeLayout.LayoutParams localLayoutParams11 = (RelativeLayout.LayoutParams)this.firstContent.getLayoutParams();
      int i18 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.firstbg_left));
      localLayoutParams11.width = ((int)(GameConfig.scaleX * 2.0F * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams11.setMargins(i18, i12, 0, 0);

      this.secondContent = ((TextView)this.zhanjiView.findViewById(R.id.secondContent));
      RelativeLayout.LayoutParams localLayoutParams12 = (RelativeLayout.LayoutParams)this.secondContent.getLayoutParams();
      int i19 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.secondbg_left));
      localLayoutParams12.width = ((int)(GameConfig.scaleX * 2.0F * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams12.setMargins(i19, i12, 0, 0);

      this.thirdContent = ((TextView)this.zhanjiView.findViewById(R.id.thirdContent));
      RelativeLayout.LayoutParams localLayoutParams13 = (RelativeLayout.LayoutParams)this.thirdContent.getLayoutParams();
      int i20 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.thirdbg_left));
      localLayoutParams13.width = ((int)(GameConfig.scaleX * 2.0F * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams13.setMargins(i20, i12, 0, 0);

      this.forthContent = ((TextView)this.zhanjiView.findViewById(R.id.forthContent));
      RelativeLayout.LayoutParams localLayoutParams14 = (RelativeLayout.LayoutParams)this.forthContent.getLayoutParams();
      int i21 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.forthbg_left));
      localLayoutParams14.width = ((int)(GameConfig.scaleX * 2.0F * (localResources1.getDimension(R.dimen.zhanjikuang_width) + 10.0F)));
      localLayoutParams14.setMargins(i21, i12, 0, 0);

      this.fifthContent = ((TextView)this.zhanjiView.findViewById(R.id.fifthContent));
      RelativeLayout.LayoutParams localLayoutParams15 = (RelativeLayout.LayoutParams)this.fifthContent.getLayoutParams();
      int i22 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.fifthbg_left));
      localLayoutParams15.width = ((int)(GameConfig.scaleX * 2.0F * (localResources1.getDimension(R.dimen.zhanjikuang_width) + 10.0F)));
      localLayoutParams15.setMargins(i22, i12, 0, 0);

      this.firstFinal = ((TextView)this.zhanjiView.findViewById(R.id.firstFinal));
      RelativeLayout.LayoutParams localLayoutParams16 = (RelativeLayout.LayoutParams)this.firstFinal.getLayoutParams();
      int i23 = (int)(GameConfig.scaleY * localResources1.getDimension(R.dimen.final_top));
      int i24 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.firstbg_left));
      localLayoutParams16.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams16.setMargins(i24, i23, 0, 0);

      this.secondFinal = ((TextView)this.zhanjiView.findViewById(R.id.secondFinal));
      RelativeLayout.LayoutParams localLayoutParams17 = (RelativeLayout.LayoutParams)this.secondFinal.getLayoutParams();
      int i25 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.secondbg_left));
      localLayoutParams17.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams17.setMargins(i25, i23, 0, 0);

      this.thirdFinal = ((TextView)this.zhanjiView.findViewById(R.id.thirdFinal));
      RelativeLayout.LayoutParams localLayoutParams18 = (RelativeLayout.LayoutParams)this.thirdFinal.getLayoutParams();
      int i26 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.thirdbg_left));
      localLayoutParams18.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams18.setMargins(i26, i23, 0, 0);

      this.forthFinal = ((TextView)this.zhanjiView.findViewById(R.id.forthFinal));
      RelativeLayout.LayoutParams localLayoutParams19 = (RelativeLayout.LayoutParams)this.forthFinal.getLayoutParams();
      int i27 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.forthbg_left));
      localLayoutParams19.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams19.setMargins(i27, i23, 0, 0);

      this.fifthFinal = ((TextView)this.zhanjiView.findViewById(R.id.fifthFinal));
      RelativeLayout.LayoutParams localLayoutParams20 = (RelativeLayout.LayoutParams)this.fifthFinal.getLayoutParams();
      int i28 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.fifthbg_left));
      localLayoutParams20.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.zhanjikuang_width)));
      localLayoutParams20.setMargins(i28, i23, 0, 0);

      this.detailMsgScroll = ((ScrollView)this.zhanjiView.findViewById(R.id.detailMsgScroll));
      RelativeLayout.LayoutParams localLayoutParams21 = (RelativeLayout.LayoutParams)this.detailMsgScroll.getLayoutParams();
      int i29 = (int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.firstbg_left));
      int i30 = (int)(GameConfig.scaleY * localResources1.getDimension(R.dimen.detailmsg_top));
      // The detail scroll sits at the first column's left edge with the full scroll width.
      localLayoutParams21.width = ((int)(GameConfig.scaleX * localResources1.getDimension(R.dimen.scroll_width)));
      float f4 = GameConfig.scaleY;
      localLayoutParams21.height = ((int)(localResources1.getDimension(R.dimen.detailmsg_height) * f4));
      localLayoutParams21.setMargins(i29, i30, 0, 0);

      this.settingView = getLayoutInflater().inflate(R.layout.setting_main, null);
      // Settings popup with a 720x405 design size. It does not take focus, and an outside touch
      // closes it.
      this.settingPopup = new PopupWindow(this.settingView, (int)(720.0F * GameConfig.scaleX), (int)(405.0F * GameConfig.scaleY));
      this.settingPopup.setFocusable(false);
      this.settingPopup.setOutsideTouchable(true);
      this.settingPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));

      this.volumeText = ((TextView)this.settingView.findViewById(R.id.volume));
      RelativeLayout.LayoutParams localLayoutParams22 = (RelativeLayout.LayoutParams)this.volumeText.getLayoutParams();
      // Only the top margin is scaled here; the left margin is kept as laid out.
      localLayoutParams22.setMargins(localLayoutParams22.leftMargin, (int)(localLayoutParams22.topMargin * GameConfig.scaleY), 0, 0);

      this.volumeSeekBar = ((SeekBar)this.settingView.findViewById(R.id.syssetting_seekbar_volume));

      this.bgMusicCheck = ((CheckBox)this.settingView.findViewById(R.id.syssetting_cb_bgmusic));

      RelativeLayout.LayoutParams localLayoutParams23 = (RelativeLayout.LayoutParams)this.bgMusicCheck.getLayoutParams();
      // Only the left margin is scaled here, the opposite of the volume label.
      localLayoutParams23.setMargins((int)(localLayoutParams23.leftMargin * GameConfig.scaleX), localLayoutParams23.topMargin, 0, 0);

      this.bgEffectCheck = ((CheckBox)this.settingView.findViewById(R.id.syssetting_cb_bgeffect));
      // The controls start from the current sound state, so the popup reflects what the sound
      // manager was given above.
      this.volumeSeekBar.setProgress(this.soundManager.getVolume());
      this.bgMusicCheck.setChecked(GameFlags.isActive);
      this.bgEffectCheck.setChecked(GameFlags.isReady);
      this.volumeSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));

      this.bgMusicCheck.setOnCheckedChangeListener(new MusicToggleListener(this));

      this.bgEffectCheck.setOnCheckedChangeListener(new SoundToggleListener(this));

      // Each popup singleton goes through getInstance, release and getInstance again, so the
      // instance used afterwards was obtained after the release.
      CigarettePanel.getInstance(this, messageHandler);
      CigarettePanel.release();
      CigarettePanel.getInstance(this, messageHandler);
      // MatchView is fetched three times with the same arguments and never released in between.
      MatchView.getInstance(this, messageHandler);
      MatchView.getInstance(this, messageHandler);
      MatchView.getInstance(this, messageHandler);
      PackDialog.getInstance(this);
      PackDialog.releaseInstance();
      // The pack, chat-dialog and prize-help popups all take focus, close on outside touch and get
      // an empty BitmapDrawable background.
      PackDialog.getInstance(this).getPopupWindow().setFocusable(true);
      PackDialog.getInstance(this).getPopupWindow().setOutsideTouchable(true);
      PackDialog.getInstance(this).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
      ChatDialogManager.getInstance(this);
      ChatDialogManager.release();
      ChatDialogManager.getInstance(this).getPopupWindow().setFocusable(true);
      ChatDialogManager.getInstance(this).getPopupWindow().setOutsideTouchable(true);
      ChatDialogManager.getInstance(this).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));

      PrizeHelpPopup.getInstance(this);
      PrizeHelpPopup.release();
      PrizeHelpPopup.getInstance(this).getPopupWindow().setFocusable(true);
      PrizeHelpPopup.getInstance(this).getPopupWindow().setOutsideTouchable(true);
      PrizeHelpPopup.getInstance(this).getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
      Logger.log("MatchPricePool Init");
      MatchPricePool.getInstance(this);
      this.chatView = new ChatView(this, messageHandler);
      this.chatView.getPopupWindow().setFocusable(true);
      this.chatView.getPopupWindow().setOutsideTouchable(true);
      this.chatView.getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
      // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the chat popup opens without the soft keyboard.
      this.chatView.getPopupWindow().setInputMethodMode(2);
      this.tuiguangView = getLayoutInflater().inflate(R.layout.tuiguang_main, null);
      // Unlike the other popups, this one takes focus and ignores outside touches, so only its
      // close button or onTouchEvent closes it.
      this.tuiguangPopup = new PopupWindow(this.tuiguangView, (int)(846.0F * GameConfig.scaleX), (int)(555.0F * GameConfig.scaleY));
      this.tuiguangPopup.setFocusable(true);
      this.tuiguangPopup.setOutsideTouchable(false);
      this.tuiguangPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));

      this.twoCodeImage = ((ImageView)this.tuiguangView.findViewById(R.id.tuiguang_twoCode));
      RelativeLayout.LayoutParams localLayoutParams24 = (RelativeLayout.LayoutParams)this.twoCodeImage.getLayoutParams();
      localLayoutParams24.width = ((int)(GameConfig.scaleX * getResources().getDimension(R.dimen.tuiguang_twocode_width)));
      localLayoutParams24.height = ((int)(GameConfig.scaleY * getResources().getDimension(R.dimen.tuiguang_twocode_height)));
      localLayoutParams24.setMargins((int)(GameConfig.scaleX * getResources().getDimension(R.dimen.tuiguang_twocode_left)), (int)(GameConfig.scaleY * getResources().getDimension(R.dimen.tuiguang_twocode_top)), 0, 0);

      this.tuiguangInfoButton = ((ImageButton)this.tuiguangView.findViewById(R.id.tuiguang_info));
      RelativeLayout.LayoutParams localLayoutParams25 = (RelativeLayout.LayoutParams)this.tuiguangInfoButton.getLayoutParams();
      localLayoutParams25.width = ((int)(GameConfig.scaleX * getResources().getDimension(R.dimen.extendinfo_button_width)));
      localLayoutParams25.height = ((int)(GameConfig.scaleY * getResources().getDimension(R.dimen.extendinfo_button_height)));
      localLayoutParams25.setMargins((int)(GameConfig.scaleX * getResources().getDimension(R.dimen.extendinfo_button_left)), (int)(GameConfig.scaleY * getResources().getDimension(R.dimen.extendinfo_button_top)), 0, 0);
      this.tuiguangInfoButton.setOnClickListener(new ShareSmsClickListener(this));

      this.tuiguangCloseButton = ((ImageButton)this.tuiguangView.findViewById(R.id.tuiguang_close));
      RelativeLayout.LayoutParams localLayoutParams26 = (RelativeLayout.LayoutParams)this.tuiguangCloseButton.getLayoutParams();
      localLayoutParams26.width = ((int)(GameConfig.scaleX * getResources().getDimension(R.dimen.extendclose_button_width)));
      localLayoutParams26.height = ((int)(GameConfig.scaleY * getResources().getDimension(R.dimen.extendclose_button_height)));
      localLayoutParams26.setMargins((int)(GameConfig.scaleX * getResources().getDimension(R.dimen.extendclose_button_left)), (int)(GameConfig.scaleY * getResources().getDimension(R.dimen.extendclose_button_top)), 0, 0);
      this.tuiguangCloseButton.setOnClickListener(new DismissAdDialogListener(this));
    }
    catch (Exception localException)
    {
      Logger.log("Exception in phonemajiong onCreate");
    }
  }

  /**
   * The menu key (82) toggles the settings popup. The back key (4) asks for confirmation depending
   * on state, and other keys go to the default handling. Menu and back are consumed even when
   * nothing is shown, for example in a state other than 50 or 60.
   */
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    try
    {
      if (82 == paramInt)
      {
        if (this.settingPopup != null)
        {
          if (!this.settingPopup.isShowing())
          {
            Logger.log("声音设置！");
            this.settingPopup.showAtLocation(this.settingView, 17, 0, 0);
          }
          else
          {
            this.settingPopup.dismiss();
          }
        }
      }
      else if (paramInt == 4)
      {
        if (50 == this.clientState)
        {
          // A logged-in try account is offered the chance to change its nickname and password
          // before leaving.
          if (('1' == this.tryAccountFlag) && (this.resultMessage != null) && (1 == this.resultMessage.seat3))
          {
            new AlertDialog.Builder(this).setTitle("退出提示").setMessage("是否修改个性昵称和密码?").setNegativeButton("退出", new ExitAppDialogListener(this)).setPositiveButton("修改", new ReturnToHallDialogListener(this)).show();
          }
          else
          {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出游戏？").setNegativeButton("取消", new NoOpDialogListenerA(this)).setPositiveButton("确认", new ExitAppConfirmListener(this)).show();
          }
        }
        else if (60 == this.clientState)
        {
          // Back first closes the settings popup, then the result popup, and only then asks about
          // leaving the table.
          if ((this.settingPopup != null) && (this.settingPopup.isShowing()))
          {
            this.settingPopup.dismiss();
          }
          else if ((this.zhanjiPopup != null) && (this.zhanjiPopup.isShowing()))
          {
            this.zhanjiPopup.dismiss();
          }
          else if (this.gameView.game.deskInfo.gameRunning)
          {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("您正在游戏中,退出会扣除金币,确定要退出？").setNegativeButton("取消", new NoOpDialogListenerE(this)).setPositiveButton("确认", new QuitGameToHallListenerC(this)).show();
          }
          else
          {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出游戏到大厅？").setNegativeButton("取消", new NoOpDialogListenerD(this)).setPositiveButton("确认", new QuitGameToHallListenerD(this)).show();
          }
        }
      }
      else
      {
        return super.onKeyDown(paramInt, paramKeyEvent);
      }
      return true;
    }
    catch (Exception localException)
    {
      Logger.log("PhoneMajiongActivity onKeyDown err:" + localException.toString());
    }
    // Reached only after an exception, which falls back to the default key handling.
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Background music pauses whenever the activity pauses.
    onPausedChanged(true);
    System.out.println("onPause....................");
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    // Music resumes from onRestart, not onResume, so the first start after onCreate leaves it
    // alone.
    onPausedChanged(false);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // A progress dialog still open on return is cancelled, dismissed and dropped.
    if (this.progressDialog != null)
    {
      this.progressDialog.cancel();
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Any touch that reaches the activity closes the promotion and result popups before the
    // default handling runs.
    if (this.tuiguangPopup != null)
    {
      this.tuiguangPopup.dismiss();
    }
    if (this.zhanjiPopup != null)
    {
      this.zhanjiPopup.dismiss();
    }
    return super.onTouchEvent(paramMotionEvent);
  }

  @Override
  public void onTextLines(StringBuffer[] paramArrayOfStringBuffer, int paramInt)
  {
    // Type 1 stores the lines for showResultPopup and posts 202, type 2 only posts 208, and other
    // types are ignored.
    if (paramInt == 1)
    {
      this.resultStrings = paramArrayOfStringBuffer;
      messageHandler.sendEmptyMessage(202);
    }
    else if (paramInt == 2)
    {
      messageHandler.sendEmptyMessage(208);
    }
  }

  @Override
  public void showNotification(String paramString)
  {
    // Adds the text to the chat record without opening the popup.
    this.chatView.appendRecord(paramString);
  }

  @Override
  public void onPausedChanged(boolean paramBoolean)
  {
    // Acts only while music is enabled; true pauses the background track and false resumes it.
    if ((this.soundManager != null) && (GameFlags.isActive))
      if (paramBoolean)
        this.soundManager.pauseBackground();
      else
        this.soundManager.resumeBackground();
  }

  @Override
  public void sendPacket(byte[] paramArrayOfByte)
  {
    // Every outgoing game frame uses the same enqueue-and-retry path as the heartbeat.
    Logger.log("add msg to send");
    sendPacket2(paramArrayOfByte);
  }

  @Override
  public void onPlayerAction(short paramShort)
  {
    Logger.log("PlayGameSound  hall000 rid =   " + paramShort);
    // The id is passed straight to playEffect; nothing plays once releaseAndFinish has dropped the
    // manager.
    if (this.soundManager != null)
    {
      Logger.log("PlayGameSound  hall rid =   " + paramShort);
      this.soundManager.playEffect(paramShort);
    }
  }

  @Override
  public void onScoreEvent(short paramShort, long paramLong1, long paramLong2)
  {
    Message localMessage = new Message();
    localMessage.what = 600;
    // Packs price, count and coin into one space-separated string, so (5, 3, 15) is posted as "5 3
    // 15" under what 600.
    localMessage.obj = (paramShort + " " + paramLong1 + " " + paramLong2);
    messageHandler.sendMessage(localMessage);
    Logger.log("香烟   金币  = " + paramLong2 + "数量 = " + paramLong1 + "单价 = " + paramShort);
  }

  /**
   * Reads room records from command 836 and adds the ones with new names to messageBuffer. It
   * cancels the countdown first, even when the game id check then rejects the packet.
   */
  private void dealRoomInfoMsg(Packet paramPacket)
  {
    Logger.log("in DealRoomInfoMsg!");

    if (this.countdownTimer != null)
    {
      this.countdownTimer.cancelTask();
      this.countdownTimer.timeoutValue = 0;
    }

    // valueA is the room count in this packet, valueB the game id and num the continuation flag.
    short s1 = (short)paramPacket.valueA;
    short s2 = (short)paramPacket.valueB;
    short s3 = (short)paramPacket.num;
    Logger.log("roomNum = " + s1 + "gameId = " + s2 + "valueB = " + paramPacket.valueB + "num = " + s3);
    // Only game id 64 is accepted, the value the login handler puts in gameInfo; any other id is
    // logged and nothing is stored.
    if (64 == s2)
    {
      // This loop only logs the rooms already held.
      if (this.messageBuffer.items != null)
      {
        for (byte b = 0; b < this.messageBuffer.items.size(); b = (byte)(b + 1))
        {
          PlayerInfo localPlayerInfo1 = (PlayerInfo)this.messageBuffer.items.get(b);
          Logger.log("i = " + b + " roomInfo = " + localPlayerInfo1.name);
        }
      }
      for (short s4 = 0; s4 < s1; s4 = (short)(s4 + 1))
      {
        PlayerInfo localPlayerInfo2 = new PlayerInfo();
        // Records are 28 bytes long: a 16-byte name, then seatNo, chips and rank as ints at 16, 20
        // and 24. The third room (index 2) starts at 56, so its fields are at 56, 72, 76 and 80.
        localPlayerInfo2.name = BitmapLoader.readString(paramPacket.data, s4 * 28 + 0, 16);
        Logger.log("roomName = " + localPlayerInfo2.name);
        localPlayerInfo2.seatNo = BitmapLoader.readInt(paramPacket.data, s4 * 28 + 16);
        localPlayerInfo2.chips = BitmapLoader.readInt(paramPacket.data, s4 * 28 + 20);
        localPlayerInfo2.rank = BitmapLoader.readInt(paramPacket.data, s4 * 28 + 24);
        // A record is added only if no stored room has the same name, so rooms sent again keep
        // their first values; count rises with each add.
        if (this.messageBuffer.items.size() > 0)
        {
          byte b;
          for (b = 0; (b < this.messageBuffer.items.size()) && (((PlayerInfo)this.messageBuffer.items.get(b)).name.compareTo(localPlayerInfo2.name) != 0); b = (byte)(b + 1));
          if (b == this.messageBuffer.items.size())
          {
            this.messageBuffer.items.add(localPlayerInfo2);
            this.messageBuffer.count++;
          }
        }
        else
        {
          this.messageBuffer.items.add(localPlayerInfo2);
          this.messageBuffer.count++;
        }
      }
      // num 0 marks the last packet of the list, and only then is 130 posted to refresh the grid,
      // provided the adapter exists.
      if ((this.roomAdapter != null) && (s3 == 0))
      {
        messageHandler.sendEmptyMessage(130);
      }
      this.roomInfoReceived = true;
      return;
    }
    Logger.log("err gameid");
  }

  /**
   * Any dialog already shown is cancelled and replaced, so at most one progress dialog is tracked.
   * Touching outside does not close it.
   */
  void showProgressDialog(String paramString)
  {
    if (this.progressDialog != null)
    {
      this.progressDialog.cancel();
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setMessage(paramString);
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.show();
  }

  /**
   * Silently drops the frame when there is no client. If enqueue refuses it, the calling thread
   * sleeps one second and tries once more; the second result is ignored, so a frame refused twice
   * is lost.
   */
  private void sendPacket2(byte[] paramArrayOfByte)
  {
    if (this.networkClient == null)
      return;
    if (!this.networkClient.enqueue(paramArrayOfByte))
    {
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      this.networkClient.enqueue(paramArrayOfByte);
    }
  }
}
