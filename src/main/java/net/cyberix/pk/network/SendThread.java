/*
 * Every 50 ms, checks the shared send ring buffer and, once at least 272 bytes are queued, copies
 * one packet out with wraparound and writes it to the socket. sendHead advances only after the
 * write and flush succeed; an IOException instead starts reconnect on this thread.
 */
package net.cyberix.pk.network;

import java.io.IOException;

import net.cyberix.pk.util.Logger;

/**
 * 发送线程
 * 
 */
final class SendThread extends Thread {
	
	final NetworkClient network;
	
	SendThread(NetworkClient network) {
		super();
		this.network = network;
	}
	
	/**
	 * 往服务器发送数据
	 */
	@Override
	public final void run() {
		while (network.running) {
			if (!network.reconnecting && network.output != null) {
				if (network.sendHead != network.sendTail) {
					// More than 271 queued bytes means at least one whole 272-byte packet; a
					// partial packet waits.
					if (network.sendLength() > 271) {	
						
						Logger.log("have msg send");
						// 设置发送数据
						final byte[] msg2 = new byte[272];
						for (int i = 0; i < 272; i++) {		
							msg2[i] = network.sendBuf[(network.sendHead + i) % (network.bufSize)];	
						}
						Logger.log("phoneMaJiong...msg2.." + msg2[3]);
							try {
								Logger.log("发送消息");
								network.output.write(msg2, 0, 272);
								network.output.flush();
								// Advancing after the flush keeps sendHead from moving past a
								// packet that failed to write.
								network.sendHead = (network.sendHead + 272)		// 推进 
										% (network.bufSize);
							} catch (IOException e) {
								// handle IOException
								Logger.log("MyNetWork: SendMsg err:" + e.toString());
								network.reconnect();
							}
						}						
					}
				}				
			try {
				this.sleep(50);
			} catch (InterruptedException e) {
				Logger.log("MyNetWork:sleep err2 = " + e.toString());
			}
		}
	}
}
