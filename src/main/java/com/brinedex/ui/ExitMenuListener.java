/*
 * Menu item handler for PlayActivity that ends the whole process with System.exit(0) rather than
 * finishing only the activity.
 */
package com.brinedex.ui;

import android.view.MenuItem;

final class ExitMenuListener
  implements MenuItem.OnMenuItemClickListener
{
  final PlayActivity activity;

  ExitMenuListener(PlayActivity playactivity)
  {
    super();
    activity = playactivity;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuitem)
  {
    System.exit(0);
    return true;
  }
}
