/*
 * Applies to an expo from the hot card and to an event directly, with a fresh account, by loading
 * ApplyAct's join page and doing what a browser would: post its form to the server, then give the
 * redirect to the page's WebViewClient. It checks the result Intent, the server's list of
 * applications, and that the card and the details screen then refuse a second apply.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.view.ApplyAct;
import com.dalroro.hzapp.view.ApplyRecordView;
import com.dalroro.hzapp.view.ExhibitHotView;
import com.dalroro.hzapp.view.ExhibitInforView;

/** Job 5, apply: the server's join page in ApplyAct; success returns hasApply to the caller. */
public class ApplyTest extends AppTest {

	/** Posts a form as a browser would, redirects left unfollowed. */
	private static HttpURLConnection post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are left unfollowed so the Location header, which carries the outcome, can be
		// read here.
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		// Reading the response code sends the request and waits for the answer before the caller
		// reads headers.
		c.getResponseCode();
		return c;
	}

	/** Does what the browser does with the join page ApplyAct shows: submits its form and follows the redirect. */
	private static Intent submitJoinPage(ApplyAct apply) throws Exception {
		WebView web = apply.findViewById(R.id.WebView);
		// ApplyAct shows the page through loadDataWithBaseURL, so the test waits until Robolectric
		// has recorded such a load.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// Only the first form with exactly this attribute order is matched; its action is the URL
		// the form posts to.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
		assertTrue(action.find());
		StringBuilder form = new StringBuilder();
		// Inputs with or without type="hidden" are taken, as long as name comes before value.
		Matcher input = Pattern.compile("<input (?:type=\"hidden\" )?name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
		while (input.find()) {
			// Values are URL-encoded and each pair ends in "&": name "n", value "a b" gives
			// "n=a+b&".
			form.append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2), "UTF-8")).append('&');
		}
		String location = post(action.group(1), form.toString()).getHeaderField("Location");
		// The server shows success by putting code=1 in the redirect address.
		assertTrue(location.contains("code=1"));
		// Giving the redirect to the WebViewClient, as the WebView would, is what makes ApplyAct
		// finish with RESULT_OK.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
		assertTrue(apply.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		return shadowOf(apply).getResultIntent();
	}

	private static boolean applied(String uid, String type, String id) {
		// Lock on the list itself, since the server's threads add to it while the test reads.
		synchronized (server.applications) {
			for (Map<String, String> a : server.applications) {
				if (a.get("uid").equals(uid) && a.get("type").equals(type) && a.get("id").equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void applyToExpoAndEvent() throws Exception {
		// nanoTime keeps the address new, so the account is not already registered on a server
		// shared by earlier tests.
		String email = "apply" + System.nanoTime() + "@example.com";
		// Registration posts straight to the app's API host; the proxy properties send it to the
		// in-process server.
		post("http://app.expo-service.example/api/register", "Email=" + email + "&Pass=123456&Name=Tester");
		assertTrue(login(email, "123456"));
		String uid = server.userByEmail(email).getString("ID");

		// the hot card's apply button opens ApplyAct for the expo
		ExhibitHotView hot = open(ExhibitHotView.class, new Intent());
		waitFor(() -> visibleText(hot.getWindow().getDecorView()).contains(HotTabTest.MAIN_NAME));
		hot.findViewById(R.id.applyLayout).performClick();
		IntentForResult[] asked = new IntentForResult[1];
		// The card starts ApplyAct for a result, so it is taken from the shadow's result queue and
		// not from nextStarted.
		waitFor(() -> (asked[0] = shadowOf(hot).getNextStartedActivityForResult()) != null);
		assertEquals(ApplyAct.class.getName(), asked[0].intent.getComponent().getClassName());
		// 2011 is the request code showApplyView uses.
		assertEquals(2011, asked[0].requestCode);
		Intent result = submitJoinPage(open(ApplyAct.class, asked[0].intent));
		assertTrue(result.getBooleanExtra("hasApply", false));
		assertTrue(applied(uid, "expo", HotTabTest.MAIN_EXPO));

		// back on the card, applying again only says it is done
		shadowOf(hot).receiveResult(asked[0].intent, Activity.RESULT_OK, result);
		// Once applied, the text no longer takes clicks, and a tap on the layout only shows the
		// "already applied" toast.
		assertTrue(!hot.findViewById(R.id.applyTxt).isClickable());
		hot.findViewById(R.id.applyLayout).performClick();
		assertEquals("您已报名" + HotTabTest.MAIN_NAME, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(hot).getNextStartedActivityForResult());

		// so do the exhibition details
		ExhibitInforView infor = open(ExhibitInforView.class, new Intent().putExtra("id", HotTabTest.MAIN_EXPO));
		waitFor(() -> visibleText(infor.getWindow().getDecorView()).contains(HotTabTest.MAIN_NAME));
		// Reset so the toast checked next comes from this click and not from the card above.
		ShadowToast.reset();
		infor.findViewById(R.id.applyBtn).performClick();
		assertEquals("您已报名" + HotTabTest.MAIN_NAME, ShadowToast.getTextOfLatestToast());

		// an event, then the event's application record lists it
		ApplyAct event = open(ApplyAct.class, new Intent().putExtra("id", "ac-02").putExtra("dataType", 2));
		assertTrue(submitJoinPage(event).getBooleanExtra("hasApply", false));
		assertTrue(applied(uid, "activity", "ac-02"));
		// The helper's Intent is taken from the queue, which shows it opens ApplyRecordView with
		// the extras the record screen needs.
		IntentHelper.showApplyRcordEvent(hot, "活动");
		ApplyRecordView records = open(ApplyRecordView.class, nextStarted());
		waitFor(() -> visibleText(records.getWindow().getDecorView()).contains("新能源汽车热管理技术研讨会"));
	}
}
