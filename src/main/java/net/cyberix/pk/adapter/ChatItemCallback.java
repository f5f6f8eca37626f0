package net.cyberix.pk.adapter;

/**
 * 聊天列表响应接口
 */
public interface ChatItemCallback
{

	/**
	 * 点击响应事件
	 * 
	 * @param position
	 *            项结点位置
	 */
	void onItemClick(int position);

}
