package net.cyberix.pk.draw;

/**
 * Plain holder. Fields stay null or zero until a caller fills them.
 */
public final class PlayerInfo
{
	public PlayerInfo()
	{
	}
	public String name;//玩家姓名及昵称
	public int rank;//玩家级别
    public int chips;//玩家筹码数
    public int seatNo;//玩家座位号
}
