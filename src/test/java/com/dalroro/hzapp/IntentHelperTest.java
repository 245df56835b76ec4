/*
 * Calls each IntentHelper method from a plain activity and checks the screen class it starts, its
 * request code and the extras it sets. The checks match the keys the target screens read, such as
 * "id", "dataType", "title", "serial_data" and "exhid_parent".
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.view.ApplyAct;
import com.dalroro.hzapp.view.EPExhibitorsInforView;
import com.dalroro.hzapp.view.ExhibitInforView;
import com.dalroro.hzapp.view.ExhibitorListView;
import com.dalroro.hzapp.view.ZxingCaptureAct;

/** IntentHelper opens the right screens with the request codes and extras those screens read. */
public class IntentHelperTest extends AppTest {

	@Test
	public void targetsCodesAndExtras() {
		// The app's package differs from the Java package of its classes.
		assertEquals("com.dalroro.ciaar", MyApplication.getPackage());
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		IntentHelper.showExhInfor(act, "ex-1003");
		Bundle b = started(act, ExhibitInforView.class, 2010);
		assertEquals("ex-1003", b.getString("id"));
		IntentHelper.showApplyView(act, "ac-04", 2);
		b = started(act, ApplyAct.class, 2011);
		assertEquals("ac-04", b.getString("id"));
		assertEquals(2, b.getInt("dataType"));
		IntentHelper.showZxing(act);
		// showZxing uses request code 1 and adds no extras worth checking.
		started(act, ZxingCaptureAct.class, 1);

		// showExhibList and showEnterInfor start their screens without a result, so they are read
		// from the plain start queue.
		IntentHelper.showExhibList(act, "汽车配件", "t01", R.integer.type_industry);
		Intent i = nextStarted();
		assertEquals(ExhibitorListView.class.getName(), i.getComponent().getClassName());
		assertEquals("汽车配件", i.getStringExtra("title"));
		assertEquals("t01", i.getStringExtra("serial_data"));
		assertEquals(R.integer.type_industry, i.getIntExtra("dataType", 0));
		IntentHelper.showEnterInfor(act, "企业", "co-02", "ex-1003");
		i = nextStarted();
		assertEquals(EPExhibitorsInforView.class.getName(), i.getComponent().getClassName());
		assertEquals("co-02", i.getStringExtra("id"));
		assertEquals("ex-1003", i.getStringExtra("exhid_parent"));
	}

	/**
	 * Takes the next start for result off the queue, so calls must follow the order in which the
	 * screens were started; returns its extras for further checks.
	 */
	private static Bundle started(Activity act, Class<?> target, int requestCode) {
		IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(target.getName(), r.intent.getComponent().getClassName());
		assertEquals(requestCode, r.requestCode);
		return r.intent.getExtras();
	}
}
