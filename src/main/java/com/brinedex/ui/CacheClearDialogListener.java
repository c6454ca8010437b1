/*
 * Button listener for the confirmation dialog that MoreMenuClickListener shows after clearing the
 * cache; its click handler has an empty body.
 */
package com.brinedex.ui;

import android.content.DialogInterface;

final class CacheClearDialogListener
  implements android.content.DialogInterface.OnClickListener
{
  final MoreMenuClickListener owner;

  CacheClearDialogListener(MoreMenuClickListener moremenuclicklistener)
  {
    super();
    owner = moremenuclicklistener;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    
  }
}
