/*
 * Caches one exchange row's three image views so ExchangeAdapter can reuse them without new
 * lookups.
 */
package net.cyberix.pk.exchange;

import android.widget.ImageView;

/**
 * 列表控件
 * 
 */
public final class ViewHolder {
	public ImageView icon;
	public ImageView iconName;
	public ImageView board;
	final ExchangeAdapter adapter;
	/**
	 * 构造函数
	 * @param pAdapter 适配器
	 */
	public ViewHolder(ExchangeAdapter pAdapter) {
		adapter = pAdapter;
	}
}
