/*
 * Builds the explicit Intents that open the app's screens, with extras under the keys each screen
 * reads, and the implicit Intents (ACTION_VIEW, ACTION_DIAL, ACTION_SEND) that hand web pages, map
 * searches, phone numbers and sharing to other apps. Every method is a stateless static call
 * except showUserRegister, which also stores the caller in preAct. Most use startActivity, but
 * showApplyView, showExhInfor and showZxing start for a result under request codes 2011, 2010 and
 * 1. The caller's onActivityResult must match those codes, and showResult is the hand-back side of
 * code 1.
 */
package com.dalroro.hzapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalroro.hzapp.bean.MessageBean;
import com.dalroro.hzapp.bean.ScanResultBean;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.view.AboutApp;
import com.dalroro.hzapp.view.ApplyAct;
import com.dalroro.hzapp.view.ApplyRecordView;
import com.dalroro.hzapp.view.ApplyRecords;
import com.dalroro.hzapp.view.CollectionRecords;
import com.dalroro.hzapp.view.EPExhibitorView;
import com.dalroro.hzapp.view.EPExhibitorsInforView;
import com.dalroro.hzapp.view.EventInforAct;
import com.dalroro.hzapp.view.EventListView;
import com.dalroro.hzapp.view.ExhibitInforView;
import com.dalroro.hzapp.view.ExhibitorListView;
import com.dalroro.hzapp.view.FaceBack;
import com.dalroro.hzapp.view.HistoryRecords;
import com.dalroro.hzapp.view.MessageInfor;
import com.dalroro.hzapp.view.MessageView;
import com.dalroro.hzapp.view.SearchChildView;
import com.dalroro.hzapp.view.SearchView;
import com.dalroro.hzapp.view.SetOptionAct;
import com.dalroro.hzapp.view.SystemSetting;
import com.dalroro.hzapp.view.UserCheckAct;
import com.dalroro.hzapp.view.UserInfor;
import com.dalroro.hzapp.view.UserLoginAct;
import com.dalroro.hzapp.view.UserRegisterAct;
import com.dalroro.hzapp.view.ZxingCaptureAct;

import java.util.ArrayList;

/**
 * 界面跳转: 打开各个界面并放入目标界面读取的参数; 网页, 地图, 电话和分享交给系统
 */
public final class IntentHelper {

	/** 打开注册界面的登录界面, 注册成功后由注册界面关闭 */
	public static Activity preAct;

	public static void showAboutApp(Context ctx) {
		ctx.startActivity(new Intent(ctx, AboutApp.class));
	}

	/** 报名记录, position 0 展会 1 活动 */
	public static void showApplyRcord(Context ctx, int position) {
		// putExtra returns the same Intent, so the extra is added inline, and the target reads the
		// int under "position"; showCollectRcord and showHistoryRcord pass their position the same
		// way.
		ctx.startActivity(new Intent(ctx, ApplyRecords.class).putExtra("position", position));
	}

	/** 活动的报名记录 */
	public static void showApplyRcordEvent(Context ctx, String title) {
		Intent intent = new Intent(ctx, ApplyRecordView.class);
		// dataType is fixed at 2 here, the event value of showApplyView, isHideTitle is always
		// true, and only the title text comes from the caller.
		intent.putExtra("dataType", 2);
		intent.putExtra("isHideTitle", true);
		intent.putExtra("title", title);
		ctx.startActivity(intent);
	}

	/** 报名, dataType 1 展会 2 活动; 结果 hasApply */
	public static void showApplyView(Context ctx, String id, int dataType) {
		Intent intent = new Intent(ctx, ApplyAct.class);
		intent.putExtra("id", id);
		// ctx must be an Activity, or the cast below throws ClassCastException, because only an
		// Activity can start for a result; the answer comes to the caller's onActivityResult with
		// request code 2011, the code ApplyTest checks.
		intent.putExtra("dataType", dataType);
		((Activity) ctx).startActivityForResult(intent, 2011);
	}

	public static void showCollectRcord(Context ctx, int position) {
		ctx.startActivity(new Intent(ctx, CollectionRecords.class).putExtra("position", position));
	}

	/** 展商详情 */
	public static void showEnterInfor(Context ctx, String name, String id, String exhid) {
		Intent intent = new Intent(ctx, EPExhibitorsInforView.class);
		intent.putExtra("id", id);
		// The exhibition id goes under "exhid_parent", apart from the exhibitor's own id under
		// "id".
		intent.putExtra("exhid_parent", exhid);
		ctx.startActivity(intent);
	}

	/** 展会的展商列表, isHideTitle 为 true 时显示标题栏 */
	public static void showEnterListView(Context ctx, boolean isHideTitle, String title, String id) {
		Intent intent = new Intent(ctx, EPExhibitorView.class);
		intent.putExtra("isHideTitle", isHideTitle);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		ctx.startActivity(intent);
	}

	/** 展会的活动列表 */
	public static void showEvent(Context ctx, String exhid, String exhName) {
		Intent intent = new Intent(ctx, EventListView.class);
		intent.putExtra("id", exhid);
		intent.putExtra("title", exhName);
		ctx.startActivity(intent);
	}

	/** 活动详情 */
	public static void showEventInfor(Context ctx, String id, String exhName) {
		Intent intent = new Intent(ctx, EventInforAct.class);
		intent.putExtra("id", id);
		intent.putExtra("title", exhName);
		ctx.startActivity(intent);
	}

	/** 展会详情; 结果 isFavor, hasApply */
	public static void showExhInfor(Context ctx, String id) {
		Intent intent = new Intent(ctx, ExhibitInforView.class);
		// As in showApplyView, ctx must be an Activity; request code 2010 differs from 2011 so one
		// onActivityResult can tell a details result from an apply result.
		intent.putExtra("id", id);
		((Activity) ctx).startActivityForResult(intent, 2010);
	}

	/** 展会列表, dataType 为 R.integer 的资源 id */
	public static void showExhibList(Context ctx, String title, String keyOrId, int dataType) {
		Intent intent = new Intent(ctx, ExhibitorListView.class);
		intent.putExtra("title", title);
		intent.putExtra("dataType", dataType);
		// keyOrId travels under "serial_data", the key showMessageInfor, showResult and
		// showSearchChild use for their beans, so each target reads that key as the type it
		// expects.
		intent.putExtra("serial_data", keyOrId);
		ctx.startActivity(intent);
	}

	public static void showFeedBack(Context ctx) {
		ctx.startActivity(new Intent(ctx, FaceBack.class));
	}

	public static void showHistoryRcord(Context ctx, int position) {
		ctx.startActivity(new Intent(ctx, HistoryRecords.class).putExtra("position", position));
	}

	/** 系统地图 */
	public static void showMap(Context ctx, String address, String city) {
		// geo:0,0 with a q parameter asks the map app to search for the text rather than show a
		// fixed point; address and city are joined directly and Uri.encode percent-encodes the
		// whole query, so spaces and Chinese characters survive.
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address + city))));
	}

	public static void showMessageInfor(Context ctx, MessageBean bean) {
		ctx.startActivity(new Intent(ctx, MessageInfor.class).putExtra("serial_data", bean));
	}

	/** 展会资讯, isHideTitle 为 true 时显示返回按钮 */
	public static void showMessageList(Context ctx, boolean isHideTitle, String exhid) {
		Intent intent = new Intent(ctx, MessageView.class);
		intent.putExtra("isHideTitle", isHideTitle);
		intent.putExtra("id", exhid);
		ctx.startActivity(intent);
	}

	/** 系统拨号 */
	public static void showPhone(Context ctx, String tel) {
		// ACTION_DIAL only fills the number into the dialer and leaves the call to the user, so no
		// call permission is needed; tel is appended after "tel:" as given.
		ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	/** 扫描结果交给扫描界面的调用者(请求码 1) */
	public static void showResult(Activity act, ScanResultBean result) {
		// setResult only records the answer; it reaches the caller when act finishes, so
		// act.finish() has to follow this call.
		act.setResult(Activity.RESULT_OK, new Intent().putExtra("serial_data", result));
	}

	public static void showSearch(Context ctx) {
		ctx.startActivity(new Intent(ctx, SearchView.class));
	}

	/** 按行业/城市/时间浏览, dataType 为 R.integer 的资源 id */
	public static void showSearchChild(Context ctx, int dataType, ArrayList<TypesBean> types) {
		Intent intent = new Intent(ctx, SearchChildView.class);
		intent.putExtra("dataType", dataType);
		// The ArrayList goes in through the Serializable overload of putExtra, which only works at
		// runtime when every TypesBean in it is Serializable too.
		intent.putExtra("serial_data", types);
		ctx.startActivity(intent);
	}

	public static void showSetOption(Context ctx, int dataType) {
		ctx.startActivity(new Intent(ctx, SetOptionAct.class).putExtra("dataType", dataType));
	}

	/** 系统分享 */
	public static void showShare(Context ctx, String title, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// createChooser shows the app picker every time, with title as its heading as well as the
		// subject; text/plain lets any app that takes text receive it.
		ctx.startActivity(Intent.createChooser(intent, title));
	}

	public static void showSystApp(Context ctx) {
		ctx.startActivity(new Intent(ctx, SystemSetting.class));
	}

	public static void showUserCheck(Context ctx) {
		ctx.startActivity(new Intent(ctx, UserCheckAct.class));
	}

	public static void showUserInfor(Context ctx) {
		ctx.startActivity(new Intent(ctx, UserInfor.class));
	}

	/** 登录, dataType 1 登录后打开签到界面, -1 直接返回 */
	public static void showUserLogin(Context ctx, int dataType) {
		ctx.startActivity(new Intent(ctx, UserLoginAct.class).putExtra("dataType", dataType));
	}

	public static void showUserRegister(Activity act) {
		// preAct is set before the register screen starts, so it is already in place when that
		// screen closes it on success; each call replaces the activity held from an earlier one.
		preAct = act;
		act.startActivity(new Intent(act, UserRegisterAct.class));
	}

	/** 系统浏览器, 没有协议的地址(如 www.)加上 http:// */
	public static void showWeb(Context ctx, String url) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 扫描二维码, 结果回到 act 的 onActivityResult(1) */
	public static void showZxing(Activity act) {
		// Request code 1 pairs with showResult, whose RESULT_OK Intent carries the ScanResultBean
		// under "serial_data".
		act.startActivityForResult(new Intent(act, ZxingCaptureAct.class), 1);
	}
}
