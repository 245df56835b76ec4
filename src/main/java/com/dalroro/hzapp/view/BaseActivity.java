/*
 * Shared base activity that gives subclasses a title bar, a full-screen loading and error panel, a
 * "more" footer for lists, async network images, preference access and managed dialogs. Views are
 * looked up by id on first use and kept in fields, so a subclass must call setContentView with a
 * layout holding those ids before showHeader, inLoading or loadingDone. The retry handler and
 * footer clicks run a new task from asyTask(), passing EXE_INITIALIZATION or EXE_MORE. A subclass
 * overrides asyTask to do the real work and then calls loadingDone or loadMoreFinish. Dialog ids
 * go through onCreateDialog, and onPrepareDialog keeps the last one so closeDialog can dismiss it.
 */
package com.dalroro.hzapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.dalroro.android.common.utils.DialogUtils;
import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.ciaar.R;

import java.util.List;

public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";
	/**
	 * Created on the first loadImage call through AsyncImageLoader.getInstance; its cache is
	 * cleared in onDestroy.
	 */
	private AsyncImageLoader asynLoaderImage;

	public static final int VISIBLE = View.VISIBLE;
	public static final int GONE = View.GONE;
	// 1表示执行成功
	public static final int EXE_OK = 1;
	// 执行初始化操作
	public static final int EXE_INITIALIZATION = 0xa1;
	// 刷新
	public static final int EXE_REFRESH = EXE_INITIALIZATION + 1;
	// 请求下一页信息
	public static final int EXE_MORE = EXE_INITIALIZATION + 2;
	// 执行错误情况
	public static final int EXE_ERROR = EXE_INITIALIZATION + 3;
	// 升级
	public static final int EXE_UPDATE = EXE_INITIALIZATION + 4;

	// 默认以每页显示20条从后台获取数据
	public static final int PAGE_MAX_NUM = 20;

	/**
	 * Loading panel views, found by onCreateLoding on first use; they stay null until inLoading or
	 * loadingDone runs.
	 */
	private LinearLayout progressBarLayout;
	private ProgressBar progressBar;
	private TextView progressTipsTxt;
	private Button progressRetryBtn;
	private ImageView imageTip;
	/**
	 * Set only by getFooterView; loadMoreFinish checks both for null, so it can be called on
	 * screens without a footer.
	 */
	private LinearLayout footerLoading;
	private TextView footerItemTxt;
	public boolean hasCache = false;
	// 标题栏
	private TextView titleTxt;
	/**
	 * Filled by initHeader; createLeftBtn, createRightBtn and showBackBtn dereference them, so
	 * showHeader must run first.
	 */
	private Button rightBtn, leftBtn;
	private LinearLayout reLayout;
	private View moreRootLayout;
	
	/**
	 * Read when onCreateDialog builds a dialog, so it must be set before the dialog is shown.
	 */
	public String mDialogMsg = "请稍等...";
	
	/**
	 * Owner for dialogs built in onCreateDialog, which looks it up again if it is still null.
	 */
	public Activity topActivity;
	
	//弹窗对象
	private Dialog mDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取应用程序最顶层的Activity对象
		topActivity = FeaturesUtils.getTopActivity(this);
	}
	
	/**
	 * Each view is looked up once; topLayout must exist in the current layout, or
	 * reLayout.findViewById throws. Both buttons are hidden on every call, so showHeader also
	 * clears buttons shown earlier.
	 */
	private void initHeader() {
		// 初始化标题栏控件
		if (reLayout == null) {
			reLayout = (LinearLayout) findViewById(R.id.topLayout);
		}

		if (titleTxt == null) {
			titleTxt = (TextView) reLayout.findViewById(R.id.titleTxt);
		}
		if (rightBtn == null) {
			rightBtn = (Button) reLayout.findViewById(R.id.rightBtn);
		}

		if (leftBtn == null) {
			leftBtn = (Button) reLayout.findViewById(R.id.leftBtn);
		}
		// Buttons start hidden; createBtn makes one visible when a subclass asks for it.
		leftBtn.setVisibility(GONE);
		rightBtn.setVisibility(GONE);
	}

	public void showHeader() {
		initHeader();
		setHeader(VISIBLE);
	}

	/**
	 * A null or empty title keeps the text already in the header.
	 */
	public void showHeader(String title) {
		initHeader();
		if (!TextUtils.isEmpty(title)) {
			setTitleTxt(title);
		}
		setHeader(VISIBLE);
	}

	public void hideHeader() {
		setHeader(GONE);
	}

	/**
	 * Before initHeader has run, topLayout is looked up directly; if the layout has no title bar
	 * the NullPointerException is caught and logged, so hideHeader then does nothing.
	 */
	private void setHeader(int visibility) {
		if (reLayout != null) {
			reLayout.setVisibility(visibility);
		} else {
			try {
				findViewById(R.id.topLayout).setVisibility(visibility);
			} catch (NullPointerException npe) {
				LogCat.e(TAG, npe.getMessage(), npe);
			}
		}
	}

	public void setLayoutBg(int resid) {
		reLayout.setBackgroundResource(resid);
	}

	public void setTitleTxt(String st) {
		titleTxt.setText(st);
	}

	public void setTitleTxt(int title) {
		titleTxt.setText(title);
	}

	/**
	 * Returns "" for an unknown id, so inLoading(int) with a bad id falls back to the default tip.
	 */
	public String getStr(int rsId) {
		String str = "";
		try {
			str = this.getResources().getString(rsId);
		} catch (Resources.NotFoundException e) {
			LogCat.e(TAG, e.getMessage(), e);
		}
		return str;
	}
	
	public int getInt(int rsid) {
	    return this.getResources().getInteger(rsid);
	}
	
	/**
	 * Opens the private preference file "hyt" on the given context; getSP and isLoging use the
	 * same file.
	 */
	public SharedPreferences getSPF(Context ctx){
        // 私有模式的偏好设置文件
        return ctx.getSharedPreferences("hyt", MODE_PRIVATE);
    }

	public boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * A null array or a call with no arguments counts as empty.
	 */
	public boolean isEmpty(Object... obj) {
		return (obj == null) || (obj.length < 1);
	}

	public boolean isEmpty(List<?> list) {
		return (list == null) || (list.size() < 1);
	}

	public Button createLeftBtn(int resid, String title, int textSize,
			int textColor) {
		return createBtn(leftBtn, resid, title, textSize, textColor);
	}

	public Button createRightBtn(int resid, String title, int textSize,
			int textColor) {
		return createBtn(rightBtn, resid, title, textSize, textColor);
	}

	/**
	 * textSize above zero goes to setTextSize(float), which uses scaled pixels. textColor is a
	 * color resource id, resolved here, and zero or less keeps the current color. For example,
	 * showBackBtn passes 0, 0 and so changes only the background and the empty text.
	 */
	private Button createBtn(Button btn, int resid, String title, int textSize,
			int textColor) {
		btn.setBackgroundResource(resid);
		btn.setText(title);
		if (textSize > 0) {
			btn.setTextSize(textSize);
		}
		if (textColor > 0) {
			int color = getResources().getColor(textColor);
			btn.setTextColor(color);
		}
		btn.setVisibility(VISIBLE);
		return btn;
	}

	public void showBackBtn() {
		this.createLeftBtn(R.drawable.btn_back_selector, "", 0, 0);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				System.gc();
			}
		});
	}

	/**
	 * Each view is fetched once and cached; the ids must be in the activity's layout, or the later
	 * setVisibility calls throw.
	 */
	private void onCreateLoding() {
		if (progressBarLayout == null) {
			progressBarLayout = (LinearLayout) this.findViewById(R.id.tipsLayout);
		}
		if (progressBar == null) {
			progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		}
		if (progressTipsTxt == null) {
			progressTipsTxt = (TextView) this.findViewById(R.id.progressTips);
		}
		if (imageTip == null) {
			imageTip = (ImageView) this.findViewById(R.id.progressImgTip);
		}
		if (progressRetryBtn == null) {
			progressRetryBtn = (Button) this.findViewById(R.id.progressRetryBtn);
		}
	}

	/**
	 * 显示加载框
	 */
	public void inLoading() {
		this.inLoading(null);
	}

	public void inLoading(int resId) {
		String str = getStr(resId);
		inLoading(str);
	}

	/**
	 * A null or empty content shows R.string.progressTip. The error image and retry button are
	 * hidden again, since a failed load may have left them showing.
	 */
	public synchronized void inLoading(String content) {
		this.onCreateLoding();
		imageTip.setVisibility(View.GONE);
		progressRetryBtn.setVisibility(View.GONE);

		if (this.isEmpty(content)) {
			progressTipsTxt.setText(R.string.progressTip);
		} else {
			progressTipsTxt.setText(content);
		}
		progressBar.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Needs the panel views, so inLoading or loadingDone must have run first.
	 */
	public void setLoadingText(String msg) {
	   progressTipsTxt.setText(msg);
	}

	/**
	 * 错误信息提示
	 */
	public synchronized void shutdownLoading(boolean isOk, String tips,
			int rtype) {
		// rtype becomes the retry button's visibility when isOk is false.
		this.loadingDone(isOk, tips, rtype);
	}

	public synchronized void loadingDone(boolean isOk, String tips) {
		// Failures reported here always show the retry button.
		this.loadingDone(isOk, tips, VISIBLE);
	}

	/**
	 * 停止加载数据提示
	 * 
	 * @param done
	 *            true加载数据完成，false加载数据失败
	 * @param tips
	 *            提示语句内容
	 * */
	private synchronized void loadingDone(boolean done, String tips, int rtype) {
		// On success the whole panel is hidden. On failure the panel stays and the spinner goes;
		// the tip is shown (loadFailedTip when empty) with the error image, and the retry button
		// gets rtype as its visibility.
		this.onCreateLoding();
		progressBar.setVisibility(View.GONE);
		if (!done) {
			progressBarLayout.setVisibility(View.VISIBLE);
			if (this.isEmpty(tips)) {
				progressTipsTxt.setText(R.string.loadFailedTip);
			} else {
				progressTipsTxt.setText(tips);
			}
			imageTip.setVisibility(View.VISIBLE);
			progressRetryBtn.setVisibility(rtype);
		} else {
			progressBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 重试的事件响应方法
	 */
	public void onRetryClick(View view) {
		LogCat.v("重试按钮事件响应方法");
		// A fresh task is created for every retry because an AsyncTask instance can be executed
		// only once.
		this.inLoading();
		asyTask().execute(EXE_INITIALIZATION);

	}

	public String formatStr(int resId, Object... format) {
		String src = this.getResources().getString(resId);
		// format fills the placeholders in the resource string in order, e.g. "%1$s of %2$d" with
		// ("a", 3) gives "a of 3".
		return String.format(src, format);
	}

	public void showToast(Context ctx, String msg) {
	    ToastUtils.showMessage(ctx, msg);
	}

	public int getViewHeight(View v) {
		// Measured with UNSPECIFIED specs, so this is the view's wanted size, unbounded by any
		// parent.
		View view = initWH(v);
		return view.getMeasuredHeight();
	}

	public int getViewWidth(View v) {
		View view = initWH(v);
		return view.getMeasuredWidth();
	}

	private View initWH(View v) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Overwrites v's measured size; a later layout pass measures it again.
		v.measure(w, h);
		return v;
	}

	public int getScreenWidth() {
		return this.getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getScreenHeight() {
		return this.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 异步加载网络图片
	 * @param imageUrl 图片地址
	 * @param imageView 图片控件
	 * @param vbar 图片加载时候的环形进度条
	 * @param defImgResId 未成功获取网络图片时候用来显示的默认图片
	 */
	public void loadImage(final String imageUrl,
								final ImageView imageView,final View vbar,int defImgResId) {
		// Zero or a negative id falls back to R.drawable.bg_defau.
		if (defImgResId <= 0) {
			defImgResId = R.drawable.bg_defau;
		}
		// The tag records which url the view waits for, so a late image for an earlier url is dropped.
		imageView.setTag(imageUrl);
		if (TextUtils.isEmpty(imageUrl)) {
			imageView.setImageResource(defImgResId);
			if (vbar != null) {
				vbar.setVisibility(View.GONE);
			}
			return;
		}
			
		// Created once and reused by later calls.
		if (asynLoaderImage == null) {
			asynLoaderImage = AsyncImageLoader.getInstance(this);
		}
		// 异步获取网络图片初始化图片
		Drawable cachedImage = asynLoaderImage
				.loadDrawable(this, imageUrl,
						new AsyncImageLoader.OnSetImageCallback<Drawable>() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = imageView;
								if (imageDrawable != null) {
									// A view retagged for another url since the request keeps its
									// current image.
									if (null != imageViewByTag && imageUrl.equals(imageViewByTag.getTag())) {
										imageViewByTag
												.setImageDrawable(imageDrawable);
									}
								}
								// The spinner is hidden whether or not a drawable arrived.
								if (vbar != null) {
									vbar.setVisibility(View.GONE);
								}
							}
						});
		// A non-null result came from the loader's cache and is shown at once. Otherwise the
		// default image is shown until the callback replaces it.
		if (cachedImage != null) {
			if (vbar != null) {
				vbar.setVisibility(View.GONE);
			}
			if (cachedImage != null) {
				imageView.setImageDrawable(cachedImage);
			}
		} else {
			// 设置默认图片
			imageView.setImageResource(defImgResId);
		}
	}
	
	/**
	 * 获取异步执行任务 (由子类重写)
	 */
	protected AsyncTask<Object, Integer, Object> asyTask() {
		// The default task does nothing and returns null. Subclasses override this and must return
		// a new task on each call, because execute works only once per instance.
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}
		};
	}

	public int getRawSize(float size) {
	    // Converts dp to pixels and truncates, e.g. 10 dp at density 1.5 gives 15.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	    		size, this.getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDestroy() {
	    if (asynLoaderImage != null) {
	        asynLoaderImage.clearCacheImage();
	    }
		super.onDestroy();
	}

	public void clearView() {
	    // Dropping these makes the next initHeader look the header views up again, for example
	    // after a new content view.
	    titleTxt = null;
	    leftBtn = null;
	    rightBtn = null;
	    reLayout = null;
	}

	/**
	 * list view 底部更多按钮
	 * 
	 * @param context
	 * @param listView
	 * @return
	 */
	public View getFooterView(Context context, ListView listView) {
		// Inflated with the list view for its layout params but not attached; the caller adds it.
		// Each call replaces the stored footer views, so loadMoreFinish and setFooterView act on
		// the newest footer.
		moreRootLayout = LayoutInflater.from(context).inflate(
				R.layout.listview_footer_more, listView, false);
		RelativeLayout moreLayout = (RelativeLayout) moreRootLayout
				.findViewById(R.id.moreLoadLayout);
		footerItemTxt = (TextView) moreRootLayout
				.findViewById(R.id.footerLoadTxt);
		footerItemTxt.setText("");
		footerItemTxt.setBackgroundResource(R.drawable.btn_more);
		footerLoading = (LinearLayout) moreRootLayout.findViewById(R.id.footerLoadingLayout);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogCat.v(TAG, "getFooterView onClick");
				// Shows the footer spinner in place of the button until the subclass calls
				// loadMoreFinish.
				footerLoading.setVisibility(View.VISIBLE);
				footerItemTxt.setVisibility(View.GONE);
				asyTask().execute(EXE_MORE);
			}
		});
		return moreRootLayout;
	}

	public void loadMoreFinish() {
		if (footerItemTxt != null) {
			footerItemTxt.setVisibility(View.VISIBLE);
		}
		if (footerLoading != null) {
			footerLoading.setVisibility(View.GONE);
		}
	}

	public void setFooterView(int visibility) {
		if (moreRootLayout != null) {
			moreRootLayout.setVisibility(visibility);
		}
	}
	
	/**
	 * 结束页面
	 * @param msg 结束页面时候的提示消息
	 */
	public void finish(Context ctx, String msg) {
		if (!this.isEmpty(msg)) {
			this.showToast(ctx, msg);
		}
		((Activity)ctx).finish();
	}
	
	public boolean isLoging() {
	    // A stored non-empty "uid" counts as logged in.
	    if (sp == null) {
	        sp = getSPF(this);
	    }
	    String uid = sp.getString("uid", "");
	    return !isEmpty(uid);
	}
	
	/**
	 * Loaded lazily by getSP or isLoging and reused.
	 */
	private SharedPreferences sp;
	/**
     * 获取偏好设置文件中的数据
     * @return
     */
	public SharedPreferences getSP() {
	    if (sp == null) {
	        sp = getSPF(this);
	    }
	    return sp;
	}
	
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        //保存当前Dialog的引用
        this.mDialog = dialog;
        //移除此Dialog，防止记录缓存
        this.removeDialog(id);
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 gets no handler and closes on an outside touch. Ids 2 and 3 get myHandler, and any
        // other id becomes a type 3 dialog whose text names the unknown id.
        Dialog dialog = null;
        //获取应用程序最顶层的Activity对象
        if (topActivity == null) {
            topActivity = FeaturesUtils.getTopActivity(this);
        }
        // Creates a DefaultHandler when none has been set, so ids 2 and 3 always get a handler.
        if (myHandler == null) {
            myHandler = new DefaultHandler();
        }
        switch (id) {
        case 1:
            dialog = DialogUtils.createDialog(topActivity, id, mDialogMsg, null);
            dialog.setCanceledOnTouchOutside(true);
            break;
        case 2:
        case 3:
            dialog = DialogUtils.createDialog(topActivity, id, mDialogMsg, myHandler);
            break;
        default:
            dialog = DialogUtils.createDialog(topActivity, 3,
                 "不支持的对话框" + id, null);
            break;
        }
        return dialog;
    }
    
    public void closeDialog() {
        // Only the dialog from the last onPrepareDialog call is tracked.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
    //对话框对应的任务操作
    private MyHandler myHandler;
    
    public void setMyHandler(MyHandler handler) {
        myHandler = handler;
        // null falls back to DefaultHandler.
        if (myHandler == null) {
            myHandler = new DefaultHandler();
        }
    }
    
    public MyHandler getMyHandler() {
        return myHandler;
    }
    
    /**
     * finish closes the current dialog; quit and setResult do nothing.
     */
    class DefaultHandler implements MyHandler {
        @Override
        public void finish() {
            closeDialog();
        }

        @Override
        public void quit() {
        }

        @Override
        public void setResult(Object data) {
        }
    }
}
