/*
 * Fills a grid with room cells built from a List of PlayerInfo. Each cell shows name as the room
 * title, rank as the base stake and chips as the online count. A cell is inflated only when no
 * convertView is passed in. A newly inflated cell has its background bitmap and text margins
 * scaled by GameConfig.scaleX and scaleY, and stores a RoomItemHolder as its tag. A reused cell
 * gets its holder back from the tag, so the scaled layout is applied once per inflated view while
 * the texts are rewritten on every call.
 */
package net.cyberix.pk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.cyberix.pk.draw.PlayerInfo;
import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.GameConfig;

/**
 * 房间列表单元：房间名称、底金、人数
 *
 */
public final class RoomListAdapter extends BaseAdapter
{
	Context context;

	private List rooms;

	public RoomListAdapter(Context context, List rooms)
	{
		this.context = context;
		this.rooms = rooms;
	}

	public final int getCount()
	{
		return rooms.size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(int arg0)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(int arg0)
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public final View getView(int position, View convertView, ViewGroup viewgroup)
	{
		Logger.log("roomLists.size()1 : " + rooms.size());
		// When the list is empty, no view is built and null is returned.
		if (rooms.size() == 0)
		{
			convertView = null;
			return convertView;
		}

		Logger.log("roomLists.size()2 : " + rooms.size());
		RoomItemHolder holder;
		if (convertView == null)
		{

			Logger.log("roomLists.size()3 : " + rooms.size());
			// Reached only when the grid has no view to reuse. Everything up to setTag runs once
			// per inflated cell.
			convertView = RelativeLayout.inflate(context, R.layout.griditem, null);

			// ── 布局适配 ───
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.fangjiankuai);

			// Cell size in pixels is the item_width and item_height dimensions times the
			// horizontal and vertical scale. Both values are also used below for the bitmap and
			// the minimum height.
			int bW = (int) (GameConfig.scaleX * context.getResources().getDimension(R.dimen.item_width));
			int bH = (int) (GameConfig.scaleY * context.getResources().getDimension(R.dimen.item_height));

			// Item width scales by scaleX and height by scaleY, for example 200 x 1.5 = 300
			// px wide.
			b = Bitmap.createScaledBitmap(b, bW, bH, true);

			/**
			 * 文本参数布局适配
			 */
			RelativeLayout.LayoutParams lp;

			TextView roomName2 = (TextView) convertView.findViewById(R.id.roomName2);

			// The room name gets the full cell width so it spans the background. Its left and top
			// margins scale the same way as the cell.
			lp = (RelativeLayout.LayoutParams) roomName2.getLayoutParams();
			lp.width = bW;
			lp.setMargins((int) (GameConfig.scaleX * context.getResources().getDimension(R.dimen.itemtext1_left)), (int) (GameConfig.scaleY * context.getResources().getDimension(R.dimen.itemtext1_top)), 0, 0);

			TextView txtView4 = (TextView) convertView.findViewById(R.id.playNum); // 激战人数
			lp = (RelativeLayout.LayoutParams) txtView4.getLayoutParams();
			lp.setMargins((int) (GameConfig.scaleX * context.getResources().getDimension(R.dimen.itemtext6_left)), (int) (GameConfig.scaleY * context.getResources().getDimension(R.dimen.itemtext6_top)), 0, 0);

			TextView txtView2 = (TextView) convertView.findViewById(R.id.onlineNum);
			lp = (RelativeLayout.LayoutParams) txtView2.getLayoutParams();
			lp.setMargins((int) (GameConfig.scaleX * context.getResources().getDimension(R.dimen.itemtext2_left)), (int) (GameConfig.scaleY * context.getResources().getDimension(R.dimen.itemtext3_top)), 0, 0);

			TextView txtView3 = (TextView) convertView.findViewById(R.id.doorSill);
			lp = (RelativeLayout.LayoutParams) txtView3.getLayoutParams();
			lp.setMargins((int) (GameConfig.scaleX * context.getResources().getDimension(R.dimen.itemtext4_left)), (int) (GameConfig.scaleY * context.getResources().getDimension(R.dimen.itemtext4_top)), 0, 0);

			TextView doorSill2 = (TextView) convertView.findViewById(R.id.doorSill2);
			lp = (RelativeLayout.LayoutParams) doorSill2.getLayoutParams();
			lp.setMargins((int) (GameConfig.scaleX * context.getResources().getDimension(R.dimen.itemtext5_left)), (int) (GameConfig.scaleY * context.getResources().getDimension(R.dimen.itemtext5_top)), 0, 0);

			// The scaled bitmap becomes the background and bH becomes the minimum height, so the
			// cell is at least as tall as the image.
			convertView.setBackgroundDrawable(new BitmapDrawable(b));
			convertView.setMinimumHeight(bH);

			// ── 布局适配 ───

			/* 初始化控件 */
			holder = new RoomItemHolder();
			holder.roomName = (TextView) convertView.findViewById(R.id.roomName2);
			holder.doorSill = (TextView) convertView.findViewById(R.id.doorSill);
			holder.doorSill2 = (TextView) convertView.findViewById(R.id.doorSill2);
			holder.playNum = (TextView) convertView.findViewById(R.id.playNum);
			holder.onlineNum = (TextView) convertView.findViewById(R.id.onlineNum);

			// The tag carries the holder so the else branch can recover these views when the cell
			// is reused.
			convertView.setTag(holder);
		}
		else
		{
			holder = (RoomItemHolder) convertView.getTag();

		}

		// A reused view with no tag yields a null holder; that view is returned without its text
		// being updated.
		if (null != holder)
		{
			holder.roomName.setTextColor(Color.rgb(255, 234, 0));
			// Each element is cast to PlayerInfo, so any other element type throws
			// ClassCastException here.
			holder.roomName.setText(((PlayerInfo) rooms.get(position)).name);

			holder.doorSill.setTextColor(Color.rgb(255, 234, 0));
			holder.doorSill.setText("房间底金：");

			holder.doorSill2.setTextColor(Color.YELLOW);
			// rank is shown as the room's base amount with a 金 suffix; for example, rank 100 shows
			// as "100金".
			holder.doorSill2.setText(((PlayerInfo) rooms.get(position)).rank + "金");

			holder.onlineNum.getPaint().setFakeBoldText(true);// 设置字体加粗
			// chips is shown as the player count; for example, 35 shows as "35 人  ". Only bold is
			// forced here, and the text color comes from the layout.
			holder.onlineNum.setText(Integer.toString(((PlayerInfo) rooms.get(position)).chips) + " 人  ");

			holder.playNum.setTextColor(Color.rgb(255, 234, 0));
			holder.playNum.setText("激战人数:");
		}

		return convertView;
	}

}
