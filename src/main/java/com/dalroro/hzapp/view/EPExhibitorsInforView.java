/*
 * Shows one exhibitor's details: onCreate reads the "id" and "exhid_parent" extras, and if "id" is
 * empty it finishes at once; otherwise it runs asyTask with EXE_INITIALIZATION, which calls
 * viewExhibitorInfo off the main thread and posts the Result to handler. On code 1, handler stores
 * the bean in exhInforBean and builds the page through addContentComp. After that the favorite
 * button runs COLLECT_OPERATE to add or remove the favorite. The back key or back button runs
 * EXE_UPDATE to save a browse record. The favorite and record paths read exhInforBean, so they
 * depend on the first load having succeeded.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.BrowseRoecordBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.bean.ProductBean;
import com.dalroro.hzapp.dao.impl.BrowseRoecordDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 展商企业信息页面
 * 
 * 
 */
public class EPExhibitorsInforView extends BaseActivity implements
		android.view.View.OnClickListener {

	static final int COLLECT_OPERATE = 1002;
	private ExhibitorsInforBean exhInforBean;
	private HttpClient http;
	private LayoutInflater mInflater;
	private String exhid;
	private String exhidParent;
	private Context ctx;
	ScrollView mainScrollView;
	private TextView aliww;
	private TextView sinaWeibo;
	private ImageButton imgBtn;
	private String TAG = "EPExhibitorsInforView";

	/**
	 * Runs on the main thread and receives each message the background tasks post, so all view
	 * changes happen here; msg.what selects the branch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			if (msg == null) {

				loadingDone(false, "数据加载有错误!请点击");

			} else {
				int what = msg.what;
				if (what == EXE_INITIALIZATION) {

					// Result code 1 means success, 0 means the exhibitor has no details and the
					// page is closed off with GONE, and any other code shows a retryable error.
					com.dalroro.android.common.utils.Result<ExhibitorsInforBean> result = (com.dalroro.android.common.utils.Result<ExhibitorsInforBean>) msg.obj;
					int code = result.getCode();
					if (code == 1) {
						exhInforBean = result.getRecord();
						addContentComp();
						// The scroll view stays hidden from onCreate until the content is built,
						// so an empty page never shows.
						mainScrollView.setVisibility(View.VISIBLE);
						loadingDone(true, null);
					} else if (code == 0) {

						shutdownLoading(false, "暂时没有此展商企业的详细信息",
								View.GONE);
					} else {
						loadingDone(false, "数据加载有错误!请点击");
					}

				} else if (what == COLLECT_OPERATE) {

					closeDialog();

					// arg1 is the server result from uploadFavor (1 means success), and arg2 is
					// the operation requested (1 add, -1 remove). Example: IsFavor 1, click sends
					// -1, success sets IsFavor -1 and shows the unselected icon.
					if (msg.arg1 == 1) {
						if (msg.arg2 == 1) {
							// 收藏
							exhInforBean.IsFavor = 1;
							imgBtn.setImageResource(R.drawable.icon_favr_sel);
						} else if (msg.arg2 == -1) {
							// 取消
							exhInforBean.IsFavor = -1;
							imgBtn.setImageResource(R.drawable.icon_favr);
						}

					} else {

						// 失败信息
						if (msg.arg2 == 1) {
							showToast(ctx, "收藏失败!");
						} else if (msg.arg2 == -1) {
							showToast(ctx, "取消失败!");
						}

					}

				}

			}
		};
	};

	/**
	 * Dialog callbacks installed with setMyHandler; finish closes the dialog and opens the login
	 * screen, passing -1.
	 */
	MyHandler dialogHandler = new MyHandler() {
		@Override
		public void setResult(Object obj) {
		}

		@Override
		public void quit() {
			closeDialog();
		}

		@Override
		public void finish() {
			closeDialog();
			IntentHelper.showUserLogin(ctx, -1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_infor);
		ctx = this;
		mInflater = LayoutInflater.from(ctx);
		showHeader();
		setTitleTxt(R.string.epExhibitorInforTitle);
		createLeftBtn(R.drawable.btn_back_selector, "", 0, 0)
				.setOnClickListener(this);

		mainScrollView = (ScrollView) findViewById(R.id.mainScrollView);
		mainScrollView.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			exhid = bundle.getString("id");
			exhidParent = bundle.getString("exhid_parent");
		}

		// With no id nothing can be fetched, so the activity finishes; http is only created on the
		// other branch.
		if (isEmpty(exhid)) {
			LogCat.e(TAG, "展商企业的ID为空!");
			finish(ctx, "参数错误");
		} else {
			// Order matters: the dialog handler and loading state are set before the task starts,
			// because the task's result comes back through handler.
			setMyHandler(dialogHandler);
			inLoading();
			http = new HttpClient(ctx);
			asyTask().execute(EXE_INITIALIZATION);
		}

	}

	/**
	 * 添加组件
	 */
	void addContentComp() {
		LogCat.i(String.valueOf(exhInforBean));

		// The null check covers a code-1 Result whose record is null.
		if (exhInforBean == null) {
			LogCat.e("Exhibitors information is null !");

		} else {

			ImageView imgView = (ImageView) findViewById(R.id.exhibPic);
			loadImage(exhInforBean.Logo, imgView, null, R.drawable.bg_defau);

			TextView exhibitorNameTxt = (TextView) findViewById(R.id.exhibitorNameTxt);
			exhibitorNameTxt.setText(exhInforBean.getName());

			TextView exhibitorSNTxt = (TextView) findViewById(R.id.exhibitorSNTxt);
			exhibitorSNTxt.setVisibility(View.GONE);

			// 图标
			imgBtn = (ImageButton) findViewById(R.id.favorBtn);
			imgBtn.setOnClickListener(this);
			if (exhInforBean.IsFavor == 1) {
				imgBtn.setImageResource(R.drawable.icon_favr_sel);
			} else {
				imgBtn.setImageResource(R.drawable.icon_favr);
			}

			// Rows are appended in order booth, phone, fax, address, and only for non-empty
			// fields. Nothing is removed first, so this must run once per loaded bean.
			LinearLayout centerLayout = (LinearLayout) findViewById(R.id.centerLayout);

			// 展位号
			if (!TextUtils.isEmpty(exhInforBean.Booth)) {

				View v = createLayout(R.id.zhanweiHao);
				TextView tv = (TextView) v.findViewById(R.id.inforItemTxt);
				tv.setText("展位号:" + exhInforBean.Booth);
				centerLayout.addView(v);
			}

			// 电话
			if (!TextUtils.isEmpty(exhInforBean.Tell)) {
				View v = createLayout(R.id.callPhone);
				TextView tv = (TextView) v.findViewById(R.id.inforItemTxt);
				// Auto-link is off so the number stays plain text; dialing goes only through the
				// call button below.
				tv.setAutoLinkMask(0);
				final String telNo = exhInforBean.Tell;
				tv.setText("联系电话:" + telNo);
				Button btn = (Button) v.findViewById(R.id.itemBtn);
				btn.setBackgroundResource(R.drawable.btn_call_selector);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogCat.v("打电话:" + telNo);
						IntentHelper.showPhone(ctx, telNo);

					}
				});
				centerLayout.addView(v);
			}
			// 传真
			if (!TextUtils.isEmpty(exhInforBean.Fax)) {
				View v = createLayout(R.id.fax);
				TextView tv = (TextView) v.findViewById(R.id.inforItemTxt);
				tv.setAutoLinkMask(0);
				tv.setText("传真:" + exhInforBean.Fax);
				centerLayout.addView(v);
			}
			// 公司地址
			if (!TextUtils.isEmpty(exhInforBean.Address)) {
				View v = createLayout(R.id.address);
				TextView tv = (TextView) v.findViewById(R.id.inforItemTxt);
				tv.setText("公司地址:" + exhInforBean.Address);
				centerLayout.addView(v);
			}
			// 产品
			List<ProductBean> list = exhInforBean.ExhibitionProducts;
			if (isEmpty(list)) {
				findViewById(R.id.horizontalScrollView).setVisibility(
						View.GONE);
			} else {
				findViewById(R.id.horizontalScrollView).setVisibility(
						View.VISIBLE);
				addProductComp(list);
			}

			// 企业介绍
			TextView epInforTxt = (TextView) findViewById(R.id.epInforTxt);
			if (!TextUtils.isEmpty(exhInforBean.Brief)) {
				findViewById(R.id.epInforLayout).setVisibility(View.VISIBLE);
				// Brief is treated as HTML and rendered through Html.fromHtml, not shown as raw
				// markup.
				epInforTxt.setText(Html.fromHtml(exhInforBean.Brief));
			} else {
				findViewById(R.id.epInforLayout).setVisibility(View.GONE);
			}

			addBottomComp();

		}

	}

	/**
	 * Each call inflates a fresh row with no parent. The id and the tag are both set to resId, so
	 * several rows from one layout can be told apart.
	 */
	View createLayout(int resId) {
		RelativeLayout layout = (RelativeLayout) mInflater.inflate(
				R.layout.enterprise_infor_item, null, false);
		layout.setId(resId);
		layout.setTag(resId);
		return layout;
	}

	/**
	 * 添加产品
	 * 
	 * @param list
	 */
	void addProductComp(List<ProductBean> list) {

		// These sizes are raw pixel values passed straight to LayoutParams; the strip is the
		// thumbnail height plus 40, so 127 px.
		int imageWidth = 87;// 缩微图的宽度
		int hightLightW = 87;// 缩微图已高亮显示的宽度
		int bgHeight = hightLightW + 40;
		FrameLayout.LayoutParams pLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, bgHeight);
		LinearLayout gridLayout = (LinearLayout) findViewById(R.id.gridLayout);
		gridLayout.setLayoutParams(pLayout);

		int imageSpace = 10;// 缩微图的间距
		// The grid is made exactly as wide as its items so it forms one row inside the horizontal
		// scroll view. Example: 3 products gives 3 × (10 + 87) = 291 px.
		int width = list.size()
				* (imageSpace + imageWidth);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gridLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// 图片的位置
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		gridView.setColumnWidth(imageWidth);
		gridView.setHorizontalSpacing(10);
		gridView.setPadding(0, 5, 0, 5);
		gridView.setVerticalSpacing(-5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per product keeps every item on a single row.
		gridView.setNumColumns(list.size());

		gridView.setAdapter(new ProductAdapter(list, ctx));
		// Tapping a product only logs; it opens nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Object obj = ((Adapter) parent.getAdapter()).getItem(position);
				if (obj != null && (obj instanceof ProductBean)) {

					LogCat.i(TAG, "产品");

				} else {
					LogCat.e(TAG, "数据不是产品");
				}
			}
		});
	}

	/**
	 * 添加地部信息
	 */

	void addBottomComp() {
		int swidth = getScreenWidth();// 屏幕宽度
		// Each of the two bottom entries takes half the screen width. Example: a 720 px screen
		// gives 360 px each.
		int dw = swidth / 2;// 菜单的宽度
		int dh = LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(dw, dh);
		LinearLayout aliwwLayout = (LinearLayout) findViewById(R.id.aliwwLayout);
		aliwwLayout.setLayoutParams(pa);
		aliww = (TextView) aliwwLayout.findViewById(R.id.textView);
		aliwwLayout.setOnClickListener(this);

		// The 1 px vertical divider between the two entries takes the measured height of the first
		// entry.
		int vH = getViewHeight(aliwwLayout);
		LinearLayout.LayoutParams spa = new LinearLayout.LayoutParams(1, vH);
		View shuline = findViewById(R.id.shuline);
		shuline.setLayoutParams(spa);

		LinearLayout sinaWeiboLayout = (LinearLayout) findViewById(R.id.sinaWeiboLayout);
		sinaWeiboLayout.setLayoutParams(pa);
		sinaWeibo = (TextView) sinaWeiboLayout.findViewById(R.id.textView);
		sinaWeiboLayout.setOnClickListener(this);

	}

	/**
	 * 按钮事件处理
	 */
	@Override
	public void onClick(View v) {
		int key = v.getId();

		switch (key) {
		case R.id.leftBtn:
			// The header back button goes through onKeyDown, so it also saves the browse record.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			break;
		case R.id.aliwwLayout:

			showToast(ctx, "阿里旺旺");
			break;
		case R.id.sinaWeiboLayout:
			showToast(ctx, "新浪微博");
			break;
		case R.id.favorBtn:

			LogCat.v("收藏操作!");
			// A user who is not logged in gets dialog 2 with the login tip, and no request is
			// sent.
			if (!isLoging()) {
				// 没有登录
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
				return;
			}

			mDialogMsg = "请稍等...";
			showDialog(1);

			// A current IsFavor of 1 sends -1 (remove). Any other value, including 0 or -1, sends
			// 1 (add).
			if (exhInforBean.IsFavor == 1) {
				// 取消收藏
				asyTask().execute(COLLECT_OPERATE, -1);

			} else {
				// 收藏
				asyTask().execute(COLLECT_OPERATE, 1);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			LogCat.i(TAG, "返回保存展览浏览记录");
			// A record is saved only when details were loaded; the activity finishes either way,
			// and the superclass still gets the key.
			if (exhInforBean != null) {
				asyTask().execute(EXE_UPDATE);
			}
			finish();
			System.gc();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步线程
	 * 
	 * @param which 发送的消息值
	 */
	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		// Returns a new task on every call, because an AsyncTask instance can run only once.
		// params[0] is the action, and COLLECT_OPERATE also needs the operation in params[1].
		return new AsyncTask<Object, Integer, Object>() {
			protected Object doInBackground(Object... params) {

				Message msg = Message.obtain();
				// With no parameters, an EXE_ERROR message is posted and no request is made.
				if(isEmpty(params))
				{
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
					return null;
				}
				
				int action = (Integer) params[0];
				msg.what = action;
				// 参展商信息
				if (action == EXE_INITIALIZATION) {
					com.dalroro.android.common.utils.Result<ExhibitorsInforBean> result = http
							.viewExhibitorInfo(exhid, exhidParent);
					msg.obj = result;
					handler.sendMessage(msg);
				}
				// 收藏
				else if (action == COLLECT_OPERATE) {

					String id = exhInforBean.ID;
					int opt = (Integer) params[1];
					int result = http.uploadFavor(id,
							3, opt);// 3：参展商
					LogCat.i(TAG, "result=" + result);

					msg.arg1 = result;
					msg.arg2 = opt;

					handler.sendMessage(msg);
				}
				// 浏览记录
				else if (action == EXE_UPDATE) {

					// The uid from shared preferences shows whether someone is logged in; an empty
					// uid skips the save.
					String uid = getSP().getString("uid",
							"");
					if (isEmpty(uid)) {
						LogCat.e(TAG, "没有登录，不保存浏览记录！");
					} else {
						BrowseRoecordDao dao = new BrowseRoecordDao(ctx);
						BrowseRoecordBean bean = new BrowseRoecordBean();
						bean.sid = exhInforBean.ID;
						bean.name = exhInforBean.getName();
						bean.count = exhInforBean.TrustPass;
						bean.area = exhInforBean.Area;
						bean.icon = exhInforBean.Logo;
						// 2 is the record's data type for this page.
						bean.dataType = 2;
						dao.save(bean);
					}
				}

				return null;
			}
		};

	}

	/**
	 * 图集适配器
	 * 
	 * 
	 */
	class ProductAdapter extends BaseAdapter {

		private List<ProductBean> listData;
		Context context;
		LayoutInflater inflater;
		AsyncImageLoader asyncImageLoader;// 图片获取
		private int defaultIcon;// 默认图标

		/**
		 * A null list becomes an empty one, so the count and item lookups never touch null.
		 */
		public ProductAdapter(List<ProductBean> listData, Context context) {
			this.listData = listData;
			if (listData == null) {
				this.listData = new ArrayList<ProductBean>();
			}
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			asyncImageLoader = AsyncImageLoader.getInstance(context);
			defaultIcon = R.drawable.icon_zhanp;
		}

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null, and getView then leaves the row unfilled.
			return position >= getCount() ? null : listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Recycled views reuse the ViewHolder stored in the tag, so each row is looked up only
			// once.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.enterprise_infor_producet_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				holder.nameTxt = (TextView) convertView
						.findViewById(R.id.ItemText);
				holder.bar = (ProgressBar) convertView.findViewById(R.id.bar);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Object obj = getItem(position);
			if (obj != null) {
				ProductBean pBean = (ProductBean) obj;

				holder.nameTxt.setText(pBean.txt);
				// 加载图片

				loadImage(pBean.src, holder.icon, holder.bar,
						com.dalroro.ciaar.R.drawable.photo02);

			}

			return convertView;
		}

		private class ViewHolder {
			ProgressBar bar;
			ImageView icon;
			TextView nameTxt;
		}

	}

}
