package com.evrevan;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品目录: 载入的全部商品, 以及按支付方式标识分类的商品.
 * 商品编号的第三段是支付方式标识 (见 res/raw/gameshop_91):
 * 1 充值卡, 2 话费(联动), 4 短信(华建), 8 支付宝, 16 商城订单.
 */
public final class GoodsCatalog {

	/** 商城订单的接入点 */
	public static String url = "http://func.cardgame.example:81/shop/getorder.php";

	/** 全部商品, 载入失败时为 null */
	public static List<ShopItem> shopList;

	/** 1 号标识: 充值卡 */
	public static List<ShopItem> flagOneItems = new ArrayList<ShopItem>();
	/** 2 号标识: 话费(联动) */
	public static List<ShopItem> flagTwoItems = new ArrayList<ShopItem>();
	/** 4 号标识: 短信(华建) */
	public static List<ShopItem> flagFourItems = new ArrayList<ShopItem>();
	/** 8 号标识: 支付宝 */
	public static List<ShopItem> flagEightItems = new ArrayList<ShopItem>();
	/** 16 号标识: 商城订单 */
	public static List<ShopItem> flagSixteenItems = new ArrayList<ShopItem>();

	private GoodsCatalog() {
	}

	/** 清空各分类列表, 每次载入商品列表前调用 */
	public static void clear() {
		flagOneItems.clear();
		flagTwoItems.clear();
		flagFourItems.clear();
		flagEightItems.clear();
		flagSixteenItems.clear();
	}
}
