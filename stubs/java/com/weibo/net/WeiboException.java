// Stand-in for the Weibo client library's exception (Weibo is a sign-in service that is not
// rebuilt): thrown when a post is refused.
package com.weibo.net;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
