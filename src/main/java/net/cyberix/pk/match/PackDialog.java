/*
 * Builds one shared popup that shows a grid of PackItemAdapter cells with a title image and a
 * close button. getInstance creates the instance from the first Activity it receives and returns
 * that same instance until releaseInstance clears it. The constructor inflates the layout, sizes
 * the popup, and scales each child's size and margins by GameConfig.scaleX and scaleY. onClick
 * dismisses the popup when the close button is tapped. refreshAdapter puts a fresh adapter in
 * place so the grid reads the item data again.
 */
package net.cyberix.pk.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;

/**
 * 
 * 
 * 充值卡，参赛证，比赛门票 等物品列表
 * 
 */
public final class PackDialog implements View.OnClickListener
{

	public final PopupWindow getPopupWindow()
	{
		return popupWindow;
	}

	private PopupWindow popupWindow;

	private Context context = null;

	private View contentView = null;

	private ImageView titleImage;

	private ImageButton closeButton;

	private GridView gridView;

	private PackItemAdapter adapter;

	/**
	 * Clears the old adapter's context before replacing it. The new adapter starts with no cached
	 * background, so it loads and scales the bitmap again for the first cell it builds.
	 */
	public final void refreshAdapter()
	{
		adapter.releaseContext();
		adapter = new PackItemAdapter(context);
		gridView.setAdapter(adapter);
	}

	/**
	 * Synchronized so that two threads cannot both see null and each create a dialog. Calls after
	 * the first ignore their activity argument.
	 */
	public static synchronized PackDialog getInstance(Activity activity)
	{

		if (instance == null)
		{
			instance = new PackDialog(activity);
		}

		return instance;
	}

	/**
	 * Once the instance is cleared, the next getInstance builds a new dialog. The existing popup
	 * is not dismissed here.
	 */
	public static void releaseInstance()
	{
		if (instance != null)
			instance = null;
	}

	private static PackDialog instance = null;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	private PackDialog(Activity activity)
	{

		// Only the application context is stored, so the shared instance keeps no reference to the
		// Activity after construction. The inflater is taken from the Activity itself.
		context = activity.getApplicationContext();

		LayoutInflater minflater = activity.getLayoutInflater();
		contentView = (View) minflater.inflate(R.layout.pack, null);
		// The popup is 780 by 450 before scaling: scaleX 1.0 and scaleY 1.0 give 780 x 450
		// px.
		popupWindow = new PopupWindow(contentView, (int) (780 * GameConfig.scaleX), (int) (450 * GameConfig.scaleY));

		Resources resource = context.getResources();

		titleImage = (ImageView) contentView.findViewById(R.id.pack_title);

		closeButton = (ImageButton) contentView.findViewById(R.id.packclose);
		// The dialog itself handles clicks, and onClick routes them by view id.
		closeButton.setOnClickListener(this);

		gridView = (GridView) contentView.findViewById(R.id.packList);

		adapter = new PackItemAdapter(context);
		gridView.setAdapter(adapter);

		/**
		 * 布局适配的参数
		 */
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();

		// Each vertical value is scaled by scaleY and each horizontal value by scaleX. For
		// example, a 20 px top dimension with scaleY 1.5 gives a margin of 30.
		int titletopMargin = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.packtitle_top));
		int titleleftMargin = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.packtitle_left));
		lp1.width = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.packtitle_width));
		lp1.height = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.packtitle_height));
		lp1.setMargins(titleleftMargin, titletopMargin, 0, 0);

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

		int closeTopMargin = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.closePack_top));
		int closeLeftMargin = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.closePack_left));
		lp2.width = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.closePack_width));
		lp2.height = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.closePack_height));
		lp2.setMargins(closeLeftMargin, closeTopMargin, 0, 0);

		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		// All four grid margins are written directly into the existing params and define the
		// grid's area inside the popup. Width and height stay as the layout sets them.
		lp3.topMargin = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.packgridView_top));
		lp3.leftMargin = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.packgridView_left));
		lp3.bottomMargin = (int) (GameConfig.scaleY * resource.getDimension(R.dimen.packgridView_bottom));
		lp3.rightMargin = (int) (GameConfig.scaleX * resource.getDimension(R.dimen.packgridView_right));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v)
	{
		// Only the close button's id is handled; any other id does nothing.
		switch (v.getId())
		{
		case R.id.packclose:
			if (null != popupWindow)
			{
				popupWindow.dismiss();
			}
			break;
		}
	}
}
