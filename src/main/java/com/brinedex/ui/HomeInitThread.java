/*
 * Background thread that runs HomeActivity.initData and then buildAreaTree, in that order, off the
 * UI thread.
 */
package com.brinedex.ui;

final class HomeInitThread extends Thread {
    final HomeActivity activity;

    HomeInitThread(final HomeActivity homeactivity) {
        super();
        activity = homeactivity;
    }

    @Override
    public final void run() {
    	activity.initData();
    	activity.buildAreaTree();
      
    }
}
