/*
 * Fills the pack grid with a fixed eight cells, each reading its item from MatchGoodOperator by
 * position. New cells share one background bitmap, which each adapter instance scales once. Reused
 * cells get back the PackItemHolder kept as their tag. Every call clears the image and text, then
 * shows the item's bitmap and a label with its time value when time is above zero, and then sets
 * the scaled placement of the image and text again. PackDialog.refreshAdapter calls releaseContext
 * just before replacing the adapter, because getView needs the context for its resource lookups.
 */
package net.cyberix.pk.match;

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
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * <p/>
 * 包裹Adapter
 * 根据MatchGoodOperator里面的包裹信息（物品个数是否为 0），来显示背包的数据
 */
public final class PackItemAdapter extends BaseAdapter
{
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Shared by every cell. It stays null until the first cell is inflated.
	 */
	Bitmap background = null;

	/**
	 * Pixel size of a cell, set together with background and used as each cell's minimum height.
	 */
	int itemWidth = 0, itemHeight = 0;

	public PackItemAdapter(Context context)
	{
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	public final void releaseContext()
	{
		context = null;
	}

	public final int getCount()
	{
		// The grid always has eight cells. Positions whose item lookup returns null stay blank.
		return 8;
	}

	public final Object getItem(int arg0)
	{
		return null;
	}

	public final long getItemId(int arg0)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup)
	{

		PackItemHolder holder;
		if (null == convertView)
		{

			holder = new PackItemHolder(this);
			convertView = inflater.inflate(R.layout.packitem, null);

			// The background bitmap is loaded once and shared by every cell. Width scales by
			// scaleX and height by scaleY: a 100 width dimension with scaleX 1.5 gives 150
			// px.
			if (null == background)
			{
				itemWidth = (int) (GameConfig.scaleX * context.getResources().getDimension(R.dimen.packlistitem_width));
				itemHeight = (int) (GameConfig.scaleY * context.getResources().getDimension(R.dimen.packlistitem_height));
				background = BitmapLoader.load(context.getResources(), R.drawable.packitem, itemWidth, itemHeight);
			}
			/* 初始化控件 */
			holder.goodImage = (ImageView) convertView.findViewById(R.id.good);
			holder.goodNum = (TextView) convertView.findViewById(R.id.goodnum);

			Logger.log("init 控件 end");

			// Each cell wraps the same Bitmap in its own BitmapDrawable.
			convertView.setBackgroundDrawable(new BitmapDrawable(background));
			convertView.setMinimumHeight(itemHeight);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PackItemHolder) convertView.getTag();
		}

		// The item is looked up on every call, so a reused cell shows the item for its current
		// position.
		MatchSnapshot good = MatchGoodOperator.getInstance().getMyGoodInfo(position);

		// These are reset first so a reused cell never keeps an earlier item's image or text when
		// this position has no item or its time is not positive.
		holder.goodImage.setBackgroundDrawable(null);
		holder.goodNum.setText("");

		if (null != good)
		{

			// Only items with time above zero are shown; zero or negative leaves the cell blank.
			if (good.time > 0)
			{

				/* 清除原先的信息 */
				holder.goodImage.setBackgroundDrawable(null);

				/* 设置新图片 */
				Bitmap b = good.bitmap;
				// A null or recycled bitmap is skipped, which leaves the image blank while the
				// label below is still set.
				if (good.bitmap != null && !good.bitmap.isRecycled())
				{
					BitmapDrawable bd = new BitmapDrawable(b);
					holder.goodImage.setBackgroundDrawable(bd);
				}
				// Indexes 2, 4, 5, 7 and 8 get fixed labels, and any other index uses the item's
				// name. time is appended to the label; for example, name "X" with time 3 shows as
				// "X3".
				if (2 == good.index)
				{// 插入的是10元充值卡

					holder.goodNum.setText("10元充值卡" + good.time);

				}
				else if (4 == good.index)
				{// 参赛证
					holder.goodNum.setText("参赛证" + good.time);

				}
				else if (5 == good.index)
				{// 插入的是50元充值卡
					holder.goodNum.setText("50元充值卡" + good.time);

				}
				else if (7 == good.index)
				{// 日赛门票

					holder.goodNum.setText("日赛门票" + good.time);

				}
				else if (8 == good.index)
				{// 嘉宾证

					holder.goodNum.setText("嘉宾证" + good.time);

				}
				else
				{
					holder.goodNum.setText(good.name + good.time);
				}
				Logger.log("物品数目PackListViewAdapter : " + good.count);
			}

		}

		/**
		 * 布局物品图片和数目
		 */
		Resources resource = context.getResources();
		// The layout params are rewritten on every call, for new and reused cells alike, with the
		// same scaled values.
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.goodImage.getLayoutParams();

		int topMargin1 = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.gooditem_top));
		int leftMargin1 = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.gooditem_left));
		lp1.width = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.gooditem_width));
		lp1.height = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.gooditem_height));
		lp1.setMargins(leftMargin1, topMargin1, 0, 0);

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.goodNum.getLayoutParams();

		int topMargin2 = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.numitem_top));
		int leftMargin2 = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.numitem_left));
		lp2.setMargins(leftMargin2, topMargin2, 0, 0);

		return convertView;
	}
}
