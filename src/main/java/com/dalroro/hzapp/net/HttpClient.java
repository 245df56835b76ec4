/*
 * Wraps the app's server calls into typed results. Most public methods build an endpoint and a
 * parameter map and call execute. execute runs the request on the shared ALDHttpRequest and folds
 * the HTTP status and body into a Result<Object>: code 1 on success, 0 for an empty list, -500 for
 * an unusable body, or the raw status otherwise. The feature methods check for code 1, pick the
 * record apart as a JSONObject or JSONArray, map it to beans with JSONOpUtils, and add -2 for
 * missing input. initApp and startApp write or read the app id through SessionData, which needs
 * the context field. Two static unzip helpers extract a zip stream while reporting bytes written.
 */
package com.dalroro.hzapp.net;

import android.content.Context;

import com.dalroro.android.common.net.DownloadProgressListener;
import com.dalroro.android.common.net.ResponseInfo;
import com.dalroro.android.common.utils.JSONOpUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.Result;
import com.dalroro.hzapp.bean.AppInfoBean;
import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.bean.ExhibitHotBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.bean.MessageBean;
import com.dalroro.hzapp.bean.ProductBean;
import com.dalroro.hzapp.bean.TimesBean;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.bean.UserBean;
import com.dalroro.hzapp.utils.SessionData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one ALDHttpRequest built in the constructor; every network method of an instance goes
 * through that object, and stop cancels through it too.
 */
public class HttpClient {
	/**
	 * Created once by either constructor and never replaced, so timeouts chosen at construction
	 * apply to every later request.
	 */
	private ALDHttpRequest request;
	/**
	 * Used only to reach SessionData; stays null if the constructor received null and setContext
	 * was never called.
	 */
	private Context context;
	
	/**
	 * Replaces only the context used for SessionData; the request object keeps the context it was
	 * built with.
	 */
	public void setContext(Context context){
		this.context=context;
	}
	
	/**
	 * A null context is not stored but is still handed to ALDHttpRequest.
	 */
	public HttpClient(Context context) {
		super();
		if(context!=null){
			this.context=context;
		}
		request = new ALDHttpRequest(context);
	}

	/**
	 * Same as the one-argument form, with connect and socket timeouts in milliseconds forwarded to
	 * ALDHttpRequest.
	 */
	public HttpClient(Context context, int conTimeOutMs, int soTimeOutMs) {
		super();
		if(context!=null){
			this.context=context;
		}
		request = new ALDHttpRequest(context, conTimeOutMs, soTimeOutMs);
	}

	/**
	 * Registers device and build details to obtain an app id, without going through execute: the
	 * bean's fields go out as one JSON body through httpPost. On HTTP 200 the body's own "code"
	 * field becomes the result code; code 1 with a non-empty "appid" stores the id in the bean and
	 * in SessionData, while a missing id or an unparseable body gives -500. Success is true for
	 * any non-blank 200 body, even when the server code is not 1, so callers must check the code.
	 */
	public Result<AppInfoBean> initApp(AppInfoBean appinfo) {
		Result<AppInfoBean> result = new Result<AppInfoBean>(false);
		String url = "http://www.appsign.example:8080/hyt/appidSign.do";
		JSONObject jdata = new JSONObject();
		JSONOpUtils.addObjToJSONObject(jdata, "softwareName", appinfo.getSoftwareName());
		JSONOpUtils.addObjToJSONObject(jdata, "softwareVersion", appinfo.getSoftwareVersion());
		JSONOpUtils.addObjToJSONObject(jdata, "publishChannel", appinfo.getPublishChannel());
		JSONOpUtils.addObjToJSONObject(jdata, "mobileResolution", appinfo.getMobileResolution());
		JSONOpUtils.addObjToJSONObject(jdata, "isTouch", appinfo.getIsTouch());
		JSONOpUtils.addObjToJSONObject(jdata, "mobileBrandModel", appinfo.getMobileBrandModel());
		JSONOpUtils.addObjToJSONObject(jdata, "androidVersion", appinfo.getAndroidVersion());
		JSONOpUtils.addObjToJSONObject(jdata, "kernelVersion", appinfo.getKernelVersion());
		JSONOpUtils.addObjToJSONObject(jdata, "builderNumber", appinfo.getBuilderNumber());
		JSONOpUtils.addObjToJSONObject(jdata, "firmwareConfiguationVersion", appinfo.getFirmwareConfiguationVersion());
		JSONOpUtils.addObjToJSONObject(jdata, "supportNetwork", appinfo.getSupportNetwork());
		JSONOpUtils.addObjToJSONObject(jdata, "browserKernel", appinfo.getBrowserKernel());
		JSONOpUtils.addObjToJSONObject(jdata, "appSn", appinfo.getApp_sn());
		// Filled by the request with the HTTP status read below.
		ResponseInfo responseInfo = new ResponseInfo();
		String res = request.httpPost(url, jdata.toString(), responseInfo);
		try {
			int code = responseInfo.code;
			result.setCode(code);
			switch (code) {
			// A 401 and every other non-200 status stay as the code, with success false.
			case 401:
				break;
			case 200:
				// Trims and reassigns res so parsing sees the trimmed text; a blank body becomes
				// -500.
				if (res == null || (res = res.trim()).equals("")) {
					result.setCode(-500);
					break;
				}
				JSONObject jObject = JSONOpUtils.getJSONObject(res);
				if (jObject != null) {
					// From here code holds the server's value, not the HTTP status, and that is
					// what setCode below stores.
					code = JSONOpUtils.getIntData(jObject, "code");
					if (code == 1) {
						String appid = JSONOpUtils.getString(jObject, "appid");
						if (appid != null && !appid.equals("")) {
							appinfo.setAppid(appid);
							result.setRecord(appinfo);
							SessionData.getInstance(context).setDalroroAppid(appid);
						} else {
							code = -500;
						}
					}
				} else {
					code = -500;
				}
				result.setCode(code);
				// Marks only that a readable 200 reply arrived; the server code decides whether
				// registration worked.
				result.setSuccess(true);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			// -400 appears only here, telling a thrown exception apart from the -500 parse
			// failures.
			result.setCode(-400);
			LogCat.e("HttpClient", "initApp", e);
		}
		return result;
	}

	/**
	 * Reports a launch with the stored app id, name and version; "*" is sent when no id is stored
	 * yet. On code 1, a JSON object reply supplies the id from "AppID". Any other code-1 reply,
	 * such as a plain "ok", keeps the id that was sent, which may be "*". The bean is not written
	 * back to SessionData here.
	 */
	public Result<AppInfoBean> startApp(AppInfoBean appinfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		String appid = SessionData.getInstance(context).getAppid();
		if (appid == null || appid.equals("")) {
			appid = "*";
		}
		params.put("AppID", appid);
		params.put("Name", appinfo.getSoftwareName());
		params.put("Version", appinfo.getSoftwareVersion());
		String url = "http://app.expo-service.example/api/start";
		ResponseInfo responseInfo = new ResponseInfo();
		Result<AppInfoBean> result = new Result<AppInfoBean>(false);
		Result<Object> res = execute(url, "POST", params, null, responseInfo);
		int code = res.getCode();
		// Any non-1 code from execute (HTTP status, 0 or -500) is passed through with success
		// false.
		if (code != 1) {
			result.setCode(code);
		} else {
			Object object = res.getRecord();
			if (object instanceof JSONObject) {
				String newAppid = JSONOpUtils.getString((JSONObject) res.getRecord(), "AppID");
				appinfo.setAppid(newAppid);
			} else {
				appinfo.setAppid(appid);
			}
			result.setCode(code);
			result.setSuccess(true);
			result.setRecord(appinfo);
		}
		return result;
	}
	/**
	 * Asks for the newest build of this app; an empty appid gives -2 with no request, and osType
	 * is always "1". On code 1 a JSON object reply becomes the record. A code-1 reply that is not
	 * an object, such as "ok" or an array, sets code 0 while success stays true.
	 */
	public Result<JSONObject> checkUpdate(String appid,String softwareName,String softwareVersion) {
		Result<JSONObject> result = new Result<JSONObject>(false);
		if(appid==null||appid.equals("")){
			result.setCode(-2);
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appid", appid);
			params.put("softwareName", softwareName);
			params.put("softVersion", softwareVersion);
			params.put("osType", "1");
			String url = "http://app.expo-service.example/api/getLatestApp";
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "POST", params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				result.setCode(code);
				result.setSuccess(true);
				Object object = res.getRecord();
				if(object instanceof JSONObject){
					result.setRecord(((JSONObject)res.getRecord()));
				}else{
					result.setCode(0);
				}
				
			}
		}
		
		return result;
	}
	/**
	 * Posts Email and Pass and maps a JSON object reply to a UserBean. viewUserInfo and register
	 * share this pattern: success turns true as soon as execute returns 1. The code then drops to
	 * -500 if bean mapping throws, or to 0 if the reply was not an object. Success alone therefore
	 * does not mean a record is present.
	 */
	public Result<UserBean> login(String userName, String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Email", userName);
		params.put("Pass", pwd);
		String url = "https://app.expo-service.example/api/login";
		ResponseInfo responseInfo = new ResponseInfo();
		Result<UserBean> result = new Result<UserBean>(false);
		Result<Object> res = execute(url, "POST", params, null, responseInfo);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			result.setCode(code);
			result.setSuccess(true);
			Object object = res.getRecord();
			if(object instanceof JSONObject){
				 JSONObject jobj=(JSONObject) object;
				try {
					UserBean userBean=JSONOpUtils.jsonToBean(jobj, UserBean.class);
					result.setRecord(userBean);
					result.setCode(code);
				} catch (Exception e) {
					LogCat.e("HttpClient", "login error", e);
					result.setCode(-500);
				}
			}else{
				result.setCode(0);
			}
		}
		return result;
	}
	/**
	 * Fetches one user with the id appended to the path and no parameters; a null or empty uid
	 * returns -2 without a request.
	 */
	public Result<UserBean> viewUserInfo(String uid) {
		Result<UserBean> result = new Result<UserBean>(false);
		if (uid != null && !uid.equals("")) {
			String url = "http://app.expo-service.example/api/getUser/"+uid;
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "GET", null, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				result.setCode(code);
				result.setSuccess(true);
				Object object = res.getRecord();
				if(object instanceof JSONObject){
					 JSONObject jobj=(JSONObject) object;
					try {
						UserBean userBean=JSONOpUtils.jsonToBean(jobj, UserBean.class);
						result.setRecord(userBean);
						result.setCode(code);
					} catch (Exception e) {
						LogCat.e("HttpClient", "viewUserInfo error", e);
						result.setCode(-500);
					}
				}else{
					result.setCode(0);
				}
			}
		}else{
			result.setCode(-2);
		}

		return result;
	}
	/**
	 * Returns execute's result unchanged, except that success is forced true, so callers can tell
	 * the answer only from the code and record. A plain "1" or "ok" reply gives code 1 with no
	 * record, and a JSON reply gives code 1 with that JSON as the record.
	 */
	public Result<Object> userIsExist(String userName){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Email", userName);
		String url = "http://app.expo-service.example/api/userIsExist";
		ResponseInfo responseInfo = new ResponseInfo();
		Result<Object> res = execute(url, "POST", params, null, responseInfo);
		res.setSuccess(true);
		return res;
	}
	/**
	 * Requires a non-empty Email and Pass, else -2 with no request. Name, CompanyName and
	 * CompanyTitle are sent only when non-null, so an empty string is still sent. The reply is
	 * handled as in login.
	 */
	public Result<UserBean> register(UserBean userBean){
		Result<UserBean> result = new Result<UserBean>(false);
		String userName=userBean.Email;
		String pass=userBean.Pass;
		if(userName==null||userName.equals("")||pass==null||pass.equals("")){
			result.setCode(-2);
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("Email", userName);
			params.put("Pass", pass);
			if(userBean.Name!=null){
				params.put("Name", userBean.Name);
			}
			// Always sent with no null check; String.valueOf alone decides the text.
			params.put("UserSex", String.valueOf(userBean.UserSex));
			if(userBean.CompanyName!=null){
				params.put("CompanyName", userBean.CompanyName);
			}
			if(userBean.CompanyTitle!=null){
				params.put("CompanyTitle", userBean.CompanyTitle);
			}
			String url = "https://app.expo-service.example/api/register";
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "POST", params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				result.setCode(code);
				result.setSuccess(true);
				Object object = res.getRecord();
				if(object instanceof JSONObject){
					 JSONObject jobj=(JSONObject) object;
					try {
						UserBean user=JSONOpUtils.jsonToBean(jobj, UserBean.class);
						result.setRecord(user);
						result.setCode(code);
					} catch (Exception e) {
						LogCat.e("HttpClient", "login error", e);
						result.setCode(-500);
					}
				}else{
					result.setCode(0);
				}
			}
		}
		return result;
	}
	

	/**
	 * Lists hot exhibitions; the other list queries follow this pattern. On code 1 the record is
	 * either a bare JSONArray, which carries no paging data, or a JSONObject whose "data" array
	 * holds the items, with "pagesize" and "total" filling the page fields. A null or empty array
	 * gives code 0 and a mapping failure gives -500, with success still true in both cases. This
	 * method, queryTypes, queryCities and queryTimeDur use the non-paged PageResult constructor
	 * and keep execute's code 1 on success.
	 */
	public PageResult<ExhibitHotBean> queryHotExhib() {
		String url = "http://app.expo-service.example/api/getHotExpo";
		PageResult<ExhibitHotBean> result = new PageResult<ExhibitHotBean>(false);

		ResponseInfo responseInfo = new ResponseInfo();
		Result<Object> res = execute(url, "GET", null, null, responseInfo);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			result.setCode(code);
			JSONArray dataArray;
			Object object = res.getRecord();
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				// A code-1 reply that is not an array is taken as an object; execute stores only
				// these two record types.
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			// execute already turns an empty bare array into code 0, so with code 1 this check
			// mainly catches an empty or missing "data" field.
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<ExhibitHotBean> list = JSONOpUtils.jsonToList(dataArray, ExhibitHotBean.class);
					result.setRecords(list);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryHotExhib Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * type 1 picks one trade list endpoint and any other value picks the second; the reply is
	 * handled as in queryHotExhib.
	 */
	public PageResult<TypesBean> queryTypes(int type) {
		PageResult<TypesBean> result = new PageResult<TypesBean>(false);
		String url;
		if (type == 1) {
			url = "http://app.expo-service.example/api/getTrades";
		} else {
			url = "http://app.expo-service.example/api/getTradess";
		}
		ResponseInfo responseInfo = new ResponseInfo();
		Result<Object> res = execute(url, "GET", null, null, responseInfo);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			result.setCode(code);
			JSONArray dataArray;
			Object object = res.getRecord();
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<TypesBean> list = JSONOpUtils.jsonToList(dataArray, TypesBean.class);
					result.setRecords(list);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryTypes Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * Fetches the city list with no parameters; reply handling as in queryHotExhib.
	 */
	public PageResult<AreasBean> queryCities() {
		PageResult<AreasBean> result = new PageResult<AreasBean>(false);
		String url = "http://app.expo-service.example/api/getCities";
		ResponseInfo responseInfo = new ResponseInfo();
		Result<Object> res = execute(url, "GET", null, null, responseInfo);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			result.setCode(code);
			Object object = res.getRecord();
			JSONArray dataArray;
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<AreasBean> list = JSONOpUtils.jsonToList(dataArray, AreasBean.class);
					result.setRecords(list);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryCities Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * Fetches the TimesBean list with no parameters; reply handling as in queryHotExhib.
	 */
	public PageResult<TimesBean> queryTimeDur() {
		PageResult<TimesBean> result = new PageResult<TimesBean>(false);
		String url = "http://app.expo-service.example/api/getTimeDur";
		ResponseInfo responseInfo = new ResponseInfo();
		Result<Object> res = execute(url, "GET", null, null, responseInfo);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			result.setCode(code);
			Object object = res.getRecord();
			JSONArray dataArray;
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<TimesBean> list = JSONOpUtils.jsonToList(dataArray, TimesBean.class);
					result.setRecords(list);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryTimeDur Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * Searches exhibitions by the criterion that type selects: 1 trade id, 2 date and 3 city id
	 * use GET, while 4 sends a free-text key by POST. key goes under the parameter name for that
	 * type. page is raised to at least 1 and pagecount defaults to 20, so (0, 0) is sent as
	 * page=1, pagesize=20. Replies are handled as in queryHotExhib, with code set to 1 explicitly
	 * once the list is mapped.
	 */
	public PageResult<ExhibitionBean> queryExhibs(int type, String key, int page, int pagecount) {
		if (page <= 1) {
			page = 1;
		}
		if (pagecount <= 0) {
			pagecount = 20;
		}
		String url = "http://app.expo-service.example/api/";
		HashMap<String, String> params = new HashMap<String, String>();
		String method = null;
		if (type == 1) {
			params.put("tradeid", key);
			url += "getExpoByTrade";
			method = "GET";
		} else if (type == 2) {
			params.put("date", key);
			url += "getExpoByDate";
			method = "GET";
		} else if (type == 3) {
			params.put("cityid", key);
			url += "getExpoByCity";
			method = "GET";
		} else if (type == 4) {
			params.put("key", key);
			url += "searchExpo";
			method = "POST";
		}
		// The paging parameters are added for every type, after the criterion.
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pagecount));
		ResponseInfo responseInfo = new ResponseInfo();
		// Built from the clamped values, so the page fields are filled even when the reply is a
		// bare array.
		PageResult<ExhibitionBean> result = new PageResult<ExhibitionBean>(pagecount, page);

		Result<Object> res = execute(url, method, params, null, responseInfo);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {

			JSONArray dataArray;
			Object object = res.getRecord();
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<ExhibitionBean> list = JSONOpUtils.jsonToList(dataArray, ExhibitionBean.class);
					result.setRecords(list);
					result.setCode(1);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryExhibs Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * Loads one exhibition by id as a GET parameter; an empty id gives -2. success is true once
	 * execute returns 1, and the code then ends as 1, as -500 on a mapping failure, or as 0 for a
	 * non-object reply.
	 */
	public Result<ExhibitionBean> viewExhibInfo(String exhid) {
		Result<ExhibitionBean> result = new Result<ExhibitionBean>(false);
		if (exhid != null && !exhid.equals("")) {
			String url = "http://app.expo-service.example/api/getExpo";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", exhid);
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "GET", params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				result.setSuccess(true);
				Object object = res.getRecord();
				if (object instanceof JSONObject) {
					JSONObject jobj = (JSONObject) object;
					try {
						ExhibitionBean bean = JSONOpUtils.jsonToBean(jobj,
								ExhibitionBean.class);
						result.setRecord(bean);
						result.setCode(code);
					} catch (Exception e) {
						LogCat.e("HttpClient", "viewExhibInfo error", e);
						result.setCode(-500);
					}
				} else {
					result.setCode(0);
				}
			}
		} else {
			result.setCode(-2);
		}
		return result;
	}

	/**
	 * Lists the exhibitors of one exhibition. Unlike queryExhibs, page and pagecount are not
	 * clamped and go to the server and the PageResult as given. An empty id returns -2 before any
	 * request.
	 */
	public PageResult<ExhibitorsInforBean> queryExhibitors(String exhid, int page, int pagecount) {
		PageResult<ExhibitorsInforBean> result = new PageResult<ExhibitorsInforBean>(pagecount, page);
		if (exhid != null && !exhid.equals("")) {
			String url = "http://app.expo-service.example/api/getCompanies";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", exhid);
			params.put("page", String.valueOf(page));
			params.put("pagesize", String.valueOf(pagecount));
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "GET", params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				JSONArray dataArray;
				Object object = res.getRecord();
				if (object instanceof JSONArray) {
					dataArray = (JSONArray) object;
				} else {
					JSONObject jobj = (JSONObject) object;
					dataArray = JSONOpUtils.getJSONArray(jobj, "data");
					result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
					result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
				}
				if (dataArray == null || dataArray.length() <= 0) {
					result.setCode(0);
				} else {
					try {
						ArrayList<ExhibitorsInforBean> list = JSONOpUtils.jsonToList(dataArray,
								ExhibitorsInforBean.class);
						result.setRecords(list);
						result.setCode(1);
					} catch (Exception e) {
						result.setCode(-500);
						LogCat.e("HttpClient", "queryExhibitors Error", e);
					}
				}
				result.setSuccess(true);
			}
		} else {
			result.setCode(-2);
		}
		return result;
	}

	/**
	 * Needs both the exhibitor id and the exhibition id, else -2; they are sent as compid and
	 * exhid.
	 */
	public Result<ExhibitorsInforBean> viewExhibitorInfo(String eid, String exhiId) {
		Result<ExhibitorsInforBean> result = new Result<ExhibitorsInforBean>(false);
		if (eid != null && !eid.equals("") && exhiId != null && !exhiId.equals("")) {
			String url = "http://app.expo-service.example/api/getCompany";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("exhid", exhiId);
			params.put("compid", eid);
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "GET", params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				result.setSuccess(true);
				Object object = res.getRecord();
				if (object instanceof JSONObject) {
					JSONObject jobj = (JSONObject) object;
					JSONArray jArray;
					try {
						ExhibitorsInforBean bean = JSONOpUtils.jsonToBean(jobj,
								ExhibitorsInforBean.class);
						// The nested product array is mapped separately into ProductBean items and
						// assigned only when present and non-empty; otherwise the field keeps
						// whatever jsonToBean gave it. An exception here drops the bean and sets
						// -500.
						jArray = JSONOpUtils.getJSONArray(jobj, "ExhibitionProducts");
						if (bean != null && jArray != null && jArray.length() > 0) {
							bean.ExhibitionProducts = JSONOpUtils.jsonToList(jArray, ProductBean.class);
						}
						result.setRecord(bean);
						result.setCode(code);
					} catch (Exception e) {
						LogCat.e("HttpClient", "viewExhibitorInfo error", e);
						result.setCode(-500);
					}
				} else {
					result.setCode(0);
				}
			}
		} else {
			result.setCode(-2);
		}
		return result;
	}

	/**
	 * Lists the events of one exhibition, clamping page and pagecount as queryExhibs does. An
	 * empty id returns -2, after the PageResult is already built from the clamped values.
	 */
	public PageResult<EventBean> queryEventsByExhiId(String exhid, int page, int pagecount) {
		if (page <= 1) {
			page = 1;
		}
		if (pagecount <= 0) {
			pagecount = 20;
		}
		PageResult<EventBean> result = new PageResult<EventBean>(pagecount, page);
		if (exhid != null && !exhid.equals("")) {
			String url = "http://app.expo-service.example/api/getActInExpo";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", exhid);
			params.put("page", String.valueOf(page));
			params.put("pagesize", String.valueOf(pagecount));
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "GET", params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				JSONArray dataArray;
				Object object = res.getRecord();
				if (object instanceof JSONArray) {
					dataArray = (JSONArray) object;
				} else {
					JSONObject jobj = (JSONObject) object;
					dataArray = JSONOpUtils.getJSONArray(jobj, "data");
					result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
					result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
				}
				if (dataArray == null || dataArray.length() <= 0) {
					result.setCode(0);
				} else {
					try {
						ArrayList<EventBean> list = JSONOpUtils.jsonToList(dataArray, EventBean.class);
						result.setRecords(list);
						result.setCode(1);
					} catch (Exception e) {
						result.setCode(-500);
						LogCat.e("HttpClient", "queryEventsByExhiId Error", e);
					}
				}
				result.setSuccess(true);
			}
		} else {
			result.setCode(-2);
		}
		return result;
	}

	/**
	 * Loads one event by id; the result codes follow viewExhibInfo.
	 */
	public Result<EventBean> viewEventInfo(String eventId) {
		Result<EventBean> result = new Result<EventBean>(false);
		if (eventId != null && !eventId.equals("")) {
			String url = "http://app.expo-service.example/api/getActivity";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", eventId);
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "GET", params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				result.setSuccess(true);
				Object object = res.getRecord();
				if (object instanceof JSONObject) {
					JSONObject jobj = (JSONObject) object;
					try {
						EventBean bean = JSONOpUtils.jsonToBean(jobj, EventBean.class);
						result.setRecord(bean);
						result.setCode(code);
					} catch (Exception e) {
						LogCat.e("HttpClient", "viewEventInfo error", e);
						result.setCode(-500);
					}
				} else {
					result.setCode(0);
				}

			}
		} else {
			result.setCode(-2);
		}
		return result;
	}

	/**
	 * Lists messages, filtered by belongid only when an exhibition id is given. With a null or
	 * empty id the request still goes out with just the paging parameters. Paging is clamped as in
	 * queryExhibs.
	 */
	public PageResult<MessageBean> queryMessages(String exhid, int page, int pagecount) {
		if (page <= 1) {
			page = 1;
		}
		if (pagecount <= 0) {
			pagecount = 20;
		}
		PageResult<MessageBean> result = new PageResult<MessageBean>(pagecount, page);
		String url = "http://app.expo-service.example/api/getNews";
		HashMap<String, String> params = new HashMap<String, String>();
		if (exhid != null && !exhid.equals("")) {
			params.put("belongid", exhid);
		}
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pagecount));
		ResponseInfo responseInfo = new ResponseInfo();
		Result<Object> res = execute(url, "GET", params, null, responseInfo);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			JSONArray dataArray;
			Object object = res.getRecord();
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<MessageBean> list = JSONOpUtils.jsonToList(dataArray, MessageBean.class);
					result.setRecords(list);
					result.setCode(1);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryMessages Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * Fetches any URL by GET and returns the trimmed body itself as the record, skipping execute's
	 * JSON handling. A blank 200 body, or one equal to "failure" in any case, gives -500. Any
	 * other 200 body gives code 1 with success. Other statuses become the code with success false,
	 * and exceptions give -500.
	 */
	public Result<String> viewHtmlInfo(String url) {
		Result<String> result = new Result<String>(false);
		ResponseInfo responseInfo = new ResponseInfo();
		try {
			String res = request.request(url, "GET", null, null, responseInfo);
			int code = responseInfo.code;
			result.setCode(code);
			switch (code) {
			case 401:
				break;
			case 200:
				if (res == null || (res = res.trim()).equals("")) {
					result.setCode(-500);
					break;
				}
				String temp = res.toLowerCase();
				if (temp.equals("failure")) {
					result.setCode(-500);
				} else {
					result.setCode(1);
					result.setRecord(res);
					result.setSuccess(true);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			result.setCode(-500);
			LogCat.e("HttpClient", "request error", e);
		}
		return result;
	}

	/**
	 * Returns a bare int: for a 200 reply, the trimmed body parsed as an integer, so " 1 " gives
	 * 1. A non-numeric body makes parseInt throw and is caught as -500. Other HTTP statuses are
	 * returned unchanged, and an empty sid gives -2. type 1 checks an exhibition and any other
	 * value an activity.
	 */
	public int checkJoinState(String sid, int type) {
		int code;
		if (sid != null && !sid.equals("")) {
			String url;
			if (type == 1) {
				url = "http://app.expo-service.example/api/isJoinExpo/" + sid;
			} else {
				url = "http://app.expo-service.example/api/isJoinActivity/" + sid;
			}
			ResponseInfo responseInfo = new ResponseInfo();
			try {
				String res = request.request(url, "GET", null, null, responseInfo);
				code = responseInfo.code;
				switch (code) {
				case 401:
					break;
				case 200:
					if (res == null || (res = res.trim()).equals("")) {
						code = -500;
						break;
					}
					code = Integer.parseInt(res);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				LogCat.e("HttpClient", "checkJoinState error", e);
				code = -500;
			}
		} else {
			code = -2;
		}
		return code;
	}

	/**
	 * Lists joined items, mapped to the bean class the caller passes; type 1 and 2 pick the
	 * endpoint. Replies are handled as in queryHotExhib, using the non-paged PageResult.
	 */
	public <T> PageResult<T> queryApply(Class<T> clazz,int type) {
		ResponseInfo responseInfo = new ResponseInfo();
		String url = null;
		if (type == 1) {
			url = "http://app.expo-service.example/api/getJoinExpo";
		} else if (type == 2) {
			url = "http://app.expo-service.example/api/getJoinActivity";
		}
		Result<Object> res = execute(url, "GET", null, null, responseInfo);
		PageResult<T> result = new PageResult<T>(false);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			JSONArray dataArray;
			Object object = res.getRecord();
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<T> list = JSONOpUtils.jsonToList(dataArray, clazz);
					result.setRecords(list);
					result.setCode(1);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryApply Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}

	/**
	 * Adds or removes a favourite and returns execute's code: 1 for a "1", "ok" or JSON reply,
	 * otherwise 0, -500 or the HTTP status. An empty sid gives -2 with no request. type 1 and 2
	 * map to "zhanlan" and "huodong", and every other value maps to "qiye". Only opt -1 removes;
	 * any other opt adds.
	 */
	public int uploadFavor(String sid, int type, int opt) {
		int code;
		if (sid != null && !sid.equals("")) {
			String strType;
			if (type == 1) {
				strType = "zhanlan";
			} else if (type == 2) {
				strType = "huodong";
			} else {
				strType = "qiye";
			}
			String strOpt;
			if (opt == -1) {
				strOpt = "remove";
			} else {
				strOpt = "add";
			}

			String url = "http://app.expo-service.example/api/setFavor";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", sid);
			params.put("type", strType);
			params.put("flag", strOpt);
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> result = execute(url, "POST", params, null, responseInfo);
			code = result.getCode();
		} else {
			code = -2;
		}
		return code;
	}

	/**
	 * Lists favourites of one kind, mapping type as uploadFavor does. A page below 1 becomes 1 and
	 * a pagecount below 1 becomes 20. Unlike the other queries, these values are written straight
	 * into the URL; as plain ints they need no encoding.
	 */
	public <T> PageResult<T> queryFavor(Class<T> clazz,int type, int page, int pagecount) {
		String strType;
		if (type == 1) {
			strType = "zhanlan";
		} else if (type == 2) {
			strType = "huodong";
		} else {
			strType = "qiye";
		}
		if (page < 1) {
			page = 1;
		}
		if (pagecount < 1) {
			pagecount = 20;
		}
		ResponseInfo responseInfo = new ResponseInfo();
		// The parameters are already in the query string, so execute gets no map.
		String url = "http://app.expo-service.example/api/getFavor?type=" + strType + "&pagesize=" + pagecount + "&page=" + page;
		Result<Object> res = execute(url, "GET", null, null, responseInfo);
		PageResult<T> result = new PageResult<T>(pagecount, page);
		int code = res.getCode();
		if (code != 1) {
			result.setCode(code);
		} else {
			JSONArray dataArray;
			Object object = res.getRecord();
			if (object instanceof JSONArray) {
				dataArray = (JSONArray) object;
			} else {
				JSONObject jobj = (JSONObject) object;
				dataArray = JSONOpUtils.getJSONArray(jobj, "data");
				result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
				result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
			}
			if (dataArray == null || dataArray.length() <= 0) {
				result.setCode(0);
			} else {
				try {
					ArrayList<T> list = JSONOpUtils.jsonToList(dataArray, clazz);
					result.setRecords(list);
					result.setCode(1);
				} catch (Exception e) {
					result.setCode(-500);
					LogCat.e("HttpClient", "queryFavor Error", e);
				}
			}
			result.setSuccess(true);
		}
		return result;
	}
	

	/**
	 * Lists past editions of an exhibition with the id in the path; an empty id gives -2. The
	 * non-paged PageResult is used, so page fields come only from an object reply.
	 */
	public PageResult<ExhibitionBean> queryOldExhibitions(String exhiId) {
		PageResult<ExhibitionBean> result = new PageResult<ExhibitionBean>(false);
		if (exhiId != null && !exhiId.equals("")) {
			String url = "http://app.expo-service.example/api/getHistoryExpo/" + exhiId;
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, "GET", null, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				JSONArray dataArray;
				Object object = res.getRecord();
				if (object instanceof JSONArray) {
					dataArray = (JSONArray) object;
				} else {
					JSONObject jobj = (JSONObject) object;
					dataArray = JSONOpUtils.getJSONArray(jobj, "data");
					result.setMaxresult(JSONOpUtils.getIntData(jobj, "pagesize"));
					result.setTotalrecord(JSONOpUtils.getLongData(jobj, "total"));
				}
				if (dataArray == null || dataArray.length() <= 0) {
					result.setCode(0);
				} else {
					try {
						ArrayList<ExhibitionBean> list = JSONOpUtils.jsonToList(dataArray, ExhibitionBean.class);
						result.setRecords(list);
						result.setCode(1);
					} catch (Exception e) {
						result.setCode(-500);
						LogCat.e("HttpClient", "queryOldExhibitions Error", e);
					}
				}
				result.setSuccess(true);
			}
		} else {
			result.setCode(-2);
		}
		return result;
	}

	/**
	 * Sends scanned barcode text and maps the JSON object reply into the caller's class, which
	 * also picks the route. For ExhibitorsInforBean or a subclass, a '?' before the last character
	 * means everything after the first '?' is appended to the lookup path, so "p?id=5" appends
	 * "id=5". A barcode starting with "808jie:" is instead split into parameters for UploadCode,
	 * and any other barcode requests the bare lookup path. Every other class POSTs the parsed
	 * parameters to UploadCode.
	 */
	public <T> Result<T> uploadBarcode(Class<T> clazz, String barcode) {
		Result<T> result =  new Result<T>(false);
		if(barcode==null||barcode.equals("")){
			result.setCode(-2);
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			String url;
			String method;
			if (ExhibitorsInforBean.class.isAssignableFrom(clazz)) {
				url = "http://app.expo-service.example/api/getDetailByQR/";
				int idx = barcode.indexOf("?");
				if (idx != -1 && idx < barcode.length() - 1) {
					url += barcode.substring(idx + 1);
				} else if (barcode.startsWith("808jie:")) {
					url = "http://app.expo-service.example/api/UploadCode";
					// Carriage returns are removed and each "key:value" line becomes one
					// parameter. Lines without a colon are dropped, and only the first two
					// colon-separated pieces count, so "t:10:30" gives t=10. A repeated key keeps
					// its last value.
					String[] array = barcode.replace("\r", "").split("\n");
					for (String str : array) {
						String[] temp = str.split(":");
						if (temp.length >= 2) {
							params.put(temp[0], temp[1]);
						}
					}
				}
				// GET is used for this whole branch, including the "808jie:" parameters sent to
				// UploadCode.
				method = "GET";
			} else {
				url = "http://app.expo-service.example/api/UploadCode";
				String[] array = barcode.replace("\r", "").split("\n");
				for (String str : array) {
					String[] temp = str.split(":");
					if (temp.length >= 2) {
						params.put(temp[0], temp[1]);
					}
				}
				method = "POST";
			}
			ResponseInfo responseInfo = new ResponseInfo();
			Result<Object> res = execute(url, method, params, null, responseInfo);
			int code = res.getCode();
			if (code != 1) {
				result.setCode(code);
			} else {
				Object object = res.getRecord();
				// A code-1 reply that is not an object, such as "ok" or an array, gives -500 with
				// success left false. A mapping failure gives -500 with success true.
				if(object!=null&&object instanceof JSONObject){
					JSONObject jobj = (JSONObject) object;
					T bean;
					try {
						bean = JSONOpUtils.jsonToBean(jobj, clazz);
						result.setRecord(bean);
						result.setCode(1);
					} catch (Exception e) {
						result.setCode(-500);
						LogCat.e("HttpClient", "uploadBarcode Error", e);
					}
					result.setSuccess(true);
				}else{
					result.setCode(-500);
				}
				
			}
		}
		return result;
	}

	/**
	 * Posts feedback text and returns the "code" field of a 200 JSON reply, without going through
	 * execute. Empty content gives -2 with no request; a missing appid is sent as "*", and uid is
	 * sent only when non-null. Blank or non-JSON bodies and exceptions give -500. Other statuses,
	 * including 401, come back as the status itself.
	 */
	public int submitSuggestion(String appid, String uid, String content) {
		int code;
		if(content!=null&&!content.equals("")){
			if (appid == null || appid.equals("")) {
				appid = "*";
			}
			String url = "http://app.expo-service.example/api/feedback";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appid", appid);
			params.put("content", content);
			if(uid!=null){
				params.put("uid",uid);
			}
			ResponseInfo responseInfo = new ResponseInfo();
			try {
				String res = request.request(url, "POST", params, null, responseInfo);
				System.out.println("res:" + res);
				// code first holds the HTTP status; on a 200 it is replaced by the body's own
				// code.
				code = responseInfo.code;
				switch (code) {
				case 401:
					break;
				case 200: {
					if (res == null || (res = res.trim()).equals("")) {
						code = -500;
						break;
					}
					JSONObject jObject = JSONOpUtils.getJSONObject(res);
					if (jObject != null) {
						code = JSONOpUtils.getIntData(jObject, "code");
					} else {
						code = -500;
					}
					break;
				}
				default:
					break;
				}

			} catch (Exception e) {
				LogCat.e("HttpClient", "submitSuggestion error", e);
				code = -500;
			}
		}else{
			code=-2;
		}
		return code;
	}

	/**
	 * Runs one request and normalizes the reply: the HTTP status becomes the code, and only a 200
	 * is read further. A blank body gives -500, and "ok" or "1" in any case gives 1 with no
	 * record. "failure" gives -500 with success false. A body starting with '{' gives 1 with the
	 * parsed object. '[' gives 1 with a non-empty array, 0 for an empty one, or -500 if it does
	 * not parse. Anything else gives -500. Every 200 sets success true except "failure" and an
	 * unparseable array. imagefile is passed through to the request unchanged.
	 */
	public Result<Object> execute(String url, String httpMethod, HashMap<String, String> params, String imagefile,
			ResponseInfo responseInfo) {
		Result<Object> result = new Result<Object>(false);
		LogCat.i("HttpClient", "url: " + url);
		try {
			String res = request.request(url, httpMethod, params, imagefile, responseInfo);
			LogCat.i("HttpClient", "Res=" + res);
			int code = responseInfo.code;
			result.setCode(code);
			switch (code) {
			case 401:
				break;
			case 200:
				// Trimming first lets a body like " ok\n" match the keywords below.
				if (res == null || (res = res.trim()).equals("")) {
					result.setCode(-500);
					break;
				}

				// Lower-casing affects only the keyword checks; JSON is parsed from the original
				// text.
				String temp = res.toLowerCase();
				if (temp.equals("ok")) {
					result.setCode(1);
				} else if (temp.equals("1")) {
					result.setCode(1);
				} else if (temp.equals("failure")) {
					result.setCode(-500);
					break;
				} else {
					// The record's type tells callers which shape arrived; the list queries rely
					// on it being a JSONObject or a JSONArray.
					if (res.startsWith("{")) {
						JSONObject jobj = JSONOpUtils.getJSONObject(res);
						result.setCode(1);
						result.setRecord(jobj);
					} else if (res.startsWith("[")) {
						JSONArray jarr = JSONOpUtils.getJSONArray(res);
						if (jarr == null) {
							result.setCode(-500);
							break;
						}
						if (jarr.length() > 0) {
							result.setCode(1);
							result.setRecord(jarr);
						} else {
							result.setCode(0);// 没有数据
						}
					} else {
						result.setCode(-500);
					}
				}
				result.setSuccess(true);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			result.setCode(-500);
			LogCat.e("HttpClient", "request error", e);
		}
		return result;
	}

	/**
	 * Delegates to cancel on the request object shared by every method of this instance.
	 */
	public void stop() {
		request.cancel();
	}

	/**
	 * Extracts a zip stream under targetDir, creating the directory first. After every chunk it
	 * reports the running total of uncompressed bytes written across all entries. Entries whose
	 * canonical path falls outside the target are skipped. Returns true only when every entry is
	 * written; the first failing entry returns false and leaves files already written in place. A
	 * non-null input stream is always closed.
	 */
	public static boolean unzip(InputStream in, String targetDir, DownloadProgressListener listener) {
		if (in == null) {
			return false;
		}
		File file = new File(targetDir);
		if (!file.exists() && !file.mkdirs()) {
			return false;
		}
		// Chunk size for both the read buffer and the output buffer.
		int BUFFER = 8192;
		BufferedOutputStream dest = null;
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(in));
			ZipEntry entry;
			int downlen = 0;
			// The canonical form resolves ".." and links, so the containment check below compares
			// real locations.
			String basePath = file.getCanonicalPath();
			while ((entry = zis.getNextEntry()) != null) {
				try {
					String strEntry = entry.getName();
					// Plain concatenation, so targetDir needs a trailing separator. "out/" plus
					// "a/b.txt" gives "out/a/b.txt", while "out" would give "outa/b.txt", which
					// then fails the containment check and is skipped.
					String fileName = targetDir + strEntry;
					LogCat.v("", "Entry fileName:" + fileName);
					// Backslash separators in entry names become '/' so they form real
					// subdirectories.
					fileName = fileName.replace("\\", "/");
					LogCat.v("", "replace fileName:" + fileName);
					File entryFile = new File(fileName);
					String entryPath = entryFile.getCanonicalPath();
					// Keeps only the target itself or paths below it; an entry such as "../x"
					// resolves outside and is skipped rather than written.
					if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
						LogCat.v("HttpClient", "Skip entry:" + strEntry);
						continue;
					}
					if (entry.isDirectory()) {
						if(!entryFile.exists()){
							entryFile.mkdirs();
						}
					} else {
						// Parents are created because a zip need not list directory entries before
						// the files inside them.
						File entryDir = entryFile.getParentFile();
						if (!entryDir.exists()) {
							entryDir.mkdirs();
						}
						int count;
						byte data[] = new byte[BUFFER];
						// write the files to the disk
						FileOutputStream fos = new FileOutputStream(entryFile);
						dest = new BufferedOutputStream(fos, BUFFER);
						// zis.read stops at the end of the current entry, so this loop copies
						// exactly one file.
						while ((count = zis.read(data, 0, BUFFER)) != -1) {
							dest.write(data, 0, count);
							// downlen is never reset between entries, so the listener sees a
							// cumulative count.
							downlen += count;
							if (listener != null) {
								listener.onDownloadSize(downlen);
							}
						}
						dest.flush();
						dest.close();
					}
				} catch (Exception ex) {
					LogCat.e("HttpClient", "Unzip", ex);
					try {
						// dest belongs to the failing entry here, so it is closed before returning
						// false.
						if (dest != null) {
							dest.close();
						}
					} catch (Exception e) {
					}
					return false;
				}
			}
			return true;
		} catch (Exception cause) {
			LogCat.e("HttpClient", "Unzip", cause);
		} finally {
			// Closing in finally means the caller's stream is closed on success too, so it cannot
			// be reused afterwards.
			try {
				if (zis != null) {
					zis.close();
				}
				in.close();
			} catch (Exception e) {
			}
		}
		return false;
	}
	/**
	 * Extracts a zip stream into the app's private files area through openFileOutput, flattening
	 * paths. Directory entries are skipped and only the last path segment is kept, so
	 * "img/a/logo.png" is written as "logo.png". Two entries with the same file name overwrite
	 * each other, and the later one wins. Byte reporting, failure handling and stream closing
	 * match the directory variant.
	 */
	public static boolean unzip(Context context, InputStream in, DownloadProgressListener listener) {
		if (in == null) {
			return false;
		}
		BufferedOutputStream dest = null;
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(in));
			ZipEntry entry;
			int BUFFER = 8192;
			// MODE_PRIVATE replaces an existing file of the same name and keeps it readable only
			// by this app.
			int mode = Context.MODE_PRIVATE;
			int downlen = 0;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					String strEntry = entry.getName();

					if (entry.isDirectory()) {
						continue;
					}
					// split takes a regex; the separator on Android is "/", which needs no
					// escaping.
					String[] tmp = strEntry.split(File.separator);
					String fileName = tmp[tmp.length - 1];
					int count;
					byte data[] = new byte[BUFFER];
					// openFileOutput rejects names that contain a path separator, which is why
					// only the last segment is used.
					FileOutputStream fos = context.openFileOutput(fileName, mode);
					dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
						downlen += count;
						if (listener != null) {
							listener.onDownloadSize(downlen);
						}
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					LogCat.e("HttpClient", "Unzip", ex);
					try {
						if (dest != null) {
							dest.close();
						}
					} catch (Exception e) {
					}
					return false;
				}
			}
			return true;
		} catch (Exception cause) {
			LogCat.e("HttpClient", "Unzip", cause);
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
				in.close();
			} catch (Exception e) {
			}
		}
		return false;
	}
	/**
	 * Builds a join page address without making a request: type 1 for an exhibition or type 2 for
	 * an activity, with sid in the path. The redirect address is form-encoded in UTF-8 as the
	 * single "url" query parameter, so "a b&c" becomes "url=a+b%26c".
	 */
	public String getJoinUrl(String sid, int type, String applyRedirectUri) {
		String url = null;
		NameValuePair paramsRedirectUri = new BasicNameValuePair("url", applyRedirectUri);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(paramsRedirectUri);
		if (type == 1) {
			url = "http://app.expo-service.example/api/joinExpo/" + sid;
		} else if (type == 2) {
			url = "http://app.expo-service.example/api/joinActivity/" + sid;
		}
		url += "?" + URLEncodedUtils.format(params, "UTF-8");
		return url;
	}

}
