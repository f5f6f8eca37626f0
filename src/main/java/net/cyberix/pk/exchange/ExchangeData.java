/*
 * Holds one exchange item's data: a price string, a state byte, a kind code, images, a
 * duplicate-free list of factor strings and an insertion-ordered map from names to integer
 * amounts. Callers fill it through the add and set methods and read map entries back by position
 * with getKey and getValue. release recycles the images and drops both lists. Most accessors catch
 * exceptions, log them through Logger and return a fallback value instead of throwing.
 */
package net.cyberix.pk.exchange;

import android.graphics.Bitmap;

import net.cyberix.pk.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ExchangeData {
	private String price = null;
	private ArrayList bitmaps = null;
	private byte state = 0;
	private ArrayList factors = null;
	private short kind = 0;
	/**
	 * Insertion-ordered, so position i in getKey and getValue is the i-th distinct key added;
	 * putting an existing key again replaces its value but keeps its position.
	 */
	private LinkedHashMap entries = null;

	public ExchangeData() {
		factors = new ArrayList();
		bitmaps = new ArrayList();
		entries = new LinkedHashMap();
	}

	/**
	 * Copies the key set to an array on every call, so looping over all indices costs quadratic
	 * time; an index outside 0..getSize()-1 is logged and yields null.
	 */
	public final String getKey(int i) {
		String s = null;
		try {
			s = (String) entries.keySet().toArray()[i];
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData getKeyFromIndex Err:"))
					.append(exception.toString()).toString());
		}
		return s;
	}

	/**
	 * Every image not yet recycled is recycled, then the image and factor lists are set to null,
	 * so later addBitmap or addFactor calls fail inside their try blocks and only log.
	 */
	public final void release() {
		try {
			state = 0;
			kind = 0;
			if (bitmaps != null) {
				for (Object item : bitmaps) {
					Bitmap bitmap = (Bitmap) item;
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}

				bitmaps.clear();
				bitmaps = null;
			}
			if (price != null)
				price = null;
			if (factors != null) {
				for (Object factor : factors) {
				}

				factors.clear();
				factors = null;
			}
		} catch (Exception exception) {
			Logger.log((new StringBuilder("Exception ExchangeData Release Err:"))
					.append(exception.toString()).toString());
		}
	}

	public final void setState(byte byte0) {
		state = byte0;
	}

	public final void addBitmap(Bitmap bitmap) {
		try {
			bitmaps.add(bitmap);
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData addBitmap Err:"))
					.append(exception.toString()).toString());
		}
	}

	public final void setPrice(String s) {
		try {
			price = s;
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData setPrice Err:"))
					.append(exception.toString()).toString());
		}
	}

	public final void addEntry(String s, int i) {
		entries.put(s, Integer.valueOf(i));
	}

	public final void setKind(short word0) {
		kind = word0;
	}

	/**
	 * Reads the value at the same position as getKey(i); -1 comes back for an out-of-range index,
	 * which a caller cannot tell apart from a stored -1.
	 */
	public final int getValue(int i) {
		int j = -1;
		try {
			j = ((Integer) entries.values().toArray()[i]).intValue();
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData getValueFromIndex Err:"))
					.append(exception.toString()).toString());
		}
		return j;
	}

	public final String getPrice() {
		String s = null;
		try {
			s = price;
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData getPrice Err:"))
					.append(exception.toString()).toString());
		}
		return s;
	}

	/**
	 * contains compares with equals, so adding the same text twice keeps one copy and the first
	 * distinct factor stays at index 0.
	 */
	public final void addFactor(String s) {
		try {
			if (!factors.contains(s))
				factors.add(s);
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData add Factor Err:"))
					.append(exception.toString()).toString());
		}
	}

	public final Bitmap getBitmap(int i) {
		Bitmap bitmap = null;
		try {
			bitmap = (Bitmap) bitmaps.get(i);
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData getBitmap Err:"))
					.append(exception.toString()).toString());
		}
		return bitmap;
	}

	/**
	 * Logs every factor, then returns the first; on an empty list the get throws, is caught, and
	 * null is returned.
	 */
	public final String getFactor() {
		for (int i = 0; i < factors.size(); i++)
			Logger.log((new StringBuilder("getFactor = ")).append(
					factors.size()).append(" i = ").append(i)
					.append(" factorlist = ")
					.append(((String) factors.get(i)).toString()).toString());

		String s = null;
		Logger.log("getFactor1 = 0");
		try {
			Logger.log("getFactor2 = 0");
			s = (String) factors.get(0);
		} catch (Exception exception) {
			Logger.log("getFactor3 = 0");
			Logger.log((new StringBuilder(
					"Exception ExchangeData getFactor Err:"))
					.append(exception.toString()).toString());
			Logger.log("getFactor4 = 0");
			s = null;
		}
		return s;
	}

	public final int getSize() {
		int j = 0;
		int k = 0;
		try {
			j = entries.size();
			k = j;
		} catch (Exception exception) {
			Logger.log((new StringBuilder(
					"Exception ExchangeData getSizeEx Err"))
					.append(exception.toString()).toString());
		}
		return k;
	}

	public final byte getState() {
		return state;
	}

	public final short getKind() {
		return kind;
	}
}
