/*
 * Stateless helpers shared across the app. They decode and scale drawables and show toasts from
 * any thread. They send form POST and GET requests whose streams readString turns into GB2312
 * text. They pack the 272-byte little-endian frame, read and write little-endian numbers and
 * zero-terminated GB2312 text in byte arrays, and map seat flags to client seats.
 */
package net.cyberix.pk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.cyberix.pk.draw.Packet;

/**
 * 图片, 提示, HTTP 与报文工具
 * 报文为 272 字节, 整数均为小端, 文字为 GB2312
 * 
 */
public final class BitmapLoader {

	private static final Charset GB2312 = Charset.forName("GB2312");

	/** 报文长度 */
	private static final int FRAME_LENGTH = 272;

	/** 座位数 */
	private static final int SEATS = 5;

	/**
	 * 解码图片资源
	 */
	public static Bitmap load(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * 解码图片资源并缩放到 w x h 像素
	 */
	public static Bitmap load(Resources res, int resId, int w, int h) {
		// Decodes at full size first, then returns a scaled copy.
		return Bitmap.createScaledBitmap(load(res, resId), w, h, true);
	}

	/**
	 * 按名字取 drawable 的资源 id
	 */
	public static int getResourceId(Context context, String name) {
		// getIdentifier returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 显示 Toast; 不在主线程时转到主线程显示
	 * @param flag 系统/服务器消息为 true (文字 Toast 不能再指定位置, 不区分)
	 */
	public static void showToast(final Context context, final String text, final int duration, boolean flag) {
		// Toasts need a looper thread, so calls from other threads post to the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}

	/**
	 * 表单 POST (application/x-www-form-urlencoded), 连接超时 6 秒
	 * @param enc 参数值的编码
	 * @return 返回码 200 时的输入流, 否则 null
	 */
	public static InputStream post(String urlPath, Map<String, ?> params, String enc) {
		try {
			StringBuilder body = new StringBuilder();
			// The body is built as key=value pairs joined by '&'. Only values are URL-encoded, so
			// {uname: "a b"} gives "uname=a+b". A null value gives "uname=".
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				Object value = entry.getValue();
				body.append(entry.getKey()).append('=');
				if (value != null) {
					body.append(URLEncoder.encode(value.toString(), enc));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setConnectTimeout(6 * 1000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			// Non-200 responses disconnect and fall through to null; exceptions are logged and
			// also give null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			Logger.log("post " + urlPath + " err: " + e.toString());
		}
		return null;
	}

	/**
	 * HTTP GET, 连接超时 6 秒
	 * @return 返回码 200 时的输入流, 否则 null
	 */
	public static InputStream get(String urlPath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setUseCaches(false);
			conn.setConnectTimeout(6 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			Logger.log("get " + urlPath + " err: " + e.toString());
		}
		return null;
	}

	/**
	 * 读完输入流并按 GB2312 转为字符串; null 或读错时返回 null
	 */
	public static String readString(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			int size;
			while ((size = is.read(temp)) != -1) {
				bos.write(temp, 0, size);
			}
			is.close();
			// The stream is closed on success; on IOException it is closed in the catch.
			return new String(bos.toByteArray(), GB2312);
		} catch (IOException e) {
			Logger.log("readString err: " + e.toString());
			try {
				is.close();
			} catch (IOException ignored) {
			}
			return null;
		}
	}

	/**
	 * 报文打包: 272 字节, 顺序同 PhoneMajiongActivity.dealMessage
	 */
	public static byte[] encode(Packet p) {
		// Layout: header 2+2+1+1+1+1+4+4 = 16, data 240, trailer 4+2+2+4+4 = 16, total 272. p.data
		// must hold exactly 240 bytes: a longer one throws BufferOverflowException, and a shorter
		// one moves the trailer forward.
		ByteBuffer buf = ByteBuffer.allocate(FRAME_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		buf.putShort(p.source);
		buf.putShort(p.cmd);
		buf.put(p.seat);
		buf.put(p.token);
		buf.put(p.headerByte6);
		buf.put(p.headerByte7);
		buf.putInt(p.valueA);
		buf.putInt(p.valueB);
		buf.put(p.data);
		buf.putInt(p.num);
		buf.putShort(p.index);
		buf.putShort(p.tailShort);
		buf.putInt(p.tailIntFirst);
		buf.putInt(p.tailIntSecond);
		return buf.array();
	}

	public static int readInt(byte[] b, int off) {
		// Little-endian: bytes 01 02 00 00 give 0x0201 = 513. Masking each byte stops sign
		// extension.
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	public static short readShort(byte[] b, int off) {
		// Bytes FF FF give -1, since the cast keeps the low 16 bits as signed.
		return (short) ((b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8);
	}

	public static long readLong(byte[] b, int off) {
		// The low int is masked to unsigned so its sign does not spill into the high half.
		return (readInt(b, off) & 0xFFFFFFFFL) | (long) readInt(b, off + 4) << 32;
	}

	/**
	 * 写入小端 int
	 * @return b
	 */
	public static byte[] writeInt(byte[] b, int off, int v) {
		// Writing 513 at off stores 01 02 00 00.
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
		return b;
	}

	/**
	 * @return dst
	 */
	public static byte[] copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
		System.arraycopy(src, srcPos, dst, dstPos, len);
		return dst;
	}

	/**
	 * GB2312 文字, 最多 len 字节, 遇 0 结束
	 */
	public static String readString(byte[] b, int off, int len) {
		return new String(b, off, stringLength(b, off, len), GB2312);
	}

	/**
	 * 第一个 0 之前的字节数, 最多 max
	 */
	public static int stringLength(byte[] b, int off, int max) {
		int n = 0;
		// Stops at the first zero or at max: 'a','b',0 with max 8 gives 2. An off + max past the
		// array end throws only if no zero comes first.
		while (n < max && b[off + n] != 0) {
			n++;
		}
		return n;
	}

	/**
	 * 字符串的 GB2312 字节数
	 */
	public static int byteLength(String s) {
		// Chinese characters take 2 bytes each in GB2312, ASCII 1.
		return s.getBytes(GB2312).length;
	}

	/**
	 * 点 (x, y) 是否在矩形内
	 */
	public static boolean hitTest(float left, float top, float w, float h, float x, float y) {
		// Half-open: with left 0 and w 100, x 100 misses.
		return x >= left && x < left + w && y >= top && y < top + h;
	}

	/**
	 * 座位标志 (1,2,4,8,16) 的位置 0..4
	 */
	public static int toSeatIndex(int seatFlag) {
		// Returns the lowest set bit among the five seat bits: 6 gives 1. A flag with none of them
		// set gives 0.
		for (int i = 0; i < SEATS; i++) {
			if ((seatFlag & (1 << i)) != 0) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 服务器座位标志转为客户端座位 (0 自己, 1 左下, 2 左上, 3 右上, 4 右下):
	 * 标志低一位的为 1, 高一位的为 4. 服务器按标志从低到高轮转 (16 之后是 1),
	 * 客户端看到的出牌顺序即 0, 4, 3, 2, 1 (GameMessageHandler 清理出牌区的顺序)
	 * @param seatFlag 座位标志
	 * @param ownSeat 自己的座位标志
	 */
	public static byte toClientSeat(int seatFlag, int ownSeat) {
		// Own flag 4 (index 2) and seat flag 2 (index 1) give (2 + 5 - 1) % 5 = 1; seat flag 8
		// (index 3) gives 4. Adding SEATS keeps the sum non-negative.
		return (byte) ((toSeatIndex(ownSeat) + SEATS - toSeatIndex(seatFlag)) % SEATS);
	}

	/**
	 * 牌的花色: 1,2,4,8 为 0..3, 其它 (0 为王) 为 4
	 */
	public static int getSuit(int code) {
		// Any value outside 1, 2, 4 and 8, such as 16, maps to 4.
		switch (code) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 4:
			return 2;
		case 8:
			return 3;
		default:
			return 4;
		}
	}
}
