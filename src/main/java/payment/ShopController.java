/*
 * Coordinates loading the shop catalog: loadShops clears the shared GoodsCatalog lists and starts
 * a ShopListLoadTask with this controller as its callback. When loading ends, onShopListLoaded
 * either shows a blocking error dialog whose button closes the screen, or sorts the loaded items
 * into the flag lists and asks the PayHallActivity to display them. The context must be a
 * PayHallActivity.
 */
package payment;

import android.app.AlertDialog;
import android.content.Context;

import com.evrevan.GoodsCatalog;
import com.evrevan.PayHallActivity;
import com.evrevan.ShopItem;

import java.util.ArrayList;

/** 商城控制器，由用户通过它去调用商城的一系列功能 */
public final class ShopController implements ShopListCallback {
	/** 上下文 */
	Context context;

	/** 构造函数指定上下文 */
	public ShopController(Context ctx) {
		context = ctx;
	}

	/** 商品列表按不同标识进行分类 */
	private static void categorizeShops() {
		if (GoodsCatalog.shopList != null) {
			int shopsize = GoodsCatalog.shopList.size();
			for (int i = 0; i < shopsize; i++) {
				String tempString = GoodsCatalog.shopList.get(i).itemId;
				// Item ids are split on underscores and the third part is read as a bit mask; ids
				// with fewer than three parts get mask 0 and join no list.
				String itemid[] = tempString.split("_");
				int tempid = 0;

				if (itemid != null && itemid.length > 2) {
					tempid = Integer.valueOf(itemid[2]);
				}
				// 商品加入1号标识的列表中
				if ((tempid & 1) != 0) {
					if (GoodsCatalog.flagOneItems == null) {
						GoodsCatalog.flagOneItems = new ArrayList<ShopItem>();
					}
					GoodsCatalog.flagOneItems.add(GoodsCatalog.shopList.get(i));
				}
				// 商品加入2号标识的列表中
				if ((tempid & 2) != 0) {
					if (GoodsCatalog.flagTwoItems == null) {
						GoodsCatalog.flagTwoItems = new ArrayList<ShopItem>();
					}
					GoodsCatalog.flagTwoItems.add(GoodsCatalog.shopList.get(i));
				}
				// 商品加入4号标识的列表中
				if ((tempid & 4) != 0) {
					if (GoodsCatalog.flagFourItems == null) {
						GoodsCatalog.flagFourItems = new ArrayList<ShopItem>();
					}
					GoodsCatalog.flagFourItems
							.add(GoodsCatalog.shopList.get(i));
				}
				// 商品加入8号标识的列表中
				if ((tempid & 8) != 0) {
					if (GoodsCatalog.flagEightItems == null) {
						GoodsCatalog.flagEightItems = new ArrayList<ShopItem>();
					}
					GoodsCatalog.flagEightItems.add(GoodsCatalog.shopList
							.get(i));
				}
				// 商品加入16号标识的列表中
				if ((tempid & 0x10) != 0) {
					if (GoodsCatalog.flagSixteenItems == null) {
						GoodsCatalog.flagSixteenItems = new ArrayList<ShopItem>();
					}
					GoodsCatalog.flagSixteenItems.add(GoodsCatalog.shopList
							.get(i));
				}
			}
		}
	}

	@Override
	public final void onShopListLoaded(int flag) {
		// 商品列表载入失败
		if (flag == 0) {
			// 商品列表为空
			GoodsCatalog.shopList = null;

			AlertDialog.Builder ad = new AlertDialog.Builder(context)
					.setTitle("星云游戏中心").setMessage("获取商品列表失败,请检查网络重试!")
					.setCancelable(false)
					.setPositiveButton("确定", new ExitOnClickListener(this));
			ad.show();
		}
		// 商品列表载入成功
		else {
			// 商品列表分类
			categorizeShops();
			// 商城界面列出商品
			((PayHallActivity) context).showGoods();
		}
	}

	/**
	 * 装载商品列表
	 */
	public final void loadShops(String[] profile) {
		// 清空上次载入的分类列表
		GoodsCatalog.clear();
		ShopListLoadTask task = new ShopListLoadTask(context, this);
		task.execute(profile);
	}
}
