package com.evrevan;

/** 一件商品 */
public final class ShopItem {
	/** 商品编号 "类别_数量_支付方式标识" */
	public String itemId;
	/** 商品名称 */
	public String name;
	/** 价格(元) */
	public int prize;
}
