// Stand-in for the Weibo client library's dialog listener (Weibo is a sign-in service that is not
// rebuilt): only the callbacks the app implements.
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(DialogError e);

	void onCancel();
}
