/*
 * Holds two maps of item snapshots keyed by item index. The catalog is filled by addGood from
 * parsed item data, and the owned-items map is filled by addMyGood, which stores the catalog's own
 * object rather than a new one, so edits through either map show in both. On these snapshots count
 * carries the price and time carries the owned quantity. setContext must come before addMyGood for
 * item images to load. release resets every snapshot and drops the singleton, so the next
 * getInstance starts empty.
 */
package net.cyberix.pk.match;

import android.content.Context;
import android.graphics.Bitmap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

import java.util.HashMap;

// 物品列表类
public final class MatchGoodOperator {
	
	/**
	 * Catalog of every known item, filled from parsed data; name and price lookups by index read
	 * from here.
	 */
	private HashMap goods; // 物品列表
	/**
	 * Items the player owns; each value is the same object addMyGood found in goods.
	 */
	private HashMap myGoods; // 我的物品列表
	// 单例对象
	private static MatchGoodOperator instance = null;
	/**
	 * Only addMyGood reads this, to load images; while it is null, owned items get no bitmap.
	 */
	private Context context; // 上下文(注意生命周期)
	
	// 构造函数
	private MatchGoodOperator(){
		this.context = null;
		goods = new HashMap(); // 物品描述列表
		myGoods = new HashMap(); // 我的物品列表
	}
	
	// 单例成员方法
	public static synchronized MatchGoodOperator getInstance(){
		    
		if (instance == null){
			instance = new MatchGoodOperator();
		}
			return instance;
	}
	// 设置上下文
	public void setContext(Context c){
		this.context = c;
	}

	// 添加一个物品
	public void addGood(MatchSnapshot item){
		try{			
			// A first sighting stores the snapshot itself; later sightings copy fields into the
			// existing object, so references held elsewhere keep seeing current data.
			if (!goods.containsKey(item.index))
			{
				goods.put(item.index, item); // 添加到物品列表
			}
			else // 物品已经存在，编辑内容
			{
				MatchSnapshot oldgood = (MatchSnapshot)goods.get(item.index);
				oldgood.index = item.index;
				oldgood.count = item.count;
				// For an owned item, time holds the quantity set by addMyGood, so a catalog
				// refresh must not overwrite it.
				if (!myGoods.containsKey(item.index))
					oldgood.time = item.time;
				oldgood.name = item.name;
				oldgood.startTime = item.startTime;
				oldgood.award = item.award;
				oldgood.description = item.description;
			}
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator addGood Err:"+e.toString());
		}
	}
	// 添加我的物品
	public boolean addMyGood(int goodid, long num){
		try{
			// Only items already in the catalog can be owned; an unknown id returns false.
			MatchSnapshot item = (MatchSnapshot) goods.get(goodid); // 获得物品信息
			if (item != null)
			{
				if (!myGoods.containsKey(goodid)) // 不存在这个物品
				{
					// 记录物品数目
					item.time = num;
					// 加载物品图片
					if (context != null){
						// The image resource name is built from the id, e.g. id 3 looks up
						// "package3".
						String resourceName = "package" + goodid;
						int resId = BitmapLoader.getResourceId(context, resourceName);
						item.bitmap = BitmapLoader.load(context.getResources(), resId);
					}						
					// 加入列表
					myGoods.put(item.index, item);				
				}
				else	// 物品已经存在，编辑内容
				{
					((MatchSnapshot)myGoods.get(goodid)).index = goodid;
					((MatchSnapshot)myGoods.get(goodid)).time = num;
				}
				return true;
			}
			return false;
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator addMyGood Err:"+e.toString());
		}
		return false;
	}
	// 移除物品
	public boolean removeGood(int index){
		try{
			if (myGoods.containsKey(index))
			{
				// 释放图片
				Bitmap bm = ((MatchSnapshot)myGoods.get(index)).bitmap;
				// The bitmap belongs to this owned entry, so it is freed before the entry is
				// dropped.
				if (bm != null && !bm.isRecycled())
					bm.recycle();
				myGoods.remove(index);
				return true;
			}
			return false;
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator removeMyGood Err:"+e.toString());
		}
		return false;
	}
	// 设置物品数目
	public boolean updateGood(int index, long num){
		try{
			// Returns false only when the index is not owned; a found entry gets its quantity
			// replaced.
			if (!myGoods.containsKey(index))	return false;
			MatchSnapshot item = ((MatchSnapshot)myGoods.get(index));
			if (item != null)	item.time = num;
			return true;			
		}
		catch(Exception e){			
			Logger.log("Exception MatchGoodOperator setMyGoodNum Err:"+e.toString());
		}
		return true;
	}
	
	// 获取编号为3的物品数目
	public long getMyGoodNum(){
		try{
			// Item 3 is read by fixed id; if item 3 is not owned the result is 0.
			MatchSnapshot item = ((MatchSnapshot)myGoods.get(3));
			if (item != null)
				return item.time;		
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator getMyGoodNum Err:"+e.toString());
		}
		return 0;
	}
	
	// 获取编号为3的物品价格
	public int getGoodPrice(){
		try{
			MatchSnapshot item = (MatchSnapshot) goods.get(3);
			if (item != null)
				return item.count;
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator getGoodPrice Err:"+e.toString());
		}
		// -1 means item 3 is not in the catalog.
		return -1;
	}
	
	// 获取物品信息
	public MatchSnapshot getGood(int index)
	{
		MatchSnapshot info = null;
		try{
			info = (MatchSnapshot)goods.get(index);
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator getGoodInfo Err:"+e.toString());
		}
		return info;
	}
	
	// 获取我的物品信息
	public MatchSnapshot getMyGoodInfo(int index){
		MatchSnapshot info = null;
		try{
			// Position counts in the HashMap's iteration order, not insertion order; an index at
			// or past size gives null, and a negative one throws inside the try and also gives
			// null.
			if (index < myGoods.size())
				info = (MatchSnapshot)myGoods.values().toArray()[index];
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator getMyGoodInfo Err:"+e.toString());
		}
		return info;
	}
	
	// 重置数据
	public void release(){
		try{			
			if (goods != null)
				{
					for (Object item : goods.values()) {
						if (item != null)
							((MatchSnapshot)item).reset();
					}
					goods.clear();
				}
			
				if (myGoods != null)				
				{
					for (Object item : myGoods.values()) {
						if (item != null)
							((MatchSnapshot)item).reset();
					}
					myGoods.clear();
				}
				// The next getInstance builds a fresh operator with no context, so setContext has
				// to be called again.
				if (instance != null) instance = null;		
		}
		catch(Exception e){
			Logger.log("Exception MatchGoodOperator Release Err:"+e.toString());
		}
	}
	
	
}
