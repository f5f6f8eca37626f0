package net.cyberix.pk.adapter;

/**
 * 用户列表响应接口
 *
 */
public interface ItemActionListener
{

	/**
	 * 点击响应事件
	 *
	 * @param position
	 *            项结点位置
	 */
	void onItemView(int position);

	/**
	 * 响应事件
	 *
	 * @param position
	 *            项结点位置
	 */
	void onButtonClick(int position);

}
