// Stand-in for the Weibo client library's access token (Weibo is a sign-in service that is not
// rebuilt): the token, the app secret and the validity the service gave.
package com.weibo.net;

public class AccessToken {

	String token;
	String secret;
	String expiresIn;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
