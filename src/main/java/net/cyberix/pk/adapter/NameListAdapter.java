/*
 * Lists names from a List whose elements are cast to String, one row each with a view button. A
 * tap on the row goes to onItemView and a tap on the button goes to onButtonClick, both through
 * the ItemActionListener given to setListener.
 */
package net.cyberix.pk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.cyberix.pk.mahjong.R;

/**
 * 
 * 用户列表
 * 
 */
public final class NameListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;

	public List items;

	public NameListAdapter(Context context, List items)
	{

		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Both click listener classes read this field, so it must be set before any tap or the tap
	 * dereferences null.
	 */
	ItemActionListener listener;

	public final void setListener(ItemActionListener listener)
	{
		this.listener = listener;
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int arg0)
	{
		return null;
	}

	public final long getItemId(int arg0)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Each call inflates a fresh row and binds two new listeners that hold the current
		// position.
		final View v = inflater.inflate(R.layout.vlist2, null);
		TextView name = (TextView) v.findViewById(R.id.name);
		/* 查看按钮 */
		Button viewBtn = (Button) v.findViewById(R.id.view_btn);

		name.setText((String) items.get(position));
		v.setOnClickListener(new NameItemClickListener(this, position));

		viewBtn.setOnClickListener(new ButtonClickListener(this, position));

		return v;

	}

}
