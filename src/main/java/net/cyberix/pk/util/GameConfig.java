package net.cyberix.pk.util;

/**
 * 全局配置
 * 
 */
public final class GameConfig {

	/**
	 * 横向缩放 (屏幕长边 / 1280), 纵向缩放 (屏幕短边 / 720)
	 */
	public static float scaleX = 1f;
	public static float scaleY = 1f;

	/**
	 * 发包序号, 每发一包加一
	 */
	public static int playerIndex = 0;

	/**
	 * 屏幕长边, 短边 (像素)
	 */
	public static int dealer = 0;
	public static int turn = 0;

	/**
	 * 小屏标志 (0/1)
	 */
	public static int bidLevel = 0;

	/**
	 * 应用存储目录 (&lt;ext&gt;/lagtz/)
	 */
	public static String lastMessage = null;

	/**
	 * 游戏代号 (试玩注册, 注册, 兑换, 反馈, 支付)
	 */
	public static String gameName = "lagtz";
	public static String gameNameAlias = "lagtz";
	public static String channel = "lagtz";

	/**
	 * 快捷聊天短语, 网络上的编号从 1 开始
	 */
	public static String[] messages = { "大家好!", "快点出牌吧", "这牌打得真好", "别走,再来一局",
			"合作愉快", "不好意思,网络有点卡", "我先走了,再见", "今天手气不错" };

	/**
	 * 比赛按钮文字 (每条最多显示 6 个字)
	 */
	public static String[] labels = { "比赛报名", "比赛信息" };

	/**
	 * 比赛广播: 比赛名前缀, 报名提示
	 */
	public static String matchPrefix = "比赛:";
	public static String signUpHint = "点击报名参加比赛";

	/**
	 * 默认香烟数的存储键 "&lt;用户名&gt; type counter"
	 */
	public static String type = "cigarette";
	public static String counter = "default";

	/**
	 * 选中的牌抬起的高度 (设计像素, 乘以 scaleY)
	 */
	public static int cardLimit = 30;
}
