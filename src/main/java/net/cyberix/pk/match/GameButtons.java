/*
 * Holds the in-game buttons (a money box, a match sign-up button and a big-prize button) plus a
 * chat bubble, as one shared object that getInstance creates lazily. The constructor loads the
 * bitmaps and fills the buttons list. onTouch hit-tests the visible entries of that list, moves
 * the touched one to its selected frame and records its type in selectedIndex. notifySelected
 * later hands that value to the listener given to setListener. drawBigPrize and drawMoneyBox paint
 * only while showBoxes is set, drawMatchButton only while showMatchButton is set, and reset
 * recycles everything and clears the shared instance so the next getInstance builds a fresh
 * object.
 */
package net.cyberix.pk.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.draw.CountdownAnimation;
import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.draw.Sprite;
import net.cyberix.pk.mahjong.BitmapAssets;
import net.cyberix.pk.mahjong.Placeholder;
import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.overlay.AnimationButton;
import net.cyberix.pk.overlay.AnimationButtonManager;
import net.cyberix.pk.overlay.SpriteBase;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 游戏体内部的所有按钮
 * 
 */
public final class GameButtons {
	/** 点击回应监听器 */
	public ButtonListener listener;

	/** context对象 */
	public Context context;
	public Placeholder host;
	public BitmapAssets gameState;
	public LayoutMetrics table;
	/** 资源对象 */
	private Resources resources;

	/** 所有按钮的集合 */
	public List buttons;

	/** 聊天文字气泡 */
	public Sprite chatBubble;
	/** 大奖按钮 */
	public SpriteBase bigPrizeButton;
	/** 钱袋按钮 */
	public SpriteBase moneyBox;
	/** 比赛按钮 */
	public AnimationButton matchButton;

	/** 单例对象 */
	private static GameButtons instance = null;

	public byte state = 0;

	public boolean refreshing = false;

	/** 是否显示大奖和钱袋按钮 */
	public boolean showBoxes = false;
	/** 是否显示比赛按钮 */
	public boolean showMatchButton = false;

	public CountdownAnimation session;
	/** 当前选中的按钮类型 */
	public short selectedIndex = -1;
	public long timestamp;
	public String toastText = null;
	public boolean active = true;
	public boolean enabled = false;

	/** 获取实例 */
	public static synchronized GameButtons getInstance(Context ctx,
			LayoutMetrics tbl, Placeholder hst, BitmapAssets gst) {
		// Arguments are used only on the first call. Later calls return the existing object
		// unchanged until reset() clears it.
		if (instance == null)
			instance = new GameButtons(ctx, tbl, hst, gst);
		return instance;
	}

	private GameButtons(Context ctx, LayoutMetrics tbl, Placeholder hst,
			BitmapAssets gst) {
		super();
		this.context = ctx;
		// The context must be non-null here, since getResources is called on it immediately.
		this.resources = context.getResources();
		this.table = tbl;
		this.host = hst;
		this.gameState = gst;
		if (buttons == null) {
			buttons = new ArrayList(2);
		}

		// 聊天气泡

		if (chatBubble == null) {
			// The bubble starts at the origin; drawChatToast places its text relative to the
			// bubble's x and y, so moving the bubble moves the text with it.
			chatBubble = new Sprite((short) 0, (short) 0, 0);
		}
		chatBubble.resId = R.drawable.chatkuang;

		// 大奖和钱袋

		final Resources res = context.getResources();
		// The same bitmap is passed for all three frames, so the money box looks the same whether
		// it is normal, selected or disabled.
		Bitmap frame = BitmapLoader.load(res, R.drawable.desk_cigarette);
		// Type 19 is the value onTouch copies into selectedIndex when this box is selected.
		moneyBox = new SpriteBase(1100.0F, 172.0F, (short) 19,
				false, frame, frame, frame);
		// The list order is moneyBox, matchButton, bigPrizeButton. onTouch clears the other
		// selections when a button is touched.
		buttons.add(moneyBox);

		// Both matchButton bitmaps are loaded with the extra arguments 118 and 54.
		Bitmap n_b = BitmapLoader.load(res, R.drawable.sign_up_normal, 118, 54);
		Bitmap p_b = BitmapLoader.load(res, R.drawable.sign_up_press, 118, 54);
		// The pressed bitmap is passed twice, so the second and third frames of the match button
		// share one image.
		matchButton = new AnimationButton(n_b, p_b, p_b);
		matchButton.addTexts(GameConfig.labels);
		// The match button is also handed to the AnimationButtonManager singleton, so that manager
		// and this object work on the same button instance.
		AnimationButtonManager.getInstance().setButton(matchButton);
		buttons.add(matchButton);

		Bitmap frame1 = BitmapLoader.load(res, R.drawable.bigprize_normal);
		Bitmap frame2 = BitmapLoader.load(res, R.drawable.bigprize_press);
		// Type 21 is the selectedIndex value reported when the big-prize button is selected.
		bigPrizeButton = new SpriteBase(1200.0F, 172.0F, (short) 21,
				false, frame1, frame2, frame2);
		buttons.add(bigPrizeButton);

		// onTouch checks isVisible, not showBoxes or showMatchButton, so all three buttons can be
		// selected by touch even while their draw methods paint nothing.
		moneyBox.setVisible(true);
		matchButton.setVisible(true);
		bigPrizeButton.setVisible(true);

	}

	/** 释放资源 */
	public final void reset() {
		if (chatBubble != null) {
			// The resource id is zeroed before the reference is dropped, so any other holder of
			// this Sprite no longer has an image to draw.
			chatBubble.resId = 0;
			chatBubble = null;
		}
		if (moneyBox != null) {
			moneyBox.recycleFrames();
			moneyBox = null;
		}
		if (matchButton != null) {
			matchButton.recycleFrames();
			matchButton = null;
		}
		if (bigPrizeButton != null) {
			bigPrizeButton.recycleFrames();
			bigPrizeButton = null;
		}
		if (buttons != null) {
			buttons.clear();
			buttons = null;
		}
		if (session != null) {
			session.release();
			session = null;
		}
		// Clearing the shared instance is what lets the next getInstance call run the constructor
		// again with new arguments.
		if (GameButtons.instance != null)
			GameButtons.instance = null;
	}

	/** 画大奖按钮 */
	public final void drawBigPrize(Canvas canvas) {
		try {
			if (showBoxes) {
				if (bigPrizeButton != null) {
					canvas.drawBitmap(bigPrizeButton.getCurrentFrame(),
							bigPrizeButton.getX(), bigPrizeButton.getY(), null);
				}
				// A new Paint is built on every call, and the label is drawn at offset (4, 33)
				// from the button's top-left corner.
				final Paint paint = new Paint();
				paint.setTextSize(28);
				paint.setColor(Color.YELLOW);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setFakeBoldText(true);

				canvas.drawText("大 奖", bigPrizeButton.getX() + 4,
						bigPrizeButton.getY() + 33, paint);
			}
		} catch (final Exception err) {
			Logger.log("Exception in DrawBigPrizeButton err:" + err.toString());
		}
	}

	/** 画聊天气泡字样 */
	public final void drawChatToast(Canvas canvas, String str) {
		try {
			final Paint paint = new Paint();
			paint.setTextSize(34);
			paint.setColor(Color.BLACK);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);

			if (chatBubble != null)
				chatBubble.draw(canvas);
			if (str != null) {
				// Text is split into 12-character lines, with at most two lines. For 8 characters
				// there is one line at y + 55. For 20 characters, 0–12 is drawn at y + 50 and
				// 12–20 at y + 85. For 30 characters, the second line is characters 12–24 followed
				// by "...".
				if (str.length() > 12) {
					canvas.drawText(str.substring(0, 12), chatBubble.x + 10,
							chatBubble.y + 50, paint);
					if (str.length() > 12 && str.length() <= 24) {
						canvas.drawText(
								str.substring(12, str.length()),
								chatBubble.x + 10, chatBubble.y + 85, paint);
					} else if (str.length() > 24)
						canvas.drawText(str.substring(12, 24) + "...",
								chatBubble.x + 10, chatBubble.y + 85, paint);
				} else
					canvas.drawText(str, chatBubble.x + 10, chatBubble.y + 55,
							paint);
			}

		} catch (final Exception err) {
			Logger.log("Exception in drawChatToast err:" + err.toString());
		}
	}

	/** 画钱袋上的数字信息 */
	public final void drawMoneyBox(Canvas canvas, short number) {
		try {
			if (showBoxes) {
				if (moneyBox != null) {
					canvas.drawBitmap(moneyBox.getCurrentFrame(),
							moneyBox.getX(), moneyBox.getY(), null);
				}
				// A negative number draws only the bag, with no figure on it.
				if (number >= 0) {
					final Paint paint = new Paint();
					paint.setTextSize(24);
					paint.setColor(Color.YELLOW);
					paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					// For example, 1500 is shown as "999+" at x + 7, while 42 is shown as "42" at
					// x + 10.
					if (number > 999)
						canvas.drawText("999+", moneyBox.getX() + 7,
								moneyBox.getY() + 80, paint);
					else
						canvas.drawText(number + "", moneyBox.getX() + 10,
								moneyBox.getY() + 80, paint);
				}
			}

		} catch (final Exception err) {
			Logger.log("Exception in DrawMoneyBox err:" + err.toString());
		}
	}

	/** 设置按钮监听器 */
	public final void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	/** 触摸事件；帧序号 0 为普通，1 为选中，2 为禁用 */
	public final boolean onTouch(float x, float y) {
		// This fails once reset() has run, since buttons is null then. Every entry must be a
		// SpriteBase.
		final short count = (short) buttons.size();
		// Buttons are tested in list order, and the first visible hit that is in the normal or
		// disabled frame ends the search.
		for (short i = 0; i < count; i++) {
			final SpriteBase button = (SpriteBase) buttons.get(i);
			if (button.isVisible()) {
				if (BitmapLoader.hitTest(button.getX(), button.getY(),
						button.getWidth(), button.getHeight(), x, y)) {
					// A disabled button (frame 2) absorbs the touch without changing any
					// selection.
					if (2 == button.getFrameIndex())
						return true;
					// Only a button in the normal frame becomes selected. Hitting an already
					// selected button (frame 1) changes nothing, and the loop goes on to later
					// buttons.
					if (button.getFrameIndex() == 0) {
						// Every other button goes from selected back to normal. The pass skips
						// disabled ones and the touched one at index i.
						for (int j = 0; j < count; j++) {
							if (2 != ((SpriteBase) buttons.get(j))
									.getFrameIndex()) {
								if (j == i)
									continue;
								if (1 == ((SpriteBase) buttons
										.get(j)).getFrameIndex()) {
									((SpriteBase) buttons.get(j))
											.setFrameIndex((byte) 0);
								}
							}
						}
						// selectedIndex holds the button's type (19 or 21 for the two SpriteBase
						// buttons built here), not its position in the list.
						selectedIndex = ((SpriteBase) buttons.get(i)).getType();
						button.setFrameIndex((byte) 1);
						return true;
					}
				}
			}
		}
		// The method returns true whether or not any button was hit, so callers cannot use the
		// result to tell a miss from a selection.
		return true;
	}

	/** 通知按钮选择改变 */
	public final void notifySelected() {
		// setListener must have been called first. The value sent is -1 until a touch has selected
		// a button, and it is not cleared after being sent.
		listener.onSelect(selectedIndex);
	}

	/** 画比赛按钮 */
	public final void drawMatchButton(Canvas canvas) {
		try {
			if (matchButton != null) {
				if (showMatchButton)
					matchButton.draw(canvas);
			}
		} catch (final Exception err) {
			Logger.log("Exception in DrawMatchButton err:" + err.toString());
		}
	}
}
