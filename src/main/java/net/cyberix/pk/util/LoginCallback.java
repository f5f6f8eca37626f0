package net.cyberix.pk.util;

/**
 * 更新控制器回调 (登录界面实现)
 * 
 */
public interface LoginCallback {

	/** 用户选择更新, 开始下载 */
	void onUpdateStarted();

	/** 安装包已下载, 等待安装 */
	void onInstallRequired();

	/** 用户不更新: 低于最低版本时退出 */
	void exitIfOutdated();
}
