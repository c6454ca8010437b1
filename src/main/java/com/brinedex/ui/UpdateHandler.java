/*
 * Receives the list of title/content maps that MessageTimerTask sends and stores it in
 * activity.messages before binding it to the list view. As the list's item listener, it later
 * reads that same stored list by row position.
 */
package com.brinedex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Shows the fetched notices' titles in the list and closes the loading dialog; a tapped notice
 * opens its content in MsgContentActivity.
 */
final class UpdateHandler extends Handler
  implements android.widget.AdapterView.OnItemClickListener
{
  final MessageActivity activity;

  UpdateHandler(MessageActivity messageactivity)
  {
    super();
    activity = messageactivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Stored on the activity so onItemClick indexes exactly the list the adapter shows.
    activity.messages = (List)message.obj;
    // SimpleAdapter puts each map's title value into the row's text1; the content stays in the
    // map.
    activity.listView.setAdapter(new SimpleAdapter(activity, activity.messages, android.R.layout.simple_list_item_1,
      new String[] {"title"}, new int[] {android.R.id.text1}));
    activity.listView.setOnItemClickListener(this);
    // Also runs for an empty list, so a failed fetch still closes the dialog that
    // UpdateClickListener showed.
    activity.loadingDialog.dismiss();
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    Intent intent = new Intent(activity, MsgContentActivity.class);
    // The row position matches messages because the adapter was built from that list.
    intent.putExtra("msgContent", (String)((Map)activity.messages.get(i)).get("content"));
    activity.startActivity(intent);
  }
}
