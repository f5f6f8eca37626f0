package net.cyberix.pk.play;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 命令
 * 
 */
public final class CommandBuilder {
	
	/**
	 * 创建摊牌消息
	 * @param seat
	 * @param value
	 */
	static public byte[] buildTanPaiMsg(byte seat, int value) {
		//创建消息
		Packet send = new Packet();
		//设置命令
		send.cmd = 3;
		// Every message built in this class and in MessageFactory sets source to -1.
		send.source = -1;
		//设置位置
		send.seat = seat;
		//设置参数
		send.valueA = value;
		send.valueB = 33554432;
		Logger.log("sendTanPaiMsg-->send.cmd = " + send.cmd + " send.seat = "
				+ send.seat + " send.arr[0] = " + send.data[0] + " send.valueA = "
				+ send.valueA + " send.valueB = " + send.valueB);
		//将消息转换为字节返回
		return BitmapLoader.encode(send);
	}
	
	/**
	 * 构建索引消息
	 * @param seat
	 */
	static public byte[] buildIndexMsg(byte seat) {
		//创建消息
		Packet send = new Packet();
		//设置命令
		send.cmd = 16;
		send.source = -1;
		//设置位置
		send.seat = seat;
		//设置参数
		send.valueB = 1;	
		//设置索引
		send.index = (short)(GameConfig.playerIndex++ % 0xFFFF);
		Logger.log("send.index = " + send.index);
		//将消息转换为字节返回
		return BitmapLoader.encode(send);
	}
	
	/**
	 * 创建叫牌消息
	 * @param seat
	 */
	public final byte[] buildCallMsg(byte seat) {
		//创建消息
		Packet send = new Packet();
		//设置命令
		send.cmd = 3;
		send.source = -1;
		//设置位置
		send.seat = seat;
		//设置参数
		send.token = callValue;
		send.valueA = 0;
		Logger.log("sendCallMsg-->send.cmd = " + send.cmd + "send.seat = "
				+ send.seat + "send.valueA = " + send.valueA);
		
		//将消息转换为字节返回
		return BitmapLoader.encode(send);
	}
	
	/**
	 * Read by buildCallMsg and buildSkipMsg. Those two need an instance, unlike the static
	 * builders.
	 */
	public byte callValue = 0;
	
	/**
	 * 构建pass消息
	 * @param seat
	 */
	public final byte[] buildSkipMsg(byte seat) {
		//创建消息
		Packet send = new Packet();
		//设置命令
		send.cmd = 7;
		send.source = -1;
		//设置位置
		send.seat = seat;
		//设置参数
		send.token = callValue;
		send.valueB = 1;
		return BitmapLoader.encode(send);
	}
}
