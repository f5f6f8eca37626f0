/*
 * Holds one TCP connection to a fixed port with two ring buffers of bufSize bytes, drained and
 * filled by SendThread and ReceiveThread. Callers enqueue 272-byte packets into sendBuf, and
 * SendThread writes them out. ReceiveThread appends raw bytes to recvBuf, and readPacket takes 272
 * bytes at a time. The order is: construct, connect, startThreads, which allocates the buffers and
 * starts both threads. On an I/O failure a thread calls reconnect, which blocks its caller while
 * retrying and reports the result through the ConnectionListener.
 */
package net.cyberix.pk.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.cyberix.pk.util.Logger;

/**
 * 网络客户端
 * 
 */
public final class NetworkClient {
	
	private Socket socket = null;
	/**
	 * 9007 fits a short, since its largest value is 32767.
	 */
	private short port = 0;
	private String host = null;
	int bufSize = 0;
	/**
	 * Ring buffer: recvHead is the next byte to read and recvTail the next to write; equal indices
	 * mean it is empty.
	 */
	volatile byte[] recvBuf = null;
	volatile int recvHead = 0, recvTail = 0;
	InputStream input = null;
	volatile byte[] sendBuf = null;
	volatile int sendHead = 0, sendTail = 0;
	OutputStream output = null;
	private Thread receiver = null;
	private Thread sender = null;
	/**
	 * Cleared by close, which makes both thread loops exit at their next check.
	 */
	volatile boolean running = true;
	
	/**
	 * While true, enqueue refuses packets and both threads skip the socket.
	 */
	public volatile boolean reconnecting = false;
	
	private ConnectionListener listener;
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public final void setListener(ConnectionListener listener) {
		this.listener = listener;
	}
		
	/**
	 * 初始化
	 *
	 */
	public NetworkClient(String pIp) {
		if (pIp == null) {
			Logger.log("MyNetWork :thePort = 9007 theBufLen = 4096  theIp = " + pIp);
		}
		Logger.log("MyNetWork :thePort = 9007 theBufLen = 4096  theIp = " + pIp);
		port = 9007;
		bufSize = 4096;	
		host = pIp;
		// The threads are only created here; startThreads starts them.
		receiver = new ReceiveThread(this);
		sender = new SendThread(this);
	}
		
	
	/**
	 * initial the socket..
	 */
	public final  boolean connect() {
		if (port == 0 || host == null) {
			return false;
		}
		try {
			InetSocketAddress address = new InetSocketAddress(host, port);
			socket = new Socket();
			// Connecting waits up to 10 s, reads time out after 15 s, and close lingers up to 3 s
			// to flush pending data.
			socket.connect(address, 10000);
			socket.setSoTimeout(15000);
			socket.setSoLinger(true, 3);
			
			if (socket != null && isConnected()) {
				input = socket.getInputStream();
				output = socket.getOutputStream();							
			}
		} catch (UnknownHostException e) {
			// handle unknown host exception
			Logger.log("InitSocket err1:" + e.toString());
			return false;
		} catch (IOException e) {
			// handle I/O Exception
			Logger.log("InitSocket err2:" + e.toString());
			return false;
		} catch (Exception e) {
			Logger.log("InitSocket err3:" + e.toString());
			return false;
		}
		return true;
	}

	/**
	 * 发送消息
	 * @param buff
	 * @return
	 */
	public final boolean send(byte[] buff) {
		// Writes directly to the socket and bypasses the send queue; buff must hold at least 272
		// bytes.
		if (output != null) {
			try {
				Logger.log("发送消息");
				output.write(buff, 0, 272);
				output.flush();
				return true;
			} catch (IOException e) {
				// handle IOException
				Logger.log("SendReconnectMsg:err:" + e.toString());
			}
		}
		return false;
	}

	/**
	 * close socket
	 */
	public final void close() {
		if (socket != null) {
			// Set before closing so the threads stop using the streams and buffers being released.
			running = false;
			try {
				socket.close();
				socket = null;
				if (input != null) {
					input.close();
					input = null;
				}
				if (output != null) {
					output.close();
					output = null;
				}
				recvBuf = null;
				sendBuf = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将消息加入发送缓冲区
	 * @param pBuff
	 */
	final public boolean enqueue(byte[] pBuff) {
		try{
			if (reconnecting) {
				return false;
			}
			// Blocks the caller in 60 ms steps until a packet fits; example: with 3840 bytes
			// queued in 4096, 256 free bytes are too few, so it waits.
			while (bufSize - sendLength() < 271) {
				Logger.log("AddSendMsg:发送缓冲区满!");
				Thread.sleep(60);
			}
			Logger.log("AddSendMsg");
			// Exactly 272 bytes are copied, wrapping at bufSize, but the tail advances by
			// pBuff.length, so the ring stays packet-aligned only with 272-byte arrays.
			for (int i = 0; i < 272; i++) {
				if (sendBuf != null) {
					sendBuf[(sendTail + i) % (bufSize)] = pBuff[i];					
				}
			}
			sendTail = (sendTail + pBuff.length) % (bufSize);
		}catch (Exception e){
			Logger.log("AddSendMsg :err  "+e.toString());
		}
		// Returns true whenever it is not reconnecting, including when an exception was only
		// logged.
		return true;
	}
	
	/**
	 * 重连接
	 * @return
	 */
	public final boolean reconnect() {
		Logger.log("进入重连");
		// The flag makes a second thread's call return at once instead of starting a parallel
		// retry loop.
		if (reconnecting) {
			return false;
		}
		reconnecting = true;
		if (socket != null) {
			try {
				socket.close();
				socket = null;
				if (input != null) {
					input.close();
					input = null;
				}
				if (output != null) {
					output.close();
					output = null;
				}
				recvBuf = null;
				// The buffers are dropped with their indices, so queued and unread bytes are
				// discarded and reallocated after a successful reconnect.
				sendBuf = null;
				recvHead = 0;
				recvTail = 0;
				sendHead = 0;
				sendTail = 0;
			} catch (IOException e) {
				Logger.log("CloseSocket2 err:" + e.toString());
			}
		}
		
		// setListener must have been called before any reconnect, since listener is used without a
		// check.
		listener.onConnectionLost();
		
		long startTime = System.currentTimeMillis();
		byte i = 0;
		// Each attempt allows 3 s to connect and then sleeps 5 s; the loop stops after 180 s or
		// after about 31 attempts, whichever comes first.
		while (true) {		
			try {
				if (System.currentTimeMillis() - startTime > 180000) {
					break;
				}
				if (socket != null) {					
					socket.close();
					socket = new Socket();
				} else {
					socket = new Socket();
				}
				final InetSocketAddress address = new InetSocketAddress(host,port);
				socket.connect(address, 3000);
				if (isConnected()) {
					Logger.log("重连连接成功!");
					input = socket.getInputStream();
					output = socket.getOutputStream();
					socket.setSoTimeout(15000);
					socket.setSoLinger(true, 3);					
					// close or the reset above may have nulled the buffers, so they are recreated
					// empty before the threads use them again.
					if (recvBuf == null) {
						recvBuf = new byte[bufSize];
						recvHead = 0;
						recvTail = 0;
					}
					if (sendBuf == null) {
						sendBuf = new byte[bufSize];
						sendHead = 0;
						sendTail = 0;
					}
					listener.onReconnected(true);
					return true;
				}
			} catch (SocketTimeoutException e) {
				Logger.log("sockettimeoutException e : "+ e.toString());
			} catch (UnknownHostException e) {
				// handle unknown host exception
				Logger.log("ReInitSocket err1:" + e.toString());
			} catch (IOException e) {
				// handle I/O Exception
				Logger.log("ReInitSocket err2:" + e.toString());
			} catch (Exception e) {
				Logger.log("ReInitSocket err3:" + e.toString());
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Logger.log("ReInitSocket err4:" + e.toString());
			}
			if (i++ >= 30 || isConnected()) {
				break;
			}
		}
		listener.onReconnected(false);
		// Returns true after the retry loop whether or not it connected; the outcome reaches
		// callers only through onReconnected.
		return true;
	}	

	/**
	 * 判断socket是否处于连接状态
	 * @return
	 */
	final public boolean isConnected() {
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			return true;
		}
		return false;
	}

	/**
	 * 开始线程
	 */
	final public void startThreads() {
		// The buffers must exist before the threads start, because both index into them without a
		// null check.
		recvBuf = new byte[bufSize];
		sendBuf = new byte[bufSize];
		receiver.start();
		sender.start();		
	}

	/**
	 * 接收缓冲区中的数据长度
	 * @return
	 */
	final public int recvLength() {
		if (recvTail >= recvHead) {
			return recvTail - recvHead;
		} else {
			// Example: head 4000 and tail 200 with bufSize 4096 give 4096 - 3800 = 296 unread
			// bytes.
			return bufSize - (recvHead - recvTail);
		}
	}

	/**
	 * 发送缓冲区中待发送的数据长度
	 * @return
	 */
	final public int sendLength() {
		if (sendTail >= sendHead) {
			return sendTail - sendHead;
		} else {
			return bufSize - (sendHead - sendTail);
		}
	}

	/**
	 * 判断是否接收有数据
	 * @return
	 */
	final public boolean hasRecvData() {
		return recvHead != recvTail;
	}
	
	/**
	 * 读取报文
	 * @return
	 */
	public final byte[] readPacket() {
		// Does not check the byte count; callers must first see recvLength() of at least 272.
		final byte[] buff = new byte[272];
		for (int i = 0; i < 272; i++) {
			buff[i] = recvBuf[(recvHead + i) % (bufSize)];
		}
		recvHead = (recvHead + 272) % (bufSize);
		return buff;
	}

}
