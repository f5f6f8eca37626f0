/*
 * Builds and holds, as one process-wide instance, a fixed catalogue of ExchangeData records.
 * getInstance creates the collection, and loadItems then fills it with up to 33 records, each with
 * setPrice text, cost text, cost entries, a state, a kind id and three bitmaps. getItem and size
 * give positional access in insertion order, and findById looks a record up by kind. Nothing is
 * loaded until loadItems runs, so size is 0 before it. release empties the collection and resets
 * the singleton, so a later getInstance starts afresh.
 */
package net.cyberix.pk.exchange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

public final class ExchangeDataCollection {
	/**
	 * Null until the first getInstance call, and null again after release.
	 */
	private static ExchangeDataCollection instance = null;
	/**
	 * Context from the call that created the instance; later getInstance arguments are ignored
	 * while this instance lives.
	 */
	private Context context;

	/**
	 * Records keyed by an increasing Integer; the LinkedHashMap keeps insertion order, which
	 * getItem's positional index relies on.
	 */
	private LinkedHashMap items;
	/**
	 * Next key for addItem; never reset, so keys stay unique even if loadItems runs again.
	 */
	private int nextKey;
	/**
	 * Sheet the three shared tiles are cut from, held so release can drop it.
	 */
	private Bitmap boardBitmap;

	private ExchangeDataCollection(Context ctx) {
		items = null;
		nextKey = 0;
		boardBitmap = null;
		context = ctx;
		items = new LinkedHashMap();
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances; once one exists, ctx is
	 * ignored until release clears it.
	 */
	public static synchronized ExchangeDataCollection getInstance(Context ctx) {
		if (instance == null) {
			instance = new ExchangeDataCollection(ctx);
		}
		return instance;
	}

	/**
	 * Post-increment gives each record a fresh key, so map order equals call order.
	 */
	private void addItem(ExchangeData data) {
		items.put(Integer.valueOf(nextKey++), data);
	}

	/**
	 * Copies the values into a new array on every call, so each lookup costs O(n); idx 0 is the
	 * first record loadItems added, and an idx outside 0..size()-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final ExchangeData getItem(int idx) {
		return (ExchangeData) items.values().toArray()[idx];
	}

	/**
	 * Adds records in a fixed order. Calling it again appends a second copy of every record under
	 * new keys, which doubles size and leaves findById returning the first copy.
	 */
	public final void loadItems() {
		try {
			Bitmap bmpBoard;
			Bitmap bmpRight;
			Bitmap bmpRiskLeft;

			ExchangeData data;
			Resources r = context.getResources();

			boardBitmap = BitmapLoader.load(r, R.drawable.exchange_board);

			// Cuts three 107x73 tiles side by side at x = 0, 107 and 214, so the sheet must be at
			// least 321 pixels wide and 73 high; a smaller sheet makes createBitmap throw, and the
			// catch below logs it before any record is added.
			bmpBoard = Bitmap.createBitmap(boardBitmap, 0, 0, 107, 73);
			bmpRight = Bitmap.createBitmap(boardBitmap, 107, 0, 107, 73);
			bmpRiskLeft = Bitmap.createBitmap(boardBitmap, 214, 0, 107, 73);

			// Each record gets two bitmaps loaded for it, then one shared tile. The tiles rotate
			// bmpBoard, bmpRight, bmpRiskLeft, so record i gets tile i mod 3: record 0 gets
			// bmpBoard, 1 gets bmpRight, 2 gets bmpRiskLeft and 3 gets bmpBoard again. Inserting
			// or removing a record changes the tile of every later one.
			data = new ExchangeData();
			data.setPrice("\u624B\u673A\u8BDD\u8D39 - 10\u5143");
			// The factor text repeats the amount given to addEntry (":20000" here and 20000
			// below), so changing a cost means editing both calls.
			data.addFactor("\u7FE1\u7FE0:20000");
			data.addEntry("\u7FE1\u7FE0", 20000);
			// State values set in this method range from 1 to 4. Kind values are distinct across
			// every record here, which lets findById reach each one.
			data.setState((byte)1);
			data.setKind((short)1);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange1));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext11));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();
			data.setPrice("\u82F9\u679CiPhone5\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:10600000");
			data.addEntry("\u7FE1\u7FE0", 10600000);
			data.setState((byte)3);
			data.setKind((short)33);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange33));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext33));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u8054\u60F3\u667A\u80FD\u624B\u673AS820e");
			// For a two-part cost, the factor text joins both name:amount pairs with three spaces,
			// and addEntry is called once per pair in the same order.
			data.addFactor("\u8054\u60F3\u667A\u80FD\u624B\u673A\u5377:1   \u7FE1\u7FE0:20000");
			data.addEntry("\u8054\u60F3\u667A\u80FD\u624B\u673A\u5377", 1);
			data.addEntry("\u7FE1\u7FE0", 20000);
			data.setState((byte)3);
			data.setKind((short)49);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange49));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext49));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u8054\u60F3\u667A\u80FD\u7535\u89C642A11");
			data.addFactor("\u8054\u60F3\u667A\u80FD\u7535\u89C6\u5377:1   \u7FE1\u7FE0:10000");
			data.addEntry("\u8054\u60F3\u667A\u80FD\u7535\u89C6\u5377", 1);
			data.addEntry("\u7FE1\u7FE0", 10000);
			data.setState((byte)3);
			data.setKind((short)48);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange48));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext48));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u624B\u673A\u8BDD\u8D39 - 50\u5143");
			data.addFactor("\u7FE1\u7FE0:100000");
			data.addEntry("\u7FE1\u7FE0", 100000);
			data.setState((byte)1);
			data.setKind((short)25);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange16));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext15));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("88\u5143\u5C0F\u80E1\u9E2D\u793C\u5305");
			data.addFactor("88\u5143\u5C0F\u80E1\u9E2D\u793C\u5305:1");
			data.addEntry("88\u5143\u5C0F\u80E1\u9E2D\u793C\u5305", 1);
			data.setState((byte)2);
			data.setKind((short)44);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange23));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext23));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u8054\u60F3\u5E73\u677F\u7535\u8111");
			data.addFactor("\u8054\u60F3\u5E73\u677F\u7535\u8111:1   \u7FE1\u7FE0:2000");
			data.addEntry("\u8054\u60F3\u5E73\u677F\u7535\u8111", 1);
			data.addEntry("\u7FE1\u7FE0", 2000);
			data.setState((byte)3);
			data.setKind((short)46);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange24));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext24));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u534E\u4E3A\u8363\u80003\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:4200000");
			data.addEntry("\u7FE1\u7FE0", 4200000);
			data.setState((byte)3);
			data.setKind((short)24);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange26));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext26));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("42\u5BF8\u521B\u7EF4\u6DB2\u6676\u7535\u89C6");
			data.addFactor("\u7FE1\u7FE0:6000000");
			data.addEntry("\u7FE1\u7FE0", 6000000);
			data.setState((byte)3);
			data.setKind((short)23);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange19));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext18));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			// This record has the same setPrice text and first bitmap as the first record, but a
			// different cost, kind 18 and a different second bitmap; findById(18) and findById(1)
			// tell the two apart.
			data.setPrice("\u624B\u673A\u8BDD\u8D39 - 10\u5143");
			data.addFactor("10\u624B\u673A\u5145\u503C\u5361:1   \u7FE1\u7FE0:200");
			data.addEntry("10\u624B\u673A\u5145\u503C\u5361", 1);
			data.addEntry("\u7FE1\u7FE0", 200);
			data.setState((byte)1);
			data.setKind((short)18);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange1));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext4));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u624B\u673A\u8BDD\u8D39 - 20\u5143");
			data.addFactor("\u7FE1\u7FE0:40000");
			data.addEntry("\u7FE1\u7FE0", 40000);
			data.setState((byte)1);
			data.setKind((short)2);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange2));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext9));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u624B\u673A\u8BDD\u8D39 - 30\u5143");
			data.addFactor("\u7FE1\u7FE0:60000");
			data.addEntry("\u7FE1\u7FE0", 60000);
			data.setState((byte)1);
			data.setKind((short)3);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange3));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext8));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u5C0F\u80E1\u9E2D 138\u5143\u793C\u76D2");
			data.addFactor("\u7FE1\u7FE0:276000");
			data.addEntry("\u7FE1\u7FE0", 276000);
			data.setState((byte)2);
			data.setKind((short)8);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange14));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext6));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u4E2D\u5174U5\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:4400000");
			data.addEntry("\u7FE1\u7FE0", 4400000);
			data.setState((byte)3);
			data.setKind((short)27);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange27));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext27));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u6D77\u4FE142\u5BF8\u7535\u89C6");
			data.addFactor("\u7FE1\u7FE0:6200000");
			data.addEntry("\u7FE1\u7FE0", 6200000);
			data.setState((byte)3);
			data.setKind((short)34);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange34));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext34));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("238\u5143\u5C0F\u80E1\u9E2D\u793C\u76D2");
			data.addFactor("238\u5143\u5C0F\u80E1\u9E2D\u793C\u76D2:1");
			data.addEntry("238\u5143\u5C0F\u80E1\u9E2D\u793C\u76D2", 1);
			data.setState((byte)2);
			data.setKind((short)45);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange22));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext22));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u8054\u60F3K860i\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:3800000");
			data.addEntry("\u7FE1\u7FE0", 3800000);
			data.setState((byte)3);
			data.setKind((short)28);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange28));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext28));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u4E09\u661F40\u5BF8\u9AD8\u6E05\u7535\u89C6");
			data.addFactor("\u7FE1\u7FE0:7300000");
			data.addEntry("\u7FE1\u7FE0", 7300000);
			data.setState((byte)3);
			data.setKind((short)35);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange35));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext35));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u5C0F\u80E1\u9E2D 238\u5143\u793C\u76D2");
			data.addFactor("\u7FE1\u7FE0:476000");
			data.addEntry("\u7FE1\u7FE0", 476000);
			data.setState((byte)2);
			data.setKind((short)9);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange15));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext5));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u9B45\u65CFMX2\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:3800000");
			data.addEntry("\u7FE1\u7FE0", 3800000);
			data.setState((byte)3);
			data.setKind((short)29);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange29));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext29));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u7D22\u5C3C40\u5BF8\u9AD8\u6E05\u7535\u89C6");
			data.addFactor("\u7FE1\u7FE0:7100000");
			data.addEntry("\u7FE1\u7FE0", 7100000);
			data.setState((byte)3);
			data.setKind((short)36);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange36));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext36));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u5C0F\u80E1\u9E2D 30\u5143");
			data.addFactor("\u7FE1\u7FE0:60000");
			data.addEntry("\u7FE1\u7FE0", 60000);
			data.setState((byte)2);
			data.setKind((short)7);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange13));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext8));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u7D22\u5C3CLT29i\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:5500000");
			data.addEntry("\u7FE1\u7FE0", 5500000);
			data.setState((byte)3);
			data.setKind((short)31);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange31));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext31));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u957F\u866947\u82F1\u5BF8LED\u7535\u89C6");
			data.addFactor("\u7FE1\u7FE0:9700000");
			data.addEntry("\u7FE1\u7FE0", 9700000);
			data.setState((byte)3);
			data.setKind((short)37);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange37));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext37));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("\u4E09\u661FGalaxySIII\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:6200000");
			data.addEntry("\u7FE1\u7FE0", 6200000);
			data.setState((byte)3);
			data.setKind((short)30);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange30));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext30));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("HTC Desire609d\u624B\u673A");
			data.addFactor("\u7FE1\u7FE0:4700000");
			data.addEntry("\u7FE1\u7FE0", 4700000);
			data.setState((byte)3);
			data.setKind((short)32);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange32));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext32));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("iPad - 16G");
			data.addFactor("\u7FE1\u7FE0:7376000");
			data.addEntry("\u7FE1\u7FE0", 7376000);
			data.setState((byte)3);
			data.setKind((short)10);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchange4));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangetext13));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			// From here on, records use state 4 and the jb-named drawables, with costs rising from
			// 500 to 10000 across kinds 39 to 43.
			data.setPrice("6000\u91D1\u5E01");
			data.addFactor("\u7FE1\u7FE0:500");
			data.addEntry("\u7FE1\u7FE0", 500);
			data.setState((byte)4);
			data.setKind((short)39);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejb1));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejbtxt1));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("12500\u91D1\u5E01");
			data.addFactor("\u7FE1\u7FE0:1000");
			data.addEntry("\u7FE1\u7FE0", 1000);
			data.setState((byte)4);
			data.setKind((short)40);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejb2));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejbtxt2));
			data.addBitmap(bmpRight);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("27000\u91D1\u5E01");
			data.addFactor("\u7FE1\u7FE0:2000");
			data.addEntry("\u7FE1\u7FE0", 2000);
			data.setState((byte)4);
			data.setKind((short)41);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejb3));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejbtxt3));
			data.addBitmap(bmpRiskLeft);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("70000\u91D1\u5E01");
			data.addFactor("\u7FE1\u7FE0:5000");
			data.addEntry("\u7FE1\u7FE0", 5000);
			data.setState((byte)4);
			data.setKind((short)42);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejb4));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejbtxt4));
			data.addBitmap(bmpBoard);
			addItem(data);

			data = new ExchangeData();

			data.setPrice("150000\u91D1\u5E01");
			data.addFactor("\u7FE1\u7FE0:10000");
			data.addEntry("\u7FE1\u7FE0", 10000);
			data.setState((byte)4);
			data.setKind((short)43);
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejb5));
			data.addBitmap(BitmapLoader.load(r, R.drawable.exchangejbtxt5));
			data.addBitmap(bmpRight);
			addItem(data);

			// The final record has kind -1, no setPrice text, factor or entries, and null in its
			// first two bitmap slots; only the tile slot holds an image, and findById(-1) returns
			// it.
			data = new ExchangeData();
			data.setKind((short)-1);
			data.addBitmap(null);
			data.addBitmap(null);
			data.addBitmap(bmpRiskLeft);
			addItem(data);

		} catch (Exception e){
			// A failure stops loading at that record. Records added before it stay in the map, so
			// size() can be below 33, and the error is only logged, not rethrown.
			Logger.log((new StringBuilder()).append("Exception ExchangeDataCollection Init Err:").append(e.toString()).toString());
		}
	}

	/**
	 * Walks records in insertion order and returns the first whose kind equals id, or null when
	 * none matches or the walk throws. For example, findById(33) returns the second record added,
	 * and findById(0) returns null.
	 */
	public final ExchangeData findById(int id) {
		try {
			Iterator it = items.values().iterator();
			ExchangeData item;
			// The do-while advances until a kind matches; the inner null return covers both an
			// empty map and reaching the end.
			do {
				if(!it.hasNext()) {
					return null;
				}
			} while((item = (ExchangeData)it.next()).getKind() != id);

			return item;
		} catch (Exception e) {
			Logger.log((new StringBuilder()).append("Exception ExchangeDataCollection getDataFromId Err:").append(e.toString()).toString());
		}
		return null;
	}

	/**
	 * The sheet reference is dropped first, then each record's own release runs, then the map and
	 * the singleton are cleared.
	 */
	public final void release() {
		try {
			// Drops the field only while the sheet is unrecycled; an already recycled sheet keeps
			// its field value.
			if (boardBitmap != null && !boardBitmap.isRecycled()) {
				boardBitmap = null;
			}

			if (items != null) {
				ExchangeData data;
				for(Iterator it = items.values().iterator(); it.hasNext();) {
					data = (ExchangeData)it.next();
					// Null values are skipped before calling release.
					if (data != null) {
						data.release();
					}
				}
				// Clearing after the loop keeps the iterator valid; clearing inside it would throw
				// ConcurrentModificationException.
				items.clear();
			}

			// The next getInstance then creates a new collection with its own context; callers
			// still holding this object see an empty map.
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			Logger.log((new StringBuilder()).append("Exception ExchangeDataCollection Release Err:").append(e.toString()).toString());
		}
	}

	/**
	 * Returns 0 before loadItems or after release, and 33 after one complete load.
	 */
	public final int size() {
		return items.size();
	}
}
