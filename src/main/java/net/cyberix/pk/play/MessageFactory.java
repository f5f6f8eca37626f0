/*
 * Builds outgoing packets as encoded byte arrays for the network layer. Each method fills a new
 * Packet with a command code, source -1 and fields for its purpose, and stamps index from the
 * shared GameConfig.playerIndex counter. It then encodes the packet with BitmapLoader.encode. Each
 * call takes the next counter value.
 */
package net.cyberix.pk.play;

import java.io.UnsupportedEncodingException;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 报文工厂
 * 
 */
public final class MessageFactory {
	
	/**
	 * 创建索引消息
	 * @param seat
	 */
	static public byte[] buildAckMsg(byte seat) {
		
		Packet send = new Packet();
		
		send.cmd = 16;
		
		send.source = -1;
		
		send.seat = seat;
		// The modulo result is cast to short, so values over 32767 turn negative; example: 40000 %
		// 65535 = 40000 becomes -25536.
		send.index = (short)(GameConfig.playerIndex++ % 0xFFFF);
		
		return BitmapLoader.encode(send);
	}
			
	/**
	 * 创建请求消息
	 * 
	 * @param requestType - 请求类型
	 */
	public static byte[] buildRequestMsg(int requestType){
		
		Packet send = new Packet();
		
		send.cmd = 834;

		send.source = -1;
		
		// requestType travels in valueA.
		send.valueA = requestType;
		
		send.index = (short)(GameConfig.playerIndex++ % 0xFFFF);
		
		return BitmapLoader.encode(send);
		
	}
	
	/**
	 * 创建聊天消息
	 * @param seat
	 * @param message
	 * @param seconderyIndex - 二级索引
	 */
	static public byte[] buildChatMsg(byte seat,String message,int seconderyIndex){
		
		Packet send = new Packet();
		
		send.cmd = 19;
		
		send.source = -1;
		
		send.seat = seat;
		
		send.valueA = 0x10000;
	
        send.valueB = seconderyIndex;
		
		// This method wraps the counter at 0x10000 rather than the 0xFFFF used by the other
		// builders.
		send.index = (short)(GameConfig.playerIndex++ % (0x10000));
		try {
			// The text is encoded as GB2312 and copied into the packet's data field.
			byte[] temp_txtBuf = message.getBytes("GB2312");
			BitmapLoader.copyBytes(temp_txtBuf, 
			    	0, send.data, 0, BitmapLoader.byteLength(message));
		} catch (UnsupportedEncodingException e) {
			// If GB2312 is unavailable the exception is only printed and the packet is sent with
			// its data field as created.
			e.printStackTrace();
		}	
		Logger.log("发送聊天消息 index=" + send.index + " cmd=" + send.cmd + " seat=" + send.seat + " valueA=" + send.valueA + " valueB=" + send.valueB);
		return BitmapLoader.encode(send);
	}
	
	
}
