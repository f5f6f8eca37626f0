/*
 * Polls the client's input stream every 50 ms and appends whatever bytes are available to the
 * shared receive ring buffer, advancing recvTail. A read of -1 or an IOException starts reconnect
 * on this thread, so reading pauses until the reconnect finishes.
 */
package net.cyberix.pk.network;

import java.io.IOException;
import java.net.SocketTimeoutException;

import net.cyberix.pk.util.Logger;

/**
 * 接收线程
 * 
 */
final class ReceiveThread extends Thread {
	
	final NetworkClient network;
	
	ReceiveThread(NetworkClient network) {
		super();
		this.network = network;
	}
	
	/**
	 * 读取服务器数据
	 */
	@Override
	public final void run() {
		while (network.running) {
			// Skips reading while a reconnect is under way or before connect has opened the
			// stream.
			if (!network.reconnecting && network.input != null) {
				try {
					// 读取服务器数据
					if (network.input.available() > 0) {				
						final int len = network.input.available();
						Logger.log("inMsg.available = " + len);
						byte[] buffer = new byte[len];
						Logger.log("接收到消息 len = " + len);
						final int size = network.input.read(buffer, 0, len);
						Logger.log("实际接收消息数目size = " + size);
						if (-1 != size) {
							Logger.log("111rec_head = " + network.recvHead + " rec_tail = " + network.recvTail);

							// Waits in 60 ms steps until the packet reader has freed enough room,
							// so bytes are never overwritten.
							while (network.bufSize - network.recvLength() < size) {
								Logger.log("接收缓冲区可用空间为:" + (network.bufSize - network.recvLength()));
								this.sleep(60);
							}
							for (int i = 0; i < size; i++) {
								// Copies byte by byte with a modulo so a chunk can wrap past the
								// buffer end.
								network.recvBuf[(network.recvTail + i ) % (network.bufSize)] = buffer[i];								
							}
							// The tail moves only after the copy, so the reader never sees a
							// half-written chunk.
							network.recvTail = (network.recvTail + size) % (network.bufSize);
							Logger.log("222rec_head = " + network.recvHead + " rec_tail = " + network.recvTail);
						} else {
							// 服务器断开，重连接
							network.reconnect();
						}
					}

				} catch (SocketTimeoutException e) {
					// A read timeout is only logged; unlike other I/O errors it does not start a
					// reconnect.
					Logger.log("MyNetWork:readmsg err0 = " + e.toString());
				}catch (IOException e) {
					Logger.log("MyNetWork:readmsg err1 = " + e.toString());
					network.reconnect();
				} catch (Exception e) {
					Logger.log("MyNetWork:readmsg err2 = " + e.toString());
				}
			}			
			try {
				this.sleep(50);
			} catch (InterruptedException e) {
				Logger.log("MyNetWork:sleep err1 = " + e.toString());
			}
		}
	}
}
