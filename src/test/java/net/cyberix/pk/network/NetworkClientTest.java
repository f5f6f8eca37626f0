/*
 * Checks the client's framing over a real loopback socket: each test binds a server socket on port
 * 9007, lets NetworkClient connect and start its threads, and accepts that connection as the peer.
 * Frames the client enqueues are read off the peer in 272-byte blocks and decoded at fixed offsets
 * with BitmapLoader. Frames the peer writes come back through recvLength and readPacket. The After
 * method closes client, peer and server so the next test can bind the port again.
 */
package net.cyberix.pk.network;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import net.cyberix.pk.play.CommandBuilder;
import net.cyberix.pk.play.MessageFactory;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client's frames on a socket of this machine, at the offsets PhoneMajiongActivity.dealMessage reads. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
	private ServerSocket server;
	private NetworkClient client;
	private Socket peer;

	@Before
	public void connect() throws Exception {
		standin.StandIns.stop();
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), 9007));
		client = new NetworkClient("server.example");
		client.setListener(new ConnectionListener() {
			public void onReconnected(boolean result) {}
			public void onConnectionLost() {}
		});
		assertEquals(true, client.connect());
		client.startThreads();
		// accept comes after connect because the bound socket's backlog holds the client's
		// connection until this call.
		peer = server.accept();
	}

	@After
	public void close() throws Exception {
		client.close();
		peer.close();
		server.close();
	}

	/**
	 * readFully blocks until all 272 bytes arrive, so each call yields exactly one whole frame or
	 * throws at end of stream.
	 */
	private static byte[] readFrame(InputStream in) throws Exception {
		byte[] frame = new byte[272];
		new DataInputStream(in).readFully(frame);
		return frame;
	}

	@Test
	public void builtPacketsArriveAsWholeFramesAndReadBackFieldForField() throws Exception {
		int index = GameConfig.playerIndex;
		client.enqueue(MessageFactory.buildChatMsg((byte) 4, "玩家说道：你好", 3));
		CommandBuilder builder = new CommandBuilder();
		builder.callValue = 9;
		client.enqueue(builder.buildSkipMsg((byte) 2));
		InputStream in = peer.getInputStream();

		byte[] chat = readFrame(in);
		assertEquals(-1, BitmapLoader.readShort(chat, 0));
		assertEquals(19, BitmapLoader.readShort(chat, 2));
		assertEquals(4, chat[4]);
		assertEquals(0x10000, BitmapLoader.readInt(chat, 8));
		assertEquals(3, BitmapLoader.readInt(chat, 12));
		assertEquals("玩家说道：你好", BitmapLoader.readString(chat, 16, 240));
		byte[] pass = readFrame(in);
		assertEquals(7, BitmapLoader.readShort(pass, 2));
		assertEquals(2, pass[4]);
		assertEquals(9, pass[5]);
		assertEquals(1, BitmapLoader.readInt(pass, 12));
		// playerIndex was read before the enqueues, and the chat frame's index at offset 260 must
		// equal it.
		assertEquals(index, BitmapLoader.readShort(chat, 260));
		// Nothing beyond the two frames was sent.
		assertEquals(0, in.available());
	}

	@Test
	public void ringsKeepWholeFramesAcrossTheirWrap() throws Exception {
		// 4096-byte rings hold 15 frames: 40 frames each way wrap both twice over.
		InputStream in = peer.getInputStream();
		OutputStream out = peer.getOutputStream();
		for (int i = 0; i < 40; i++) {
			client.enqueue(CommandBuilder.buildTanPaiMsg((byte) 1, i));
			assertEquals(i, BitmapLoader.readInt(readFrame(in), 8));
			byte[] frame = CommandBuilder.buildTanPaiMsg((byte) 8, 1000 + i);
			// The peer's frame is split into 100 and 172 bytes with a pause between, so the client
			// must hold a partial frame until the rest arrives.
			out.write(frame, 0, 100);
			out.flush();
			Thread.sleep(60);
			out.write(frame, 100, 172);
			out.flush();
			long end = System.currentTimeMillis() + 5000;
			// Polls for up to 5 s until a whole frame is buffered, and readPacket then returns it.
			while (client.recvLength() < 272 && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			byte[] got = client.readPacket();
			assertEquals(8, got[4]);
			assertEquals(1000 + i, BitmapLoader.readInt(got, 8));
			assertEquals(33554432, BitmapLoader.readInt(got, 12));
		}
	}
}
