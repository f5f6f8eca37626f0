/*
 * Caches one room cell's text views so reused cells skip the lookups.
 */
package net.cyberix.pk.adapter;

import android.widget.TextView;

final class RoomItemHolder
{
	TextView roomName;

	TextView doorSill;

	TextView doorSill2;

	TextView playNum;

	TextView onlineNum;
}
