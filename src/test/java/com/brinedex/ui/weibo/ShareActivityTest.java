/*
 * Walks ShareActivity's send button through three states of the Weibo account: no token, a stored
 * token that no authorization issued, and a token from UpdateWeiboToken. resetWeibo clears the
 * shared Weibo singleton's token and recorded posts first, so an earlier test's state cannot carry
 * over.
 */
package com.brinedex.ui.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brinedex.ui.UpdateWeiboToken;
import com.brinedex.ui2.R;
import com.weibo.net.Weibo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Before
	public void resetWeibo() {
		Weibo.getInstance().setAccessToken(null);
		Weibo.getInstance().posts.clear();
	}

	@Test
	public void sendAsksForAccountThenPostsWithTheAllowedToken() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		((EditText) share.findViewById(R.id.shareText)).setText("兰州路况畅通");

		share.findViewById(R.id.sendBtn).performClick();
		// With no token, sending opens UpdateWeiboToken instead of posting.
		Intent ask = shadowOf(share).getNextStartedActivity();
		assertEquals(UpdateWeiboToken.class.getName(), ask.getComponent().getClassName());
		assertTrue(Weibo.getInstance().posts.isEmpty());

		// a token that no allowed authorization gave out is refused
		new WeiboDb(share).saveToken("not-authorized");
		share.findViewById(R.id.sendBtn).performClick();
		// The stored token is refused: a toast starting with 发送失败 and still no post.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败"));
		assertTrue(Weibo.getInstance().posts.isEmpty());

		// The authorization screen runs with the same intent the share screen started.
		Robolectric.buildActivity(UpdateWeiboToken.class, ask).setup();
		// Confirms the dialog, then idles so the work it posts finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cleared again so the next send cannot rely on a token left in the singleton.
		Weibo.getInstance().setAccessToken(null);

		share.findViewById(R.id.sendBtn).performClick();
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		// Exactly one post, holding the typed text.
		assertEquals(Arrays.asList("兰州路况畅通"), Weibo.getInstance().posts);
	}
}
