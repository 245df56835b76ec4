/*
 * Shows one exhibition's details, loaded by the id passed in the launching intent, with favorite
 * and sign-up actions. initUI reads the id, prepares the icons and the bottom bar, and starts a
 * background load; the handler takes the result, stores it in ebean and builds the page through
 * addExheaderComp. Network and storage work runs in one-shot tasks from asyTask, and each task
 * reports back to the handler under a message code equal to its action constant. ebean is shared
 * state: click handlers, tasks and the back key all read it, and the favorite and sign-up results
 * write to it.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.android.common.utils.Result;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.BrowseRoecordBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.dao.impl.BrowseRoecordDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;

/**
 * 展览详情
 */
public class ExhibitInforView extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the LogCat calls that pass a tag.
     */
    static final String tag = "ExhibitInforView";
    private Context ctx;
    /**
     * Exhibition id taken from the intent extra "id"; when it is missing or empty, nothing is
     * loaded.
     */
    private String exId;
    /**
     * Text views inside the bottom bar's favorite and sign-up blocks; their icons and colors
     * change to show state.
     */
    private TextView collBtn,applyBtn;// 收藏、报名 集合
    /**
     * Loaded exhibition record; it stays null until the load succeeds, and the back key uses that
     * null to skip saving a browse record.
     */
    private ExhibitionBean ebean;
    private LinearLayout centerLayout, bottomView;
    private LayoutInflater mInflater;
    /**
     * Width and margin parameters shared by the inflated text views in the center rows; initUI
     * assigns them before any of these rows is built.
     */
    private LinearLayout.LayoutParams params;
    /**
     * These two values are used both as task actions and as handler message codes, so they must
     * not clash with the base class's EXE_ constants.
     */
    static final int COLLECT_OPERATE = 1002;// 收藏、取消操作
    static final int APPLY_OPERATE = 1003;// 报名操作
    /**
     * Icons for the selected and unselected favorite and sign-up states; initUI gives them bounds
     * once, and they are then reused.
     */
    private Drawable collDraw, unCollDraw, applyDraw, unApplyDraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibit_infor);
        ctx = this;
        mInflater = LayoutInflater.from(ctx);
        // Registers dialogHandler with the base class, so the dialog's quit and finish callbacks
        // come back to this screen.
        this.setMyHandler(dialogHandler);
        initUI();
    }

    void initUI() {
        this.showHeader(); // 显示标题栏
        this.setTitleTxt(R.string.exhInforTitle);// 标题

        Button btn = this.createLeftBtn(R.drawable.btn_back_selector, "", 0, 0);// 返回
        btn.setOnClickListener(this);

        // Shows the loading state first, so an early failure below can switch it straight to the
        // error message.
        this.inLoading();
        // 列表布局参数
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each center text view gets a 5-pixel top and bottom margin.
        params.setMargins(0, 5, 0, 5);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && !this.isEmpty(bundle.getString("id"))) {
            exId = bundle.getString("id");
        }
        // Without an id, the method returns before the share button, the icons and the bottom bar
        // are set up, so only the back button works.
        if (exId == null || exId.equals("")) {
            this.loadingDone(false, "加载展览详情失败!");
            return;
        }

        btn = this.createRightBtn(R.drawable.btn_share_selector_bg, "", 0, 0);
        btn.setOnClickListener(this);// 分享

        collDraw = this.getResources().getDrawable(R.drawable.icon_favr_sel);
        // setCompoundDrawables uses a drawable's bounds as they are, so each icon is given its own
        // minimum size here, before any state change shows it.
        collDraw.setBounds(0, 0, collDraw.getMinimumWidth(),
                collDraw.getMinimumHeight());
        unCollDraw = this.getResources().getDrawable(R.drawable.icon_favr);
        unCollDraw.setBounds(0, 0, unCollDraw.getMinimumWidth(),
                unCollDraw.getMinimumHeight());

        applyDraw = this.getResources().getDrawable(R.drawable.icon_apply02);
        applyDraw.setBounds(0, 0, applyDraw.getMinimumWidth(),
                applyDraw.getMinimumHeight());
        unApplyDraw = this.getResources().getDrawable(R.drawable.icon_apply_no);
        unApplyDraw.setBounds(0, 0, unApplyDraw.getMinimumWidth(),
                unApplyDraw.getMinimumHeight());

        initBottomComp();
        // The bottom bar stays hidden until the loaded record shows the exhibition is a partner.
        bottomView.setVisibility(View.GONE);

        centerLayout = (LinearLayout) this.findViewById(R.id.centerLayout);
        // Starts the detail load; the handler's EXE_INITIALIZATION branch continues with
        // addExheaderComp.
        asyTask().execute(EXE_INITIALIZATION); // 展览信息详情
    }

    // 显示展览信息头部
    void addExheaderComp() {
        // Reached only from the handler after a successful load; a null record still ends in the
        // error state.
        if (ebean == null) {
            LogCat.e(tag, "ExhibitionBean is null");
            this.loadingDone(false, "数据加载有错误!请点击");
            return;
        }
        LogCat.e(tag, "addExheaderComp header ");
        // 标题
        TextView hNameTxt = (TextView) this.findViewById(R.id.hNameTxt);
        hNameTxt.setText(ebean.Name);
        // 展览图片
        ImageView hImg = (ImageView) this.findViewById(R.id.hImg);
        // A default background image is given to loadImage for the exhibition picture.
        this.loadImage(ebean.getUrl(), hImg, null, R.drawable.bg_defau);
        // 展览时间
        TextView hTimeTxt = (TextView) this.findViewById(R.id.hTimeTxt);
        // The start and end dates go through a shared formatter with this pattern; the share
        // action formats them the same way.
        String dateTime = DateFormatUtils.formatDate(ebean.DateStart,
                ebean.DateEnd, "yyyy-MM-dd HH:mm:ss");
        hTimeTxt.setText(formatStr(R.string.exhib_info_time, dateTime));
        // 展览地址
        TextView hAddressTxt = (TextView) this.findViewById(R.id.hAddressTxt);
        hAddressTxt.setText(formatStr(R.string.exhib_info_address,
                ebean.HomeAddress));
        // Tapping the address opens a map for it in onClick.
        hAddressTxt.setOnClickListener(this);
        // 展览面积
        TextView hareaTxt = (TextView) this.findViewById(R.id.hareaTxt);
        // The area text is a fixed string, not a field of the record.
        hareaTxt.setText(formatStr(R.string.exhib_info_area, "25,000"));

        // 下载app
        Button downBtn = (Button) this.findViewById(R.id.downBtn);
        downBtn.setOnClickListener(this);

        // 合作伙伴
        LogCat.i(tag, " 合作伙伴:" + ebean.IsCooperation);
        // Only when IsCooperation is 1 does the page get the full layout: the download button (if
        // an app URL exists), the bottom bar and the content rows. Any other value shows only the
        // description.
        if (ebean.IsCooperation == 1) {
            // 是否显示下载APP标签
            String appUrl = ebean.APP;
            if (this.isEmpty(appUrl)) {
                downBtn.setVisibility(View.GONE);
            } else {
                downBtn.setVisibility(View.VISIBLE);
            }

            bottomView.setVisibility(View.VISIBLE);
            // A favorite flag of 1 shows the selected icon; any other value, including the -1
            // written after an unfavorite, shows the unselected one.
            collBtn.setCompoundDrawables(ebean.IsFavor == 1 ? collDraw : unCollDraw, null, null, null);

            this.addExhContentComp();
        } else {
            downBtn.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            // 只显示详情
            centerLayout.addView(this.addXiangQingComp());
        }
        // Both branches end here, so the loading state is cleared once the page is built.
        this.loadingDone(true, null);
    }

    // 显示展览内容
    void addExhContentComp() {
        // Guards direct calls; from addExheaderComp the record is already non-null.
        if (ebean == null) {
            LogCat.e(tag, "ExhibitionBean is null");
            return;
        }
        // 参展企业和同期活动
        LinearLayout numLayout = this.createLayout(R.id.numLayout);
        // 企业
        TextView qiYeTxt = this.createTV(R.id.qiYeTview);
        qiYeTxt.setLayoutParams(params);
        // Shows the company count; tapping it opens the company list only when the count is above
        // zero.
        qiYeTxt.setText(formatStr(R.string.ehxib_info_qiYe, ebean.CompanyNum));
        qiYeTxt.setOnClickListener(this);
        // 活动
        TextView tqEvent = this.createTV(R.id.eventTview);
        tqEvent.setLayoutParams(params);
        tqEvent.setText(formatStr(R.string.exhib_info_tqEvent,
                ebean.ActivityNum));
        tqEvent.setOnClickListener(this);

        numLayout.addView(qiYeTxt);
        // A divider line goes between the two entries of a row.
        numLayout.addView(getLineV());
        numLayout.addView(tqEvent);

        // 咨询和微博
        LinearLayout zixunLayout = this.createLayout(R.id.zixunLayout);
        // 资讯
        TextView zixunTxt = this.createTV(R.id.zixunTview);
        zixunTxt.setLayoutParams(params);
        zixunTxt.setText(R.string.exhib_info_zixun);
        zixunTxt.setOnClickListener(this);
        // 官方微博
        TextView weiboTview = this.createTV(R.id.weiboTview);
        weiboTview.setLayoutParams(params);
        weiboTview.setText(R.string.exhib_info_weibo);
        weiboTview.setOnClickListener(this);

        zixunLayout.addView(zixunTxt);
        // The divider and the Weibo entry are added only when a Weibo id exists, so otherwise the
        // row holds only the news entry.
        if (!isEmpty(ebean.WeiboID)) {// 是否有官方微博
            zixunLayout.addView(getLineV());
            zixunLayout.addView(weiboTview);
        }

        // 往届展览
        LinearLayout wangJieLayout = this.createLayout(R.id.wangJieLayout);
        TextView wangJieTxt = this.createTV(R.id.wangJieTview);
        wangJieTxt.setLayoutParams(params);
        wangJieTxt.setText(R.string.exhib_info_wangjie);
        // The listener is on the layout, not on the text view, so onClick handles this row under
        // the layout's id wangJieLayout.
        wangJieLayout.setOnClickListener(this);// 往届展览
        wangJieLayout.addView(wangJieTxt);

        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row below is added with a 10-pixel top margin to separate the sections.
        pa.setMargins(0, 10, 0, 0);

        centerLayout.addView(numLayout, pa);
        centerLayout.addView(zixunLayout, pa);
        centerLayout.addView(wangJieLayout, pa);
        // The description goes last, under the three rows; non-partner exhibitions get only this
        // block.
        centerLayout.addView(this.addXiangQingComp(), pa);
    }

    // 显示详情说明布局
    View addXiangQingComp() {
        // Reads ebean without a null check, so it must be called only after a record has loaded.
        LinearLayout xianQingLayout = this.createLayout(R.id.xianQingLayout);
        TextView xianQingTview = this.createTV(R.id.xianQingTview);
        xianQingTview.setLayoutParams(params);
        // Clears any icons the inflated text view layout may carry, so the description shows as
        // plain text.
        xianQingTview.setCompoundDrawables(null, null, null, null);
        // Links found in the text become tappable, after the HTML remark has been turned into
        // styled text.
        xianQingTview.setAutoLinkMask(Linkify.ALL);
        xianQingTview.setText(Html.fromHtml(ebean.ExhibitonRemark));
        xianQingLayout.addView(xianQingTview);

        return xianQingLayout;
    }

    // 初始化底部控件布局
    void initBottomComp() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each bottom button takes half the screen width; for example, a 720-pixel-wide screen
        // gives 360 pixels each.
        int btnW = dm.widthPixels / 2;
        LogCat.i("btnW=" + btnW);
        bottomView = (LinearLayout) this.findViewById(R.id.botBtn);
        // This local params hides the field of the same name and only sizes the two bottom blocks.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnW,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 收藏
        LinearLayout collLayout = (LinearLayout) this.findViewById(R.id.collBtn);
        collLayout.setLayoutParams(params);
        collBtn = (TextView) collLayout.findViewById(R.id.textView);
        collBtn.setTextColor(this.getResources().getColor(R.color.cf_hot_apply_un));
        // The favorite block's height becomes the height of the vertical divider between the two
        // blocks.
        int shulineH = this.getViewHeight(collLayout);// 获取线条高度
        LogCat.v("CollLayout height=" + shulineH);
        // 竖线
        View shuline = this.findViewById(R.id.shuline);
        // The divider is 1 pixel wide.
        LinearLayout.LayoutParams sxParams = new LinearLayout.LayoutParams(1, shulineH);
        shuline.setLayoutParams(sxParams);
        // 报名
        LinearLayout applyLayout = (LinearLayout) this.findViewById(R.id.applyBtn);
        applyLayout.setLayoutParams(params);
        // Only the sign-up block gets a click listener here.
        applyLayout.setOnClickListener(this);
        applyBtn = (TextView) applyLayout.findViewById(R.id.textView);
    }

    // 创建TextView
    TextView createTV(int resId) {
        // Inflating with a null parent leaves the new view without layout params, which is why
        // callers set params themselves.
        TextView textView = (TextView) mInflater.inflate(
                R.layout.exhibit_infor_textview, null, false);
        // The id is what lets onClick route the click; the same value is also stored as the tag.
        textView.setId(resId);
        textView.setTag(resId);
        return textView;
    }

    // 创建展览内容布局
    LinearLayout createLayout(int resId) {
        // Same inflate pattern as createTV; the given id becomes the case label that onClick
        // matches.
        LinearLayout layout = (LinearLayout) mInflater.inflate(
                R.layout.exhibit_infor_center, null, false);
        layout.setId(resId);
        layout.setTag(resId);
        return layout;
    }

    // 获取分割线
    View getLineV() {
        View lineV = new View(this);
        // The line's thickness comes from the line dimension, and it spans the full width.
        int h = this.getResources().getDimensionPixelSize(R.dimen.line);
        lineV.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, h));
        lineV.setBackgroundResource(R.drawable.line_zx02);
        return lineV;
    }

    // 点击重试按钮
    @Override
    public void onRetryClick(View view) {
        // Retries the detail load after an error; the result goes back through the same handler
        // branch as the first load.
        this.inLoading();
        asyTask().execute(EXE_INITIALIZATION);
    }

    @Override
    public void onClick(View v) {
        // The content, address and download views exist only after a record has loaded, so their
        // cases can read ebean without a null check.
        switch (v.getId()) {
        case R.id.leftBtn: // 返回上层
            // Goes through onKeyDown, so the back button also saves the browse record and sets the
            // result, just like the hardware key.
            this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            break;
        case R.id.rightBtn:// 分享
            if (ebean == null)
                return;
            String time = DateFormatUtils.formatDate(ebean.DateStart,
                    ebean.DateEnd, "yyyy-MM-dd HH:mm:ss");
            String content = formatStr(R.string.share_exhibtion, ebean.Name,
                    time, ebean.HomeAddress);
            IntentHelper.showShare(this, "展览分享", content);
            break;
        case R.id.applyBtn:// 报名
            LogCat.v("报名操作!");
            // A user who is not logged in gets dialog 2; its finish callback in dialogHandler
            // opens the login screen.
            if (!isLoging()) {
                mDialogMsg = this.getString(R.string.noLoginTip);
                this.showDialog(2); // 未登录
                return;
            }
            boolean isApply = ebean.hasApply;

            // If a sign-up is already known, the button is greyed out and disabled without a
            // network call; otherwise a server check runs behind a wait dialog.
            if (isApply) {
                this.showToast(ctx, "您已报名" + ebean.Name);
                applyBtn.setTextColor(this.getResources().getColor(R.color.cf_hot_apply_un));
                applyBtn.setCompoundDrawables(unApplyDraw, null, null, null);
                applyBtn.setClickable(false);
            } else {
                // 检查能否报名
                mDialogMsg = "请稍等...";
                this.showDialog(1);
                asyTask().execute(APPLY_OPERATE);
            }
            break;
        case R.id.collBtn:// 收藏/取消 展览
            LogCat.v("收藏操作!");
            if (!isLoging()) {
                mDialogMsg = this.getString(R.string.noLoginTip);
                this.showDialog(2); // 未登录
                return;
            }

            // The second task parameter is the direction: -1 removes the current favorite and 1
            // adds one. The handler gets it back in arg2 to know which way to update.
            if (ebean.IsFavor == 1) {// 当前已收藏
                mDialogMsg = "请稍等...";
                this.showDialog(1);
                asyTask().execute(COLLECT_OPERATE, -1);
            } else {
                mDialogMsg = "请稍等...";
                this.showDialog(1);
                asyTask().execute(COLLECT_OPERATE, 1);
            }
            break;
        case R.id.hAddressTxt: // 地图
            IntentHelper.showMap(this, ebean.HomeAddress, "");
            break;
        case R.id.qiYeTview:// 参展企业
            if (ebean.CompanyNum <= 0) {
                this.showToast(ctx, "暂无参展企业信息!");
                return;
            }
            IntentHelper.showEnterListView(ctx, true,
                    this.getString(R.string.epExhitorTtile), ebean.ID);
            break;
        case R.id.eventTview: // 活动
            if (ebean.ActivityNum <= 0) {
                this.showToast(ctx, "暂无同期活动信息!");
                return;
            }
            IntentHelper.showEvent(this, ebean.ID, ebean.Name);
            break;
        case R.id.wangJieLayout: // 往届展览
            LogCat.i(tag, "往届展览");
            // Opens the past-exhibition list for this exhibition id, using the
            // R.integer.type_wangJieExh resource id as the type.
            IntentHelper.showExhibList(this, this.getStr(R.string.pastReviewTitle), ebean.ID,R.integer.type_wangJieExh);
            break;
        case R.id.weiboTview: // 官方微博
            String weiboId = ebean.WeiboID;
            if (isEmpty(weiboId)) {
                this.showToast(ctx, "暂未提供官方微博!");
            } else {
                String url;
                if (weiboId.startsWith("www.")
                        || weiboId.startsWith("http://")) {
                    url = weiboId;
                } else {
                    url = "http://m.weibo.cn/u/" + weiboId;
                }
                IntentHelper.showWeb(this, url);
            }
            break;
        case R.id.zixunTview: // 资讯
            IntentHelper.showMessageList(this, true, ebean.ID);
            break;
        case R.id.downBtn:
            String appUrl = ebean.APP;
            // The button is shown only when APP is non-empty, but the check is repeated before the
            // web view opens.
            if (this.isEmpty(appUrl)) {
                this.showToast(ctx, "APP 下载地址错误!");
            } else {
                IntentHelper.showWeb(this, ebean.APP);
            }
            break;
        }
    }

    // 返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回按钮
            LogCat.i(tag, "返回保存展览浏览记录");
            // If the record never loaded, there is nothing to save and no result is set; the
            // screen just finishes.
            if (ebean != null) {
                // The save runs in the background and sends no message, so it can finish after
                // this screen has closed.
                asyTask().execute(EXE_UPDATE); // 保存浏览记录

                // 设置返回数据Intent
                Intent back_intent = new Intent();
                Bundle back_Bundle = new Bundle();
                // Returns the latest favorite and sign-up state to the caller, so it can update
                // its own view without reloading.
                back_Bundle.putBoolean("isFavor", ebean.IsFavor == 1 ? true:false);
                back_Bundle.putBoolean("hasApply", ebean.hasApply);
                back_intent.putExtras(back_Bundle);
                this.setResult(RESULT_OK, back_intent);
            }
            this.finish();
            System.gc();
        }
        // After finishing on back, the event is still passed to the base class, and its return
        // value is used.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every call builds a new task, because an AsyncTask can run only once. The first parameter
     * picks the action: 161 loads the details, COLLECT_OPERATE favorites (second parameter 1) or
     * unfavorites (-1), APPLY_OPERATE checks sign-up state, and 165 saves the browse record. Only
     * 165 sends no message back.
     */
    @Override
    protected AsyncTask<Object, Integer, Object> asyTask() {

        // The parameters are Objects, so the action and the direction are unboxed with casts
        // below; a non-Integer value would throw in the background thread.
        return new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                Message msg = Message.obtain();
                // Calling without parameters sends EXE_ERROR, which puts the page into its error
                // state.
                if (isEmpty(params)) {
                    msg.what = EXE_ERROR; // 操作错误
                    handler.sendMessage(msg);
                    return null;
                }
                int action = (Integer) params[0];
                // The action becomes the message code, so the handler's branch matches the action
                // that ran.
                msg.what = action;
                if (action == EXE_INITIALIZATION) { // 展览信息详情
                    HttpClient http = new HttpClient(ctx);
                    Result<ExhibitionBean> result = http.viewExhibInfo(exId);
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else if (action == COLLECT_OPERATE) { // 收藏操作
                    // The favorite and sign-up actions read ebean.ID, so they depend on a loaded
                    // record; onClick can start them only after the page is built.
                    String id = ebean.ID;
                    int opt = (Integer) params[1];
                    HttpClient http = new HttpClient(ctx);

                    // Here arg1 carries the server result, and the handler treats 1 as success;
                    // arg2 echoes the direction for that handler.
                    int res = http.uploadFavor(id, 1, opt);
                    msg.arg1 = res;
                    msg.arg2 = opt;
                    handler.sendMessage(msg);
                } else if (action == APPLY_OPERATE) { // 报名操作
                    String id = ebean.ID;
                    HttpClient http = new HttpClient(ctx);

                    // A result of 1 means already signed up; any other value sends the user on to
                    // the sign-up screen.
                    int res = http.checkJoinState(id, 1);
                    msg.arg1 = res;
                    handler.sendMessage(msg);
                } else if (action == EXE_UPDATE) {
                    // 保存本地---浏览历史记录。
                    BrowseRoecordDao dao = new BrowseRoecordDao(ctx);
                    // The browse record copies name, dates and address from the loaded exhibition,
                    // with count and area set to zero and an empty icon.
                    BrowseRoecordBean bean = new BrowseRoecordBean();
                    bean.sid = ebean.ID;
                    bean.name = ebean.Name;
                    bean.dateStart = ebean.DateStart;
                    bean.dateEnd = ebean.DateEnd;
                    bean.address = ebean.HomeAddress;
                    bean.count = 0;
                    bean.area = 0;
                    bean.icon = "";
                    bean.dataType = 1;
                    dao.save(bean);
                }

                return null;
            }
        };
    }

    // 数据获取
    Handler handler = new Handler() {
        // Runs on the thread that built the activity, so the UI updates here happen outside the
        // background task.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
                if (msg.what == EXE_ERROR) {
                ExhibitInforView.this.loadingDone(false, "数据加载有错误!请点击");
            } else if (msg.what == EXE_INITIALIZATION) { // 展览详情信息
                Result<ExhibitionBean> result = (Result<ExhibitionBean>) msg.obj;
                // Result code 1 means a record was returned, 0 means no exhibition data, and any
                // other code is treated as a load error.
                int code = result.getCode();
                if (code == 1) {
                    ebean = result.getRecord();
                    ExhibitInforView.this.addExheaderComp();
                } else if (code == 0) {
                    ExhibitInforView.this.loadingDone(false, "暂时没有展览信息!");
                } else {// 数据无法获取 错误请点击
                    ExhibitInforView.this.loadingDone(false, "数据加载有错误!请点击");
                }
            } else if (msg.what == COLLECT_OPERATE) {
                ExhibitInforView.this.closeDialog();
                // On success, both the stored flag and the icon change, so the next tap sends the
                // opposite direction. On failure, the flag stays the same and a toast names the
                // failed direction.
                if (msg.arg1 == 1) { // 收藏成功
                    if (msg.arg2 == 1) { // 收藏
                        ebean.IsFavor = 1;// 已收藏
                        collBtn.setCompoundDrawables(collDraw, null, null, null);
                    } else if (msg.arg2 == -1) { // 取消
                        ebean.IsFavor = -1;// 已取消
                        collBtn.setCompoundDrawables(unCollDraw, null, null,
                                null);
                    }
                } else { // 收藏不成功
                    if (msg.arg2 == 1) {
                        ExhibitInforView.this.showToast(ctx, "收藏失败!");
                    } else if (msg.arg2 == -1) {
                        ExhibitInforView.this.showToast(ctx, "取消失败!");
                    }
                }
            } else if (msg.what == APPLY_OPERATE) {
                ExhibitInforView.this.closeDialog();
                // Marks that the server check has run, whatever its answer.
                ebean.hasCheckApply = true;
                if (msg.arg1 == 1) {// 已报名
                    ebean.hasApply = true;
                    ExhibitInforView.this.showToast(ctx, "您已报名" + ebean.Name);
                    applyBtn.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
                    applyBtn.setCompoundDrawables(unApplyDraw, null, null, null);
                    applyBtn.setClickable(false);
                } else {// 执行报名操作
                    // The sign-up icon switches to its active form before the sign-up screen opens
                    // for this exhibition.
                    applyBtn.setCompoundDrawables(applyDraw, null, null, null);
                    // 跳转到报名界面
                    IntentHelper.showApplyView(ctx, ebean.ID, 1);
                }
            }
        }
    };

    MyHandler dialogHandler = new MyHandler() {

        // No result is needed from the dialog, so this callback does nothing.
        @Override
        public void setResult(Object obj) {
        }

        @Override
        public void quit() {
            ExhibitInforView.this.closeDialog();
        }

        @Override
        public void finish() { // 去登陆界面
            // Runs when the not-logged-in dialog is confirmed: it closes the dialog and opens the
            // login screen.
            ExhibitInforView.this.closeDialog();
            // 跳转登录 界面
            IntentHelper.showUserLogin(ctx, -1);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 2011 with data attached is handled here.
        if (requestCode == 2011 && resultCode == RESULT_OK
                && data != null) {
            boolean hasApply = data.getBooleanExtra("hasApply", false);
            // A reported sign-up greys out and disables the button, the same as the handler's
            // already-signed-up branch, and records it in ebean when a record exists.
            if (hasApply) {
                applyBtn.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
                applyBtn.setCompoundDrawables(unApplyDraw, null, null, null);
                applyBtn.setClickable(false);
                if (ebean != null)
                    ebean.hasApply = true;
            }
        }
    }
}
