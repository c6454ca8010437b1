/*
 * Close button for the Weibo token screen: the click finishes the activity that UpdateWeiboToken
 * keeps in its context field.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class WeiboTokenCloseListener
  implements android.view.View.OnClickListener
{
  final UpdateWeiboToken activity;

  WeiboTokenCloseListener(UpdateWeiboToken updateweibotoken)
  {
    super();
    activity = updateweibotoken;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
