package net.cyberix.pk.match;

/** 按钮被点中后响应 */
public interface ButtonListener {

	/** 按钮被点中 */
	public void onSelect(short index);

}
