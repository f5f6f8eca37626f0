package payment;

/** 当载入商品列表后执行的回调 */
public interface ShopListCallback {
	/**
	 * 载入商品列表后执行的操作
	 * 
	 * @param loadFlag
	 *            商品列表载入成功与否标志位
	 */
	void onShopListLoaded(int loadFlag);
}
