/*
 * Lists exchange items by reading each row's data straight from the shared ExchangeDataCollection
 * singleton, so the row count and contents follow that collection rather than anything stored in
 * the adapter. getView inflates a row once and caches its three image views in a ViewHolder kept
 * as the view's tag. It then sets the board, icon and name images from the item's bitmaps 2, 0 and
 * 1. Each call also resizes and repositions those views from dimension resources scaled by
 * GameConfig.
 */
package net.cyberix.pk.exchange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 兑换列表适配器
 * 
 */
public final class ExchangeAdapter extends BaseAdapter {	
	
	private LayoutInflater inflater;			//布局
	/**
	 * Needed in getView to read the dimension resources for every row.
	 */
	private Context context;						//上下文
	
	/**
	 * 构造适配器
	 */
	public ExchangeAdapter(Context context) {	
		this.context = context;
		this.inflater = LayoutInflater.from(context);			
	}
		
	@Override
	public final int getCount() {
		// Passing null assumes the collection singleton already exists; the list length is
		// whatever it holds at each call.
		return ExchangeDataCollection.getInstance(null).size();	//长度
	}
	@Override
	public final Object getItem(int position) {
		// Returns null for every position, so item data is reached only through the collection
		// inside getView.
		return null;
	}
	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		//具体效果参照 exchangeitem.xml 文件	
		ViewHolder holder = null;
		// A null convertView means a new row, so it is inflated and its image views are looked up
		// once and cached in the tag.
		if (convertView == null) {
			Logger.log("init getview");
			holder = new ViewHolder(this);
			// Inflated with no parent, so the row takes its layout parameters from its own XML and
			// the code below adjusts them.
			convertView = inflater
					.inflate(R.layout.exchangeitem, null);
			holder.board = (ImageView) convertView.findViewById(R.id.board);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);		
			holder.iconName = (ImageView) convertView.findViewById(R.id.iconName);	
			Logger.log("init 控件 end");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();		
		}
		
		// Fetched by position on every call, so a recycled row always shows the item now at that
		// position.
		ExchangeData data = ExchangeDataCollection.getInstance(null).getItem(position);
		
		if (data != null ) {		
			// Cleared first so a recycled row never keeps the previous item's board when this
			// item's bitmap is null or recycled.
			holder.board.setBackgroundDrawable(null);
			Bitmap bmp;
			bmp = data.getBitmap(2);
			// A recycled bitmap cannot be drawn, so in that case the view stays blank rather than
			// wrapping it in a drawable.
			if (data.getBitmap(2) != null && !data.getBitmap(2).isRecycled()) {					
				BitmapDrawable drawable = new BitmapDrawable(bmp);
				holder.board.setBackgroundDrawable(drawable);
			} 
						
			holder.icon.setBackgroundDrawable(null);
			bmp = data.getBitmap(0);
			if (data.getBitmap(0) != null && !data.getBitmap(0).isRecycled()) {	
				BitmapDrawable drawable = new BitmapDrawable(bmp);
				holder.icon.setBackgroundDrawable(drawable);
			}
			
			holder.iconName.setBackgroundDrawable(null);
			bmp = data.getBitmap(1);
			if (data.getBitmap(1) != null && !data.getBitmap(1).isRecycled()) {	
				BitmapDrawable drawable = new BitmapDrawable(bmp);
				holder.iconName.setBackgroundDrawable(drawable);
			}
			
		} 
		
		// Layout is recomputed on every call. Top and height are scaled by GameConfig.scaleY,
		// and left and width by GameConfig.scaleX. The result is truncated to int: 41 px times
		// 1.5 gives 61.
		final Resources res = context.getResources();
		RelativeLayout.LayoutParams params;
		// These casts hold only because exchangeitem.xml places the three images in a
		// RelativeLayout.
		params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
		final int margin_top_320 = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.exchangeitem_top));
		final int margin_left_320 = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.exchangeitem_left));
		
		final int width_320 = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.exchangeitem_width));
		final int height_320 = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.exchangeitem_height));
		params.width = width_320;
		params.height = height_320;
		params.setMargins(margin_left_320, margin_top_320, 0, 0);
		
		
		RelativeLayout.LayoutParams namePrams = (RelativeLayout.LayoutParams) holder.iconName.getLayoutParams();	
		final int margin_nameTop_320 = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.exchangenameitem_top));
		// The name image uses the same left dimension as the icon, so both line up at one scaled
		// left edge.
		final int margin_nameLeft_320 = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.exchangeitem_left));
		final int name_Width_320 = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.exchangenameitem_width));
		final int name_Height_320 = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.exchangenameitem_height));
		namePrams.width = name_Width_320;
		namePrams.height = name_Height_320;
		namePrams.setMargins(margin_nameLeft_320, margin_nameTop_320, 0, 0);	
			
		// The board gets its own top, left, width and height, set last the same way as the icon
		// and name.
		RelativeLayout.LayoutParams boardPrams = (RelativeLayout.LayoutParams) holder.board.getLayoutParams();	
		final int board_Top_320 = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.exchangeboard_top));	
		final int board_Left_320 = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.exchangeboard_left));
		final int board_Width_320 = (int) (GameConfig.scaleX * res
				.getDimension(R.dimen.exchangeboard_width));
		final int board_Height_320 = (int) (GameConfig.scaleY * res
				.getDimension(R.dimen.exchangeboard_height));
		boardPrams.width = board_Width_320;
		boardPrams.height = board_Height_320;
		boardPrams.setMargins(board_Left_320, board_Top_320, 0, 0);
		
		// The changed layout parameters are applied when the list lays out this returned row.
		return convertView;
	}
}
