/*
 * SAX handler that appends a ShopItem to the caller's list for each element whose qualified name
 * is "shop", reading its id, name and prize attributes and ignoring every other element.
 */
package com.evrevan;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** 解析商品列表 (res/raw/gameshop_91): 每个 shop 元素是一件商品 */
public final class ShopListXmlHandler extends DefaultHandler {

	private final List<ShopItem> list;

	public ShopListXmlHandler(List<ShopItem> list) {
		this.list = list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("shop".equals(qName)) {
			ShopItem item = new ShopItem();
			item.itemId = attributes.getValue("id");
			item.name = attributes.getValue("name");
			// A missing or non-numeric prize makes parseInt throw NumberFormatException, which
			// stops the parse.
			item.prize = Integer.parseInt(attributes.getValue("prize"));
			list.add(item);
		}
	}
}
