/*
 * Calls HttpClient directly against the stub server and checks which code each kind of answer
 * becomes. A success gives code 1, bad credentials give -500, an unknown path gives the HTTP
 * status and a refused connection gives -100. A login session carries over to the favourite calls
 * that follow it.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.dalroro.android.common.net.ResponseInfo;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.Result;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.net.HttpClient;

/** HttpClient through ALDHttpRequest against the replacement server: what each kind of answer becomes. */
public class HttpClientTest extends AppTest {

	private final HttpClient client = new HttpClient(RuntimeEnvironment.getApplication());

	@Test
	public void answersBecomeCodes() {
		// With these arguments the server answers one record and a total of two pages.
		PageResult<ExhibitionBean> page = client.queryExhibs(2, "2012-11", 2, 2);
		assertEquals(1, page.getCode());
		assertEquals(1, page.getRecords().size());
		assertEquals(2, page.getTotalpage());
		Result<ExhibitionBean> expo = client.viewExhibInfo("ex-1003");
		assertEquals(1, expo.getCode());
		assertEquals("ex-1003", expo.getRecord().ID);
		assertEquals(-500, client.login("demo@example.com", "wrong").getCode());
		ResponseInfo info = new ResponseInfo();
		// An unknown path yields the raw HTTP status, 404, as the code.
		assertEquals(404, client.execute("http://app.expo-service.example/api/none", "GET", null, null, info).getCode());
	}

	@Test
	public void refusedConnectionGivesMinus100() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 picks a free port; closing it straight away leaves nothing listening
		// there, so the request is refused and gives -100.
		ServerSocket s = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		s.close();
		try {
			assertEquals(-100, client.viewExhibInfo("ex-1003").getCode());
		} finally {
			// The saved port is restored even if the assertion fails.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void loginSessionCarriesToFavourites() {
		assertEquals(1, client.login("demo@example.com", "123456").getCode());
		// uploadFavor with kind 3 and 1 adds the favourite, which the server files under "qiye";
		// -1 below removes it. Both calls run under the login session above.
		assertEquals(1, client.uploadFavor("co-05", 3, 1));
		assertTrue(server.getFavourites("u-1001", "qiye").contains("co-05"));
		boolean found = false;
		for (ExhibitorsInforBean b : client.queryFavor(ExhibitorsInforBean.class, 3, 1, 20).getRecords()) {
			// found is ORed so that any matching record marks success.
			found |= b.ID.equals("co-05");
		}
		assertTrue(found);
		assertEquals(1, client.uploadFavor("co-05", 3, -1));
		assertTrue(!server.getFavourites("u-1001", "qiye").contains("co-05"));
	}
}
