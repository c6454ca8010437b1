/*
 * Receives the outcome of the Weibo authorization dialog for UpdateWeiboToken. On success it
 * builds an AccessToken from the returned token and expiry, sets it on the Weibo singleton, stores
 * the token through weiboDb, shows a toast and finishes the screen. Cancel, error and exception
 * each show a toast with the reason and leave the screen open.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

final class WeiboAuthListener
  implements WeiboDialogListener
{
  final UpdateWeiboToken activity;

  WeiboAuthListener(UpdateWeiboToken updateweibotoken)
  {
    super();
    activity = updateweibotoken;
  }

  @Override
  public final void onCancel()
  {
    Toast.makeText(activity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onComplete(Bundle bundle)
  {
    // Both values are read as strings from the result bundle; the expiry string is passed to
    // setExpiresIn unparsed.
    String token = bundle.getString("access_token");
    String expiresIn = bundle.getString("expires_in");
    AccessToken accessToken = new AccessToken(token, "YOUR_WEIBO_APP_SECRET");
    accessToken.setExpiresIn(expiresIn);
    Weibo.getInstance().setAccessToken(accessToken);
    activity.weiboDb.saveToken(token);
    Toast.makeText(activity.context, "更新微博帐号成功!", Toast.LENGTH_SHORT).show();
    ((Activity)activity.context).finish();
  }

  @Override
  public final void onError(DialogError dialogerror)
  {
    Toast.makeText(activity.getApplicationContext(), "Auth error : " + dialogerror.getMessage(), Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onWeiboException(WeiboException weiboexception)
  {
    Toast.makeText(activity.getApplicationContext(), "Auth exception : " + weiboexception.getMessage(), Toast.LENGTH_LONG).show();
  }
}
