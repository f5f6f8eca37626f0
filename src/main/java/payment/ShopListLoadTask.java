/*
 * Loads the shop catalog in the background from a raw resource bundled with the app, parses it as
 * XML into a new GoodsCatalog.shopList, and reports "1" or "0" to a ShopListCallback as an
 * integer. No network request is made; ShopListXmlHandler fills the item list during parsing.
 */
package payment;

import android.content.Context;

import com.evrevan.GoodsCatalog;
import com.evrevan.ShopItem;
import com.evrevan.ShopListXmlHandler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** 载入商品列表的异步任务 */
public final class ShopListLoadTask extends ProgressAsyncTask {

	/** 商品列表载入成功与否的回调 */
	private ShopListCallback callback = null;

	/** 页面上下文 */
	private Context context2;

	/**
	 * 构造函数给出调用的屏幕上下文、需要实现的相应回调接口
	 */
	public ShopListLoadTask(Context x, ShopListCallback c) {
		super(x);
		context2 = x;
		callback = c;
	}

	@Override
	protected final String fetch(String[] profile) {
		publishProgress("正在获取商品列表,请稍候...");

		InputStream ls = null;
		byte trytime = 0;

		Logger.log("----lusain " + context2);

		ls = context2.getResources().openRawResource(
				R.raw.gameshop_91);

		Logger.log("-----ls" + ls);

		// 资源文件打开失败时重试
		while (true) {
			if (ls != null) {
				break;
			}
			if (trytime++ > 5) {
				break;
			}
			ls = context2.getResources().openRawResource(
					R.raw.gameshop_91);
		}
		// 读取信息失败
		if (trytime > 5) {
			Logger.log("获取商城有效信息失败，请重试！");
			return "0";
		}
		// 读取信息成功
		else {
			String resultstr = BitmapLoader.readString(ls);
			Logger.log("shoplistInit resultstr = " + resultstr);

			// 解析商品列表
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();

				// A fresh list is assigned before parsing, so a parse error can leave a partly
				// filled list in GoodsCatalog while the result is still "0".
				GoodsCatalog.shopList = new ArrayList<ShopItem>();
				ShopListXmlHandler pch = new ShopListXmlHandler(
						GoodsCatalog.shopList);
				xr.setContentHandler(pch);
				xr.parse(new InputSource(new StringReader(resultstr)));

				Logger.log("shoplistInit ShopLists.size() = "
						+ GoodsCatalog.shopList.size());
			} catch (Exception e) {
				Logger.log("Exception in shoplistInit err:" + e.toString());
				return "0";
			}
			return "1";
		}
	}

	@Override
	protected final void onResult(String result) {
		Logger.log("data = " + result);
		// fetch returns only "0" or "1", so this parse always yields 0 or 1.
		callback.onShopListLoaded(Integer.valueOf(result));
	}
}
