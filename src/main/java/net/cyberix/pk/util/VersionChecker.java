package net.cyberix.pk.util;

/**
 * 版本检测
 * 
 */
public final class VersionChecker {

	private static final String VERSION_URL = "http://m.game.example/update/version.php?game=lagtz";

	/**
	 * 取服务器上的版本信息
	 * @return "&lt;最新版本&gt; &lt;最低版本&gt; &lt;安装包地址&gt;", 失败时 null
	 */
	public static String fetchVersionInfo() {
		String reply = BitmapLoader.readString(BitmapLoader.get(VERSION_URL));
		return reply == null ? null : reply.trim();
	}
}
