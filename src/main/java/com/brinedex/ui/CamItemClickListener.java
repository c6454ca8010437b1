/*
 * Handles a tap on a camera row. It first turns off the list's clickable flag, then passes the row
 * position to CAMListActivity.onCamClick.
 */
package com.brinedex.ui;

import android.view.View;
import android.widget.AdapterView;

final class CamItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{
	final CAMListActivity activity;

	CamItemClickListener(CAMListActivity camlistactivity)
	{
		super();
		activity = camlistactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		activity.listView.setClickable(false);
		activity.onCamClick(i);
	}
}
