/*
 * Keeps the per-match betting and purchase state in one shared instance, backed by a preference
 * store keyed by player name, game type and counter. setDefaultCount saves a positive stake to
 * that store. refresh(BitmapAssets, GameViewCallback) reads the stake back, reports a status to
 * the view and, when the player's goods cover it, sends a type-3 packet and locks until refresh()
 * unlocks. Purchases go through buyCigarettes(), which queues the amount once stopAnimation() has
 * blocked buying; showResult() then sends a type-2 packet if coins allow and reopens buying.
 * reset() clears per-match values; clear() also nulls the maps and the instance.
 */
package net.cyberix.pk.match;

import android.content.Context;

import java.util.HashMap;

import net.cyberix.pk.mahjong.BitmapAssets;
import net.cyberix.pk.mahjong.GameViewCallback;
import net.cyberix.pk.prefs.PreferenceHelper;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * Process-wide holder of the match buy and bet state. Callers share one instance until clear()
 * drops it.
 */
public final class MatchPricePool {
	/**
	 * Created lazily by getInstance and set back to null by clear(), so the next getInstance
	 * builds a fresh object with a new preference store.
	 */
	private static MatchPricePool instance = null;
	private String tip = "";
	private String extraText = "";
	private String extraInfo = "";
	private String extraNote = "";
	/**
	 * Read by isPreBetRequired. It becomes false when a stake is saved, when a stored stake is 0
	 * or less, or on clearResult, and true when a positive stake is loaded; clear() restores true
	 * but reset() leaves it.
	 */
	private boolean bet = true;
	private boolean canBuy = true;
	private long buyAmount = 0L;
	/**
	 * buyPending and buyAmount hold a purchase queued while buying is blocked; showResult()
	 * consumes them.
	 */
	private boolean buyPending = false;
	private String extraTag = "";
	private long extraValue = 0L;
	/**
	 * Set once refresh(BitmapAssets, GameViewCallback) has sent the full stake; refresh(), reset()
	 * and clear() release it.
	 */
	private boolean betLocked = false;
	/**
	 * Stays -1 until setUserLevel, then is 0 or 1; used as the key in getBetThreshold.
	 */
	private int roomId = -1;
	private long myCoin = 0L;
	private long coinSnapshot = 0L;
	/**
	 * Price per item in showResult's coin check; reset() and clear() return it to 0.
	 */
	private long unitPrice = 0L;
	private PreferenceHelper iniStore = null;
	/**
	 * Stake per round, 1 by default; refresh(BitmapAssets, GameViewCallback) may raise it from the
	 * stored value.
	 */
	private int betAmount = 1;
	/**
	 * Room id to Integer threshold, filled by addRoomChip.
	 */
	private HashMap roomLimitedPrices = new HashMap();
	/**
	 * Player name to Long coin change, filled by showAmountMessage.
	 */
	private HashMap otherCoins = new HashMap();

	private MatchPricePool(Context paramContext) {
		this.iniStore = new PreferenceHelper(paramContext);
	}

	/**
	 * Only the first caller's Context reaches the preference store; later contexts are ignored
	 * until clear() clears the instance.
	 */
	public static synchronized MatchPricePool getInstance(Context paramContext) {
		if (instance == null)
			instance = new MatchPricePool(paramContext);
		return instance;
	}

	/**
	 * Returns 0 for an unknown name. After clear() the map is null, so the lookup throws, is
	 * logged, and still returns 0.
	 */
	public final long getPlayerCoinChange(String paramString) {
		try {
			if (this.otherCoins.containsKey(paramString)) {
				long l = ((Long) this.otherCoins.get(paramString)).longValue();
				return l;
			}
		} catch (Exception localException) {
			Logger.log("MatchPricePool getOtherCoin Err:"
					+ localException.toString());
		}
		return 0L;
	}

	/**
	 * Clears per-match state but keeps the maps and the bet flag; clear() is the variant that
	 * also drops the instance.
	 */
	public final void reset() {
		try {
			if (this.roomLimitedPrices != null)
				this.roomLimitedPrices.clear();
			if (this.otherCoins != null)
				this.otherCoins.clear();
			this.canBuy = true;
			this.buyPending = false;
			this.buyAmount = 0L;
			this.betLocked = false;
			this.roomId = -1;
			this.myCoin = 0L;
			this.coinSnapshot = 0L;
			this.unitPrice = 0L;
			this.betAmount = 1;
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool Init() Err:"
					+ localException.toString());
		}
	}

	/**
	 * For example 1 stays 1, while 3 or -1 both become 0.
	 */
	public final void setUserLevel(int paramInt) {
		try {
			// Only room 1 is kept; every other id maps to 0.
			this.roomId = paramInt != 1 ? 0 : paramInt;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool setRoomId Err:"
					+ localException.toString());
		}
	}

	public final void addRoomChip(int paramInt1, int paramInt2) {
		try {
			// The first price recorded for a room wins and later duplicates are ignored. Keys are
			// boxed Integers, matching the roomId lookup in getBetThreshold().
			if (!this.roomLimitedPrices.containsKey(paramInt1))
				this.roomLimitedPrices.put(paramInt1, paramInt2);
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool AddRoomLimitedPrice Err:"
					+ localException.toString());
		}
	}

	/**
	 * The stored value is what getBonusAmount returns.
	 */
	public final void setChange(long paramLong) {
		try {
			this.myCoin = paramLong;
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool setMyCoin Err:"
					+ localException.toString());
		}
	}

	/**
	 * Amounts of 0 or less are ignored and leave both the store and the bet flag untouched. For
	 * example, name "A", type 2, counter 5 and amount 30 save "30" under "A 2 5" in "userinfo".
	 */
	public final void setDefaultCount(String paramString, long paramLong) {
		if (paramLong > 0L) {
			try {
				// Key is "<name> <type> <counter>", the same format refresh(BitmapAssets,
				// GameViewCallback) reads back.
				String str1 = paramString + " " + GameConfig.type + " "
						+ GameConfig.counter;
				String str2 = Long.toString(paramLong);
				Logger.log("MatchPricePool setIniFile key = " + str1
						+ " value = " + str2);
				this.iniStore.saveString(str1, str2, "userinfo");
				// A saved stake means isPreBetRequired reports false afterwards.
				this.bet = false;
			} catch (Exception localException) {
				Logger.log("Exception MatchPricePool setIniFile Err: "
						+ localException.toString());
			}
		}
	}

	/**
	 * If an exception is thrown before the final two assignments, such as on a null
	 * paramBitmapAssets, buying stays blocked and the queued amount stays pending.
	 */
	public final void showResult(GameViewCallback paramGameViewCallback,
			BitmapAssets paramBitmapAssets) {
		try {
			// Acts only on a purchase queued by buyCigarettes() while stopAnimation() had blocked
			// buying.
			if ((!this.canBuy) && (this.buyPending)
					&& (paramGameViewCallback != null)) {
				// Example: coin 100, buyAmount 3 and unitPrice 10 give 100 - 30 = 70, which is
				// more than 10, so the packet is sent; with coin 35 the rest is 5 and the message
				// is shown instead.
				if (paramBitmapAssets.players[0].coin - this.buyAmount
						* this.unitPrice > this.unitPrice) {
					PacketBuilder.getInstance();
					// The long amount is cast to int for the packet body, so values outside the
					// int range are truncated.
					int i = (int) this.buyAmount;
					byte[] arrayOfByte = PacketBuilder.buildTypedPacket(
							(byte) 2, i);
					paramGameViewCallback.applyPacket(arrayOfByte);
				} else {
					SystemMessage.getInstance().showMessage("金币不够,购买香烟失败");
				}
				// Both branches end by putting the current system message text into the title.
				paramGameViewCallback.setTitle("系统聊天内容："
						+ SystemMessage.getInstance().getText());
			}
			// These run even when nothing was queued, so any call reopens buying.
			this.buyPending = false;
			this.canBuy = true;
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool sendBuy Err:"
					+ localException.toString());
		}
	}

	/**
	 * Integer.parseInt throws on a non-numeric stored value or on one outside the int range; the
	 * catch logs it, and betAmount stays 1 with no further view updates.
	 */
	public final void refresh(BitmapAssets paramBitmapAssets,
			GameViewCallback paramGameViewCallback) {
		try {
			// Reset before the lock check, so even a locked or callback-less call returns the
			// stake to 1.
			this.betAmount = 1;
			// Runs at most once per lock; refresh() allows another run.
			if ((!this.betLocked) && (paramGameViewCallback != null)) {
				if (this.iniStore != null) {
					String str1 = paramBitmapAssets.players[0].name;
					String str2 = str1 + " " + GameConfig.type + " "
							+ GameConfig.counter;
					String str3 = this.iniStore.loadString(str2, "userinfo");
					if (str3 != null) {
						Logger.log("MatchPricePool InitIniFile name = " + str2
								+ " moneny = " + str3);
						int i = Integer.parseInt(str3);
						// Status 2 is sent to view slot 800/7 for a stake of 0 or less, and status
						// 1 for a positive stake or a missing key.
						if (i <= 0) {
							this.betAmount = 1;
							this.bet = false;
							paramGameViewCallback.updateValue(800, 7,
									Byte.valueOf((byte) 2));
						} else {
							this.betAmount = i;
							this.bet = true;
							paramGameViewCallback.updateValue(800, 7,
									Byte.valueOf((byte) 1));
						}
					} else {
						paramGameViewCallback.updateValue(800, 7,
								Byte.valueOf((byte) 1));
					}
					// Good count at least betAmount and above 0 sends the full stake and locks. A
					// count between 0 and betAmount sends a stake of 1 and stays unlocked. A count
					// of 0 or less sends nothing. Example: stored 5 with 3 goods sends 1, while
					// with 8 goods it sends 5.
					long l1 = MatchGoodOperator.getInstance().getMyGoodNum();
					if ((l1 <= 0L) || (l1 < this.betAmount)) {
						if (l1 > 0L) {
							PacketBuilder.getInstance();
							byte[] arrayOfByte2 = PacketBuilder
									.buildTypedPacket((byte) 3, 1);
							paramGameViewCallback.applyPacket(arrayOfByte2);
							this.betAmount = 1;
							this.betLocked = false;
						}
					} else {
						PacketBuilder.getInstance();
						byte[] arrayOfByte1 = PacketBuilder.buildTypedPacket(
								(byte) 3, this.betAmount);
						paramGameViewCallback.applyPacket(arrayOfByte1);
						this.betLocked = true;
					}
					// Shows the stake in effect after the goods check.
					paramGameViewCallback.updateValue(500, 4,
							Short.valueOf((short) this.betAmount));
				} else {
					paramGameViewCallback.updateValue(800, 7,
							Byte.valueOf((byte) 1));
					return;
				}
			}
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool InitIniFile Err: "
					+ localException.toString());
		}
	}

	/**
	 * Unlike reset(), this also restores bet to true and nulls both maps; a caller still holding
	 * the old reference then gets logged exceptions, 0 from getPlayerCoinChange and -1 from
	 * getBetThreshold.
	 */
	public final void clear() {
		try {
			if (this.roomLimitedPrices != null) {
				this.roomLimitedPrices.clear();
				this.roomLimitedPrices = null;
			}
			if (this.otherCoins != null) {
				this.otherCoins.clear();
				this.otherCoins = null;
			}
			this.bet = true;
			this.canBuy = true;
			this.buyPending = false;
			this.buyAmount = 0L;
			this.betLocked = false;
			this.roomId = -1;
			this.myCoin = 0L;
			this.coinSnapshot = 0L;
			this.unitPrice = 0L;
			this.betAmount = 1;
			if (instance != null)
				instance = null;
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool Release Err:"
					+ localException.toString());
		}
	}

	public final void setTipText(String paramString) {
		try {
			this.tip = paramString;
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool setTip1 Err:"
					+ localException.toString());
		}
	}

	/**
	 * A later value for the same name overwrites the earlier one; getPlayerCoinChange reads it.
	 */
	public final void showAmountMessage(String paramString, long paramLong) {
		try {
			this.otherCoins.put(paramString, paramLong);
			return;
		} catch (Exception localException) {
			Logger.log("MatchPricePool setOtherCoin Err:"
					+ localException.toString());
		}
	}

	/**
	 * Returns whether buying is allowed. When it is blocked, the amount is queued for showResult()
	 * and returns false; a second call overwrites the queued amount.
	 */
	public final boolean buyCigarettes(long paramLong) {
		try {
			if (!this.canBuy) {
				this.buyPending = true;
				this.buyAmount = paramLong;
			}
			boolean bool = this.canBuy;
			return bool;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool submitBuy Err:"
					+ localException.toString());
		}
		return false;
	}

	/**
	 * Releasing the lock lets the next refresh(BitmapAssets, GameViewCallback) send a stake again.
	 */
	public final void refresh() {
		this.betLocked = false;
	}

	public final void setRate(long paramLong) {
		this.extraValue = paramLong;
	}

	public final void setRateText(String paramString) {
		this.extraTag = paramString;
	}

	public final boolean isPreBetRequired() {
		try {
			boolean bool = this.bet;
			return bool;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool getBet Err:"
					+ localException.toString());
		}
		return false;
	}

	public final void clearResult() {
		try {
			Logger.log("MatchPricePool setBet = false");
			this.bet = false;
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool getBet Err:"
					+ localException.toString());
		}
	}

	public final long getBonusAmount() {
		try {
			long l = this.myCoin;
			return l;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool getMyCoin Err:"
					+ localException.toString());
		}
		return 0L;
	}

	public final void clearMessages() {
		try {
			this.otherCoins.clear();
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool clearOtherCoin Err:"
					+ localException.toString());
		}
	}

	/**
	 * Blocks buying so buyCigarettes() queues requests instead of allowing them.
	 */
	public final void stopAnimation() {
		try {
			Logger.log("MatchPricePool setBuy isBuy = false");
			this.canBuy = false;
			return;
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool setBuy Err:"
					+ localException.toString());
		}
	}

	/**
	 * Example: after setUserLevel(3) and addRoomChip(0, 200) this returns 200. It returns -1 when
	 * the current room has no entry, which covers roomId -1 before setUserLevel unless -1 was
	 * stored.
	 */
	public final int getBetThreshold() {
		try {
			if (this.roomLimitedPrices.containsKey(this.roomId)) {
				int i = ((Integer) this.roomLimitedPrices.get(this.roomId))
						.intValue();
				return i;
			}
		} catch (Exception localException) {
			Logger.log("Exception MatchPricePool GetRoomLimitedPrice Err:"
					+ localException.toString());
		}
		return -1;
	}

	/**
	 * Starts as "" and is kept by both reset() and clear().
	 */
	public final String getTipText() {
		return this.tip;
	}
}
