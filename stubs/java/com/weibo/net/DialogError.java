// Stand-in for the Weibo client library's dialog error (Weibo is a sign-in service that is not
// rebuilt).
package com.weibo.net;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
