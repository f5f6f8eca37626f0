/*
 * Blocking HTTP helpers. postForm sends a map as a url-encoded POST body and returns the response
 * stream only on status 200. It returns null on any other status or on a caught exception, and
 * callers use that null as their retry signal. readResponse reads such a stream to the end, closes
 * it and decodes the bytes as GB2312. Both methods are static, so the instance returned by
 * getInstance carries no state.
 */
package net.cyberix.pk.verifycode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class HttpUtil {

	public static HttpUtil instance = null;
	
	@SuppressWarnings("unchecked")
	public static InputStream postForm(String urlPath, Map params, String enc) {

		String encode = enc;
		HttpURLConnection httpUrlConnection = null;
		DataOutputStream dataOutputStream = null;
		InputStream inputStream = null;

		try {
			System.out.println("urlPath = " + urlPath);
			StringBuffer stz = new StringBuffer();
			Set set = params.entrySet();
			for (Iterator i = set.iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				System.out.println("key = " + (String) entry.getKey());
				
				// When enc is null, the values are appended as they are, without escaping.
				if (encode != null) {
					stz.append((String) entry.getKey()).append("=");
					stz.append(URLEncoder.encode((String) entry.getValue(),
							encode));
				} else {
					stz.append((String) entry.getKey()).append("=");
					stz.append((String) entry.getValue());
				}
				stz.append("&");
			}
			// Each pair ends with "&" and the last "&" is removed here, so {a=1, b=2} becomes
			// "a=1&b=2".
			stz.deleteCharAt(stz.length() - 1);
			String msg = stz.toString();
			URL url = new URL(urlPath);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setRequestMethod("POST");
			// 不使用缓存
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setInstanceFollowRedirects(true);
			httpUrlConnection.setConnectTimeout(6 * 1000);

			// 设置请求的头
			httpUrlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			// 设置请求的头
			httpUrlConnection.setRequestProperty("Charset", "UTF-8");
			// 得到请求的输出流对象
			dataOutputStream = new DataOutputStream(httpUrlConnection
					.getOutputStream());
			// 把数据写入请求的Body 以流形式提交
			dataOutputStream.writeBytes(msg);
			dataOutputStream.flush();
			dataOutputStream.close();
			// Reading the status code waits for the server's reply to the body written above.
			if (HttpURLConnection.HTTP_OK == httpUrlConnection
					.getResponseCode()) {
				inputStream = httpUrlConnection.getInputStream();
			} else {
				// On any status other than 200 the connection is closed and inputStream stays
				// null.
				httpUrlConnection.disconnect();
			}
		} catch (UnsupportedEncodingException uex) {
			System.out.println("getInputStreamByPost  err1:" + uex.toString());
		} catch (MalformedURLException uex1) {
			System.out.println("getInputStreamByPost  err2:" + uex1.toString());
		} catch (ProtocolException uex1) {
			System.out.println("getInputStreamByPost  err3:" + uex1.toString());
		} catch (IOException uex1) {
			System.out.println("getInputStreamByPost  err4:" + uex1.toString());
		}
		return inputStream;
	}
	
	/**
	 * Reads in 1 KB chunks until read returns -1. Read errors are only printed, so whatever bytes
	 * arrived before the error are still decoded.
	 */
	public static String readResponse(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] temp = new byte[1024];
		try {
			int size = 0;
			while ((size = is.read(temp, 0, temp.length)) != -1) {
				bos.write(temp, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
		  
		}  

		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		String n = null;
		try {
			// The reply is decoded as GB2312, whatever charset the request used.
			n = new String(bos.toByteArray(), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return n;
	}
	
	/**
	 * Lazily creates the shared instance under the class lock.
	 */
	public static synchronized HttpUtil getInstance(){
		if(instance == null){
			instance = new HttpUtil();
		}
		return instance;
	}
	
}
