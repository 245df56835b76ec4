package com.dalroro.ciaar;

/**
 * Wrapper class for the resources.
 */
public final class R {
  public static final class string {
    public static final int app_name = 2131230731;

    public static final int publishChannel = 2131230734;// 发布渠道
    public static final int mobileResolution = 2131230735;// 手机分辨率
    public static final int isTouch = 2131230736;// 是否支持触摸屏
    public static final int kernelVersion = 2131230737;// 内核版本
    public static final int builderNumber = 2131230738;//构建编号
    public static final int firmwareConfiguationVersion = 2131230739; //固件配置版本
    public static final int supportNetwork = 2131230740; //支持的网络类型
    public static final int browserKernel = 2131230741; //浏览器内核

    public static final int app_sn = 2131230742; //应用序列号
    public static final int start_tip = 2131230743; //启动提示

    public static final int progressTip = 2131230744;
    public static final int retryBtnStr = 2131230745;
    public static final int notResultTip = 2131230746;
    public static final int loadFailedTip = 2131230747;

    public static final int tab_home_exhibit = 2131230748;
    public static final int tab_home_information = 2131230749;
    public static final int tab_home_quickmark = 2131230750;
    public static final int tab_home_mine = 2131230751;
    public static final int tab_home_more = 2131230752;
    public static final int exhibitTitle = 2131230753;
    public static final int searchTitle = 2131230754;
    public static final int cityTitle = 2131230755;
    public static final int timeTitle = 2131230756;
    public static final int moreTitle = 2131230757;
    public static final int exhInforTitle = 2131230758;
    public static final int epExhibitTitle = 2131230759;
    public static final int epExhibitorTitle = 2131230760;
    public static final int epExhibitorInforTitle = 2131230761;
    public static final int epExhitorTtile = 2131230762;
    public static final int mineProfileTitle = 2131230763;
    public static final int collRecordTitle = 2131230764;
    public static final int messageTitle = 2131230765;
    public static final int messageInforTitle = 2131230766;
    public static final int zxingResultTitle = 2131230767;
    public static final int collectionTitle = 2131230768;
    public static final int historyTitle = 2131230769;
    public static final int applyTitle = 2131230770;
    public static final int applyEventTitle = 2131230771;
    public static final int eventTitle = 2131230772;
    public static final int eventInforTitle = 2131230773;
    public static final int pastReviewTitle = 2131230774;
    public static final int exhibitionMessageTitle = 2131230775;
    public static final int faceBackTitle = 2131230777;
    public static final int userTitle = 2131230778;
    public static final int settingCityTitle = 2131230779;
    public static final int settingHangYeTitle = 2131230780;
    public static final int userLoginTitle = 2131230781;
    public static final int userRegisterTitle = 2131230782;
    public static final int searchKeyTitle = 2131230783;
    public static final int userCheckQrTitle = 2131230784;
    public static final int weiboBindTitle = 2131230785;
    public static final int collect = 2131230786;
    public static final int apply = 2131230787;
    public static final int searchBtnStr = 2131230788;
    public static final int searchKey = 2131230789;
    public static final int searchArea = 2131230790;
    public static final int searchTime = 2131230791;
    public static final int exhib_info_time = 2131230792;
    public static final int exhib_info_address = 2131230793;
    public static final int exhib_info_area = 2131230794;
    public static final int ehxib_info_qiYe = 2131230795;
    public static final int exhib_info_tqEvent = 2131230796;
    public static final int exhib_info_zixun = 2131230797;
    public static final int exhib_info_weibo = 2131230798;
    public static final int exhib_info_wangjie = 2131230799;
    public static final int exhib_info_coll = 2131230800;
    public static final int exhib_info_apply = 2131230801;
    public static final int default_order = 2131230802;
    public static final int czJiesh_order = 2131230803;
    public static final int zhwarea_order = 2131230804;
    public static final int zhsarea_txt = 2131230805;
    public static final int zhslist_txt = 2131230806;
    public static final int infor_zhsarea_txt = 2131230807;
    public static final int aliww = 2131230808;
    public static final int sinaWeibo = 2131230809;
    public static final int mineProfileFormater = 2131230810;
    public static final int shcZhL = 2131230811;
    public static final int zhhLl = 2131230812;
    public static final int shcZhS = 2131230813;
    public static final int zhsLl = 2131230814;
    public static final int shcHd = 2131230815;
    public static final int hdLl = 2131230816;
    public static final int profileTxt = 2131230817;
    public static final int xzHyTxt = 2131230818;
    public static final int xzCityTxt = 2131230819;
    public static final int baoMingTxt = 2131230820;
    public static final int bmEventTxt = 2131230821;
    //消息
    public static final int msgFrom = 2131230822;
    public static final int more_bdweibo = 2131230823;//绑定微博
    public static final int more_change_bdweibo = 2131230824;//切换账号
    public static final int more_system = 2131230825;//系统设置
    public static final int more_app_check = 2131230826;//检查更新
    public static final int more_about = 2131230827; //关于
    public static final int more_feedback = 2131230828;//意见反馈
    public static final int scanQRTipStr = 2131230829;
    public static final int noNpfTxt = 2131230830;

    public static final int weiboShareStr = 2131230831;//微博分享

    public static final int QrcheckTips = 2131230832;

    public static final int tab_exhibition = 2131230833;//展会
    public static final int tab_exhibitor = 2131230834;//展商
    public static final int tab_event = 2131230835;//展会活动
    public static final int userNameTag = 2131230836;//用户名
    public static final int userNamehint = 2131230837;//用户名
    public static final int passwordTag = 2131230838;
    public static final int passwordHint = 2131230839;//密码
    public static final int register_tip = 2131230841;//注册
    public static final int register_808Jie = 2131230840;
    public static final int register_sinaweibo = 2131230842;

    public static final int user_login = 2131230843;//登录
    public static final int user_register = 2131230844;//注册
    public static final int user_check = 2131230845;//验证

    public static final int noLoginTip = 2131230846;

    public static final int user_register_email = 2131230847;//邮箱
    public static final int user_register_repeat = 2131230848;
    public static final int user_register_name = 2131230849; //姓名
    public static final int user_register_sex = 2131230850;//性别
    public static final int user_register_sex_male = 2131230851;//男
    public static final int user_register_sex_female = 2131230852;//女
    public static final int user_register_phone = 2131230853; //手机
    public static final int user_register_comp = 2131230854;//公司
    public static final int user_register_work = 2131230855;//职位
    public static final int user_register_email_hint = 2131230856;

    public static final int loadMoreStr = 2131230857;//加载更多
    public static final int loadMoreTipStr = 2131230858;

    public static final int share_exhibtion = 2131230859;
    public static final int share_msg = 2131230860;
    public static final int share_event = 2131230861;

    public static final int system_set = 2131230862;//系统设置
    public static final int auto_update_set = 2131230863;//自动更新设置
    public static final int auto_check_app_update = 2131230864; //自动检查应用程序更新
    public static final int check_app_update_summary = 2131230865;
    public static final int auto_check_data_update = 2131230866;//自动检查数据更新
    public static final int check_data_update_summary = 2131230867;
    public static final int auto_notify_set = 2131230868;//提醒设置
    public static final int auto_notify = 2131230869;//活动提醒
    public static final int auto_notify_summary = 2131230870;
    public static final int notify_item_check = 2131230871;//提醒检查
    public static final int notify_item_summary = 2131230872;
    public static final int notify_item_dialog_title = 2131230873;
    public static final int notify_check_inteval = 2131230874;
    public static final int check_inteval_summary = 2131230875;
    public static final int check_inteval_dialog_title = 2131230876;
    public static final int notify_advance_min = 2131230877;
    public static final int notify_advance_min_summary = 2131230878;
    public static final int song_notify = 2131230879;
    public static final int song_notify_summary = 2131230880;
    public static final int vibrate_notify = 2131230881;
    public static final int vibrate_notify_summary = 2131230882;
    public static final int weibo_preferences = 2131230883;//微博设置
    public static final int weibo_sina = 2131230884;//新浪微博
    public static final int weibo_bind_sina = 2131230885;//绑定新浪微博
    public static final int weibo_rebind_sina = 2131230886;
    public static final int weibo_tecent = 2131230887;//腾讯微博
    public static final int weibo_bind_tecent = 2131230888;//绑定腾讯微博
    public static final int weibo_rebind_tecent = 2131230889;
    public static final int askStr = 2131230890;
    public static final int alert_dialog_ok = 2131230891;//确定
    public static final int alert_dialog_cancel = 2131230892;//取消
    public static final int faceBackTip = 2131230893;

    public static final int msg_default_status = 2131230720;
    public static final int msg_default_format = 2131230721;
    public static final int msg_default_time = 2131230722;
    public static final int msg_default_type = 2131230723;
    public static final int msg_default_meta = 2131230724;

    public static final int result_text = 2131230725;

    public static final int pull_to_refresh_pull_label = 2131230726;
    public static final int pull_to_refresh_release_label = 2131230727;
    public static final int pull_to_refresh_refreshing_label = 2131230728;
    public static final int pull_to_refresh_tap_label = 2131230729;
    public static final int pull_to_refresh_update = 2131230730;// 更新于

    public static final int softwareName = 2131230732; // 软件名称
    public static final int softwareVersion = 2131230733;// 版本号
    public static final int aboutAppTitle = 2131230776;// 关于
  }

  public static final class array {
    public static final int weibo = 2131296256;
    public static final int weiboType = 2131296257;

    public static final int notifyItem = 2131296258;
    public static final int notifyInteval = 2131296259;
    public static final int notifyIntevalValue = 2131296260;
  }

  public static final class raw {
    public static final int beep = 2131034112;
  }

  public static final class attr {
    // Array of RoundAngleImageView
    public static final int topLeftRadius = 2130771978; // 左上角的弧度
    public static final int topRightRadius = 2130771979; // 右上角的弧度
    public static final int bottomLeftRadius = 2130771980; // 左下角的弧度
    public static final int bottomRightRadius = 2130771981; // 右下角的弧度
    public static final int img_radius = 2130771982;
    // Array of sideBar
    public static final int textColor = 2130771983;
    public static final int textSize = 2130771984;
    public static final int isSearchBar = 2130771985;
    public static final int searchBar = 2130771986;
    public static final int background = 2130771987;
    public static final int selectTextSize = 2130771988;
    public static final int selectTextColor = 2130771989;
    public static final int selectBackground = 2130771990;
    public static final int lineSpacingExtra = 2130771991;

    public static final int sidebuffer = 2130771968;
    public static final int activeColor = 2130771969;
    public static final int inactiveColor = 2130771970;
    public static final int radius = 2130771971;
    public static final int centered = 2130771972;
    public static final int fadeOut = 2130771973;
    public static final int inactiveType = 2130771974;
    public static final int activeType = 2130771975;
    public static final int circleSeparation = 2130771976;
    public static final int activeRadius = 2130771977;
  }

  public static final class id {
    public static final int mainScrollView = 2131165232;
    public static final int progressBar1 = 2131165310;
    public static final int relativeLayout1 = 2131165234;
    public static final int TipTxt = 2131165423;

    public static final int topLayout = 2131165225;
    public static final int backBtn = 2131165411;
    public static final int title = 2131165226;
    public static final int titleTxt = 2131165200;
    public static final int rightBtn = 2131165198;
    public static final int leftBtn = 2131165199;
    public static final int numLayout = 2131165202;
    public static final int qiYeTview = 2131165205;// 企业
    public static final int zixunTview = 2131165207;// 资讯
    public static final int weiboTview = 2131165208;// 微博
    public static final int wangJieTview = 2131165209;// 往届展会
    public static final int content = 2131165227;
    public static final int message = 2131165228;
    public static final int footer = 2131165229;
    public static final int positiveBtn = 2131165230;
    public static final int negativeBtn = 2131165231;
    public static final int eventTview = 2131165206;
    public static final int botBtn = 2131165233;
    public static final int webView = 2131165413;
    public static final int applyBtn = 2131165287;
    public static final int leftLayout = 2131165221;
    public static final int collectLayout = 2131165278;
    public static final int applyTxt = 2131165281;
    public static final int applyLayout = 2131165280;
    public static final int centerLayout = 2131165235;
    public static final int InforLayout = 2131165236;
    public static final int searchEdit = 2131165348;
    public static final int searchItem = 2131165349;
    public static final int maleRadio = 2131165398;
    public static final int femaleRadio = 2131165399;

    public static final int timeTxt = 2131165223;
    public static final int tabTextItem = 2131165360;

    public static final int view1 = 2131165381;
    public static final int view2 = 2131165383;
    public static final int view3 = 2131165385;
    public static final int view4 = 2131165387;
    public static final int qrImg = 2131165366;// 二维码
    public static final int snTxt = 2131165276;// 展位号
    public static final int compTxt = 2131165382;

    // 展会信息
    public static final int nameTxt = 2131165222;
    public static final int callPhone = 2131165213;// 联系电话
    public static final int fax = 2131165214;// 传真
    public static final int softNameTxt = 2131165216;
    public static final int softVersionTxt = 2131165217;
    public static final int address = 2131165215;// 地址
    public static final int addressTxt = 2131165224;// 地址
    public static final int footerLoadingLayout = 2131165307;// 底部加载容器布局

    // 收藏的信息
    public static final int itemImg = 2131165219;// 图片
    public static final int itemLayout = 2131165218;
    public static final int favImg = 2131165220;// 收藏图片
    public static final int collFlagImg = 2131165299;

    public static final int decode = 2131165185;
    public static final int fill = 2131165197;
    public static final int viewpager = 2131165283;
    public static final int inforBtn = 2131165422;
    public static final int head_arrowImageView = 2131165342;
    public static final int head_contentLayout = 2131165341;
    public static final int head_lastUpdatedTextView = 2131165345;
    public static final int head_progressBar = 2131165343;
    public static final int head_tipsTextView = 2131165344;
    public static final int profileListLayout = 2131165320;// 个人档案

    public final static int stroke = 2131165196;
    public static final int checkAppUpdate = 2131165333;
    public static final int aboutTxt = 2131165334;// 关于
    public static final int tipsLayout = 2131165337;// 提示layout
    public static final int progressImgTip = 2131165338;// 提示图片
    public static final int progressTips = 2131165339;// 提示
    public static final int progressRetryBtn = 2131165340;// 提示按钮
    public static final int scrollView1 = 2131165268;
    public static final int contentLayout = 2131165275;
    public static final int btnLayout = 2131165277;
    public static final int collectTxt = 2131165279;
    public static final int dotLayout = 2131165284;
    public static final int exhibNumTxt = 2131165296;
    public static final int cityName = 2131165330;
    public static final int hyName = 2131165328;// 行业
    public static final int areaTxt = 2131165295;
    public static final int cancelBtn = 2131165416;// 取消按钮
    public static final int barcode_image_view = 2131165420;
    public static final int exhibitorNameTxt = 2131165247;

    public static final int ItemImage = 2131165254;
    public static final int ItemText = 2131165255;
    public static final int Jie808Layout = 2131165374;
    public static final int WebView = 2131165316;
    public static final int aliwwLayout = 2131165241;
    public static final int applyListLayout = 2131165324;
    public static final int areaTypeLayout = 2131165352;
    public static final int arrowImg = 2131165300;
    public static final int auto_focus = 2131165184;
    public static final int bar = 2131165256;
    public static final int bmEventTxt = 2131165325;
    public static final int bottomLine = 2131165282;
    public static final int circle = 2131165273;
    public static final int collBtn = 2131165286;
    public static final int compEdit = 2131165407;
    public static final int compLayout = 2131165405;
    public static final int compTag = 2131165406;
    public static final int czjsOrderTxt = 2131165262;
    public static final int decode_failed = 2131165186;
    public static final int decode_succeeded = 2131165187;
    public static final int defOrderTxt = 2131165260;
    public static final int downBtn = 2131165293;
    public static final int emailEdit = 2131165390;
    public static final int emailLayout = 2131165389;
    public static final int emailTxt = 2131165388;
    public static final int encode_failed = 2131165188;
    public static final int encode_succeeded = 2131165189;
    public static final int epInforLayout = 2131165237;
    public static final int epInforTxt = 2131165240;
    public static final int exhiItemLayout = 2131165298;
    public static final int exhibPic = 2131165245;
    public static final int exhibitorSNTxt = 2131165248;
    public static final int faceBackEdit = 2131165303;
    public static final int favorBtn = 2131165246;
    public static final int feedBackTxt = 2131165336;
    public static final int footerLoadTipsTxt = 2131165309;
    public static final int footerLoadTxt = 2131165306;
    public static final int footerMoreLoadBar = 2131165308;
    public static final int fromTxt = 2131165311;
    public static final int goleTag = 2131165266;
    public static final int gridLayout = 2131165252;
    public static final int gridView = 2131165253;
    public static final int hAddressTxt = 2131165291;
    public static final int hImg = 2131165289;
    public static final int hNameTxt = 2131165288;
    public static final int hTimeTxt = 2131165290;
    public static final int hareaTxt = 2131165292;
    public static final int headerLayout = 2131165258;
    public static final int headerTitle = 2131165314;
    public static final int horizontalLine = 2131165269;
    public static final int horizontalLine0 = 2131165332;
    public static final int horizontalLine1 = 2131165335;
    public static final int horizontalScrollView = 2131165238;
    public static final int hotExhibitItemLayout = 2131165271;
    public static final int image = 2131165359;
    public static final int imageItem = 2131165272;
    public static final int imageView1 = 2131165267;
    public static final int imgLayout = 2131165419;
    public static final int include1 = 2131165323;
    public static final int inforItemLayout = 2131165249;
    public static final int inforItemTxt = 2131165250;
    public static final int inforTxt = 2131165270;
    public static final int itemArrow = 2131165274;
    public static final int itemBox = 2131165363;
    public static final int itemBtn = 2131165251;
    public static final int itemTxt = 2131165362;
    public static final int launch_product_query = 2131165190;
    public static final int layout1 = 2131165259;
    public static final int layout2 = 2131165261;
    public static final int layout3 = 2131165263;
    public static final int leftListView = 2131165318;
    public static final int line = 2131165315;
    public static final int lineV = 2131165239;
    public static final int listItemLayout = 2131165265;
    public static final int loginLayout = 2131165367;
    public static final int mainLayout = 2131165201;
    public static final int maintabitemLayout = 2131165358;
    public static final int moreLoadLayout = 2131165305;
    public static final int moreRootLayout = 2131165304;
    public static final int myListView = 2131165257;
    public static final int nameEdit = 2131165401;
    public static final int nameLayout = 2131165395;
    public static final int nameTag = 2131165400;
    public static final int nowIngTxt = 2131165301;
    public static final int otherTip = 2131165376;
    public static final int password = 2131165373;
    public static final int passwordEdit = 2131165391;
    public static final int passwordLayout = 2131165371;
    public static final int passwordTag = 2131165372;
    public static final int phoneEdit = 2131165404;
    public static final int phoneLayout = 2131165402;
    public static final int phoneTag = 2131165403;
    public static final int phoneTxt = 2131165386;
    public static final int preview_view = 2131165414;
    public static final int profileTxt = 2131165321;
    public static final int pullListView = 2131165294;
    public static final int quit = 2131165191;
    public static final int radioGroup1 = 2131165397;
    public static final int refreshtBtn = 2131165412;
    public static final int register808Jie = 2131165375;
    public static final int registerSinaWeibo = 2131165378;
    public static final int repeatPasswordEdit = 2131165394;
    public static final int repeatPasswordLayout = 2131165392;
    public static final int repeatPasswordTag = 2131165393;
    public static final int restart_preview = 2131165192;
    public static final int resultTxt = 2131165365;
    public static final int result_view = 2131165418;
    public static final int return_scan_result = 2131165193;
    public static final int rightListView = 2131165319;
    public static final int sameEvenTxt = 2131165297;
    public static final int scanTxt = 2131165421;
    public static final int scrollView = 2131165313;
    public static final int searchEditBtn = 2131165347;
    public static final int searchLayout = 2131165346;
    public static final int search_book_contents_failed = 2131165194;
    public static final int search_book_contents_succeeded = 2131165195;
    public static final int selectListLayout = 2131165326;
    public static final int sendBtn = 2131165357;
    public static final int sexTag = 2131165396;
    public static final int shuline = 2131165243;
    public static final int sinaWeiboLayout = 2131165244;
    public static final int status_view = 2131165417;
    public static final int systemTxt = 2131165331;
    public static final int textView = 2131165242;
    public static final int textView1 = 2131165302;
    public static final int textView2 = 2131165361;
    public static final int timeText = 2131165312;
    public static final int timeTypeLayout = 2131165353;
    public static final int tipsTxt = 2131165356;
    public static final int topLayout2 = 2131165364;
    public static final int typeLayout = 2131165350;
    public static final int typeList = 2131165351;
    public static final int userLayout = 2131165368;
    public static final int userNameEdit = 2131165370;
    public static final int userNameTxt = 2131165380;
    public static final int userPhoto = 2131165379;
    public static final int userTag = 2131165369;
    public static final int verticalLine = 2131165317;
    public static final int viewfinder_view = 2131165415;
    public static final int viewflowindic = 2131165285;
    public static final int wangJieLayout = 2131165204;
    public static final int weiboEdit = 2131165355;
    public static final int weiboLayout = 2131165377;
    public static final int weiboTitleText = 2131165354;
    public static final int weiboTxt = 2131165322;
    public static final int workEdit = 2131165410;
    public static final int workLayout = 2131165408;
    public static final int workTag = 2131165409;
    public static final int workTxt = 2131165384;
    public static final int xianQingLayout = 2131165210;
    public static final int xianQingTview = 2131165211;
    public static final int xzCityTxt = 2131165329;
    public static final int xzHyTxt = 2131165327;
    public static final int zhanweiHao = 2131165212;
    public static final int zhwOrderTxt = 2131165264;
    public static final int zixunLayout = 2131165203;
  }

  public static final class layout {
    public static final int about = 2130903040;
    public static final int char_textview = 2130903041;
    public static final int collect_item = 2130903042;
    public static final int collect_listview = 2130903043;
    public static final int dialog_view = 2130903044;
    public static final int enterprise_infor = 2130903045;
    public static final int enterprise_infor_bottom = 2130903046;
    public static final int enterprise_infor_header = 2130903047;
    public static final int enterprise_infor_item = 2130903048;
    public static final int enterprise_infor_producet = 2130903049;
    public static final int enterprise_infor_producet_item = 2130903050;
    public static final int enterprise_listview = 2130903051;
    public static final int enterprise_listview_header = 2130903052;
    public static final int enterprise_listview_item = 2130903053;
    public static final int enterprise_type_item = 2130903054;
    public static final int enterprise_type_listview = 2130903055;
    public static final int eventinfor_view = 2130903056;
    public static final int exhibit_enterprise_view = 2130903057;
    public static final int exhibit_hot_item = 2130903058;
    public static final int exhibit_hot_view = 2130903059;
    public static final int exhibit_infor = 2130903060;
    public static final int exhibit_infor_bottom = 2130903061;
    public static final int exhibit_infor_center = 2130903062;
    public static final int exhibit_infor_header = 2130903063;
    public static final int exhibit_infor_textview = 2130903064;
    public static final int exhibit_listview = 2130903065;
    public static final int exhibit_listview_header_item = 2130903066;
    public static final int exhibit_listview_item = 2130903067;
    public static final int exhibit_listview_item1 = 2130903068;
    public static final int faceback = 2130903069;
    public static final int listview_footer_more = 2130903070;
    public static final int main = 2130903071;
    public static final int main_view = 2130903072;
    public static final int message_list_item = 2130903073;
    public static final int message_webview = 2130903074;
    public static final int mine_profile_btnview = 2130903075;
    public static final int mine_profile_textview = 2130903076;
    public static final int mine_profile_view = 2130903077;
    public static final int more_view = 2130903078;
    public static final int progressbar_view = 2130903079;
    public static final int pull_to_refresh_head = 2130903080;
    public static final int search_child = 2130903081;
    public static final int search_edit_view = 2130903082;
    public static final int search_textview_view = 2130903083;
    public static final int search_view = 2130903084;
    public static final int send_weibo_view = 2130903085;
    public static final int sidebar_list_position = 2130903086;
    public static final int simple_list_item_single_choice = 2130903087;
    public static final int tabhost_item = 2130903088;
    public static final int tabhost_text_item = 2130903089;
    public static final int tabhost_view = 2130903090;
    public static final int test = 2130903091;
    public static final int text_box_view = 2130903092;
    public static final int top_view = 2130903093;
    public static final int user_check_view = 2130903094;
    public static final int user_login_view = 2130903095;
    public static final int user_profile_view = 2130903096;
    public static final int user_register_view = 2130903097;
    public static final int webview = 2130903098;
    public static final int weibo_bind_view = 2130903099;
    public static final int zxing_main_view = 2130903100;
    public static final int zxing_scan_result_view = 2130903101;
    public static final int zxing_view = 2130903102;
  }

  public static final class drawable {
    public static final int icon_dot02 = 2130837582;// 底部图标
    public static final int icon_dot01 = 2130837581;// 底部图标
    public static final int icon_apply02 = 2130837571;// 申请图标
    public static final int icon_apply = 2130837570;// 申请图标
    public static final int icon_time = 2130837598;// 时间图标
    public static final int icon_weibo = 2130837600;// 微博图标
    public static final int icon_weibolist = 2130837602;// 微博图标
    public static final int icon_weibo01 = 2130837601;// 微博图标
    public static final int icon_fav01 = 2130837583; // 收藏列表红星
    public static final int icon_fav02 = 2130837584;// 收藏列表红星
    public static final int icon_zhanp = 2130837604;// 展品
    public static final int logo = 2130837616;// logo
    public static final int icon_map = 2130837589;// 导航图标
    public static final int icon_map01 = 2130837590;// 导航图标
    public static final int icon_scale01 = 2130837593;
    public static final int icon_share = 2130837594;
    public static final int bg_index_repeat = 2130837513;
    public static final int line_zx = 2130837611;// 信息分类小线
    public static final int line_zx02 = 2130837612;// 信息分类小线
    public static final int icon_weibolist_sel = 2130837603;// 展商信息微博
    public static final int ic_pulltorefresh_arrow = 2130837568;// 下拉刷新
    public static final int icon_arrowline = 2130837577;
    public static final int bgs_line = 2130837532;// 点格子
    public static final int tab_mine_indicator = 2130837624;
    public static final int bg_zhuanweibo_top = 2130837527;// 转播背景
    public static final int icon_arrow02 = 2130837575;// 微博转播未选中按钮
    public static final int icon_arrow = 2130837574;// 微博转播点选中按钮
    public static final int icon_favr = 2130837585;// 转播收藏按钮
    public static final int icon_favr02 = 2130837586;// 转播收藏按钮
    public static final int icon_favr_sel = 2130837587;// 转播收藏按钮
    public static final int icon_share_sel = 2130837595;// 分享按钮
    public static final int icon_coll = 2130837580; // 收藏选中
    public static final int cpxq_botline = 2130837559;// 虚线
    public static final int icon_sure = 2130837597;// 资讯行业选择
    public static final int ic_action_search = 2130837566; // 搜素
    public static final int icon_back_sel = 2130837579;// 返回触摸
    public static final int bg_line = 2130837514;
    public static final int icon_refresh = 2130837591;// 刷新
    public static final int bg_yuanjiao = 2130837526;
    public static final int btn_fasong_sel = 2130837538;
    public static final int bg_defau = 2130837511; // 默认

    public static final int bg_line_repeat = 2130837515;
    public static final int bg_index = 2130837512;
    public static final int header = 2130837564;
    public static final int btn_call_selector = 2130837535;

    // 底部导航栏
    public static final int tabicon_exhi_unselected = 2130837630;// 展会图标未选系
    public static final int tabicon_exhi_selected = 2130837629;// 展会图标选中
    public static final int tabicon_notice_unselected = 2130837634;// 资讯图标未选中
    public static final int tabicon_notice_selected = 2130837633;// 资讯图标选中
    public static final int tabicon_code_unselected = 2130837628;// 二维码图标未选中
    public static final int tabicon_code_selected = 2130837627;// 二维码图标选中
    public static final int tabicon_user_unselected = 2130837636;// 我人图标未选
    public static final int tabicon_user_selected = 2130837635;// 我的图标选中
    public static final int tabicon_more_unselected = 2130837632;// 更多图标未选中
    public static final int tabicon_more_selected = 2130837631;// 更多图标选中

    //搜索

    public static final int scroll_bar_search_icon = 2130837618;// 搜索图标
    public static final int tab_home_text_selector = 2130837622;

    //展会信息
    public static final int bg_tab_01 = 2130837521;// 信息页显示底纹
    public static final int bg_tab_02 = 2130837522;// 信息页显示底纹
    public static final int bg_tab_03 = 2130837523;// 信息页显示底纹
    public static final int bg_tab_04 = 2130837524;// 信息页显示底纹
    public static final int bg_tab_05 = 2130837525;// 信息页显示底纹
    public static final int icon_foucs = 2130837588;// 焦点tab文本
    public static final int icon_arrow3 = 2130837576;// 箭头图标
    public static final int bg_sequ_repeat = 2130837520;// 展会
    public static final int icon_apply_sel01 = 2130837573;// 选中状态按钮
    public static final int icon_apply_no = 2130837572;// 无效状态按钮

    //展商信息
    public static final int icon_refresh_sel = 2130837592;// 刷新
    public static final int btn_refresh_selector = 2130837549;
    public static final int icon_back = 2130837578;// 返回

    public static final int bg_bottom = 2130837505;
    public static final int bg_cnav_l = 2130837506;
    public static final int bg_cnav_r = 2130837507;
    public static final int bg_cpphoto = 2130837508;
    public static final int bg_cpxq_bot = 2130837509;
    public static final int bg_cpxq_bot_repeat = 2130837510;

    public static final int ic_launcher = 2130837567;
    public static final int welcome_bg = 2130837640;
    public static final int user_bg = 2130837637;
    public static final int scrollbar_bg = 2130837619;
    public static final int userphoto_default = 2130837638;
    public static final int epheader_textfont_selector = 2130837561;
    public static final int boder_selector_bg = 2130837533;
    public static final int edittext_border = 2130837560;

    public static final int announ_item_indicator = 2130837504;
    public static final int bg_photo_deafult = 2130837516;
    public static final int bg_remen = 2130837517;
    public static final int bg_search = 2130837518;
    public static final int bg_sequ = 2130837519;
    public static final int bg_zimu = 2130837528;
    public static final int bg_zlxq = 2130837529;
    public static final int bg_zlxq_bot = 2130837530;
    public static final int bg_zlxq_bot_repeat = 2130837531;
    public static final int btn_back_selector = 2130837534;
    public static final int btn_download = 2130837536;
    public static final int btn_fasong = 2130837537;
    public static final int btn_fasong_selector = 2130837539;
    public static final int btn_index = 2130837540;
    public static final int btn_index_sel = 2130837541;
    public static final int btn_index_selector = 2130837542;
    public static final int btn_list_selector = 2130837543;
    public static final int btn_map = 2130837544;
    public static final int btn_more = 2130837545;
    public static final int btn_phone = 2130837546;
    public static final int btn_phone_sel = 2130837547;
    public static final int btn_px_sel = 2130837548;
    public static final int btn_search = 2130837550;
    public static final int btn_share_selector_bg = 2130837551;
    public static final int checkbox_background = 2130837552;
    public static final int checkbox_label_background = 2130837553;
    public static final int checkbox_off_background = 2130837554;
    public static final int checkbox_off_background_focus_yellow = 2130837555;
    public static final int checkbox_on_background = 2130837556;
    public static final int checkbox_on_background_focus_yellow = 2130837557;
    public static final int checkbox_selector = 2130837558;
    public static final int exhi_logo = 2130837562;
    public static final int fault_photo = 2130837563;
    public static final int hezuo = 2130837565;
    public static final int icon_alibaba = 2130837569;
    public static final int icon_star = 2130837596;
    public static final int icon_time01 = 2130837599;
    public static final int image_background = 2130837605;
    public static final int image_hot_bg = 2130837606;
    public static final int image_hot_box = 2130837607;
    public static final int image_rectangle_box = 2130837608;
    public static final int img_error = 2130837609;
    public static final int input_search = 2130837610;
    public static final int list_text_selector_background = 2130837613;
    public static final int listview_item_gray_selector = 2130837614;
    public static final int listview_item_white_selector = 2130837615;
    public static final int photo02 = 2130837617;
    public static final int search_border_bg = 2130837620;
    public static final int tab_exhibitor_indicator = 2130837621;
    public static final int tab_information_indicator = 2130837623;
    public static final int tab_more_indicator = 2130837625;
    public static final int tab_quickmark_indicator = 2130837626;
    public static final int welcome = 2130837639;
  }

  public static final class style {
    public static final int gridItemImgStyle = 2131361820;
    public static final int lineStyle = 2131361826; // 分隔线
    public static final int hotOtherStyle = 2131361798; // 热门展会展馆
    public static final int verticalLineStyle = 2131361827; // 竖分隔线
    public static final int exhibitListViewStyle = 2131361807;// 展会listVIew
    public static final int nameStyle = 2131361808;// 名称样式
    public static final int otherStyle = 2131361809;// 其他样式
    public static final int otherIngStyle = 2131361810;// 其他样式
    public static final int TitleStyle = 2131361795;// title首页样式
    public static final int scrollStyle = 2131361817;// 滚动容器样式
    public static final int listviewStyle = 2131361805;// 列表样式
    public static final int lvDefualtStyle = 2131361806;// 相应的listvie设置默认属性
    public static final int epHeaderStyle = 2131361814;// 企业版相应的header style
    public static final int TabHomeTxtStyle = 2131361796;// 底部文本
    public static final int exhInfoBottomBtnStyle = 2131361812;// 联系按钮
    public static final int searchItemStyle = 2131361803;

    public static final int edittext_style = 2131361792;
    public static final int exhibListTxtSubStyle = 2131361816;
    public static final int loading_small = 2131361793;
    public static final int eventInforStyle = 2131361837;
    public static final int profileLayoutStyle = 2131361830;// 个人档案的容器布局样式
    public static final int tabTextStyle = 2131361813;
    public static final int searchBtnStyle = 2131361801;
    public static final int searchEditStyle = 2131361802;
    public static final int exhInforItemStyle = 2131361804;

    public static final int gridViewStyle = 2131361818;
    public static final int gridItemStyle = 2131361819;
    public static final int exhInfoBottomStyle = 2131361811;
    public static final int epInforTextStyle = 2131361821;
    public static final int epInforNameStyle = 2131361822;
    public static final int epInforAreaStyle = 2131361823;
    public static final int epInforProdStyle = 2131361824;
    public static final int epInfoBottomStyle = 2131361825;
    public static final int horizontalLineStyle = 2131361828;
    public static final int profileStyle = 2131361829;// 个人档案布局样式
    public static final int profileTxtStyle = 2131361831;// 个人档案txt字段样式
    public static final int profileTxtChildStyle = 2131361832;// 个人档案内容txt字段样式
    public static final int hotBtnStyle = 2131361799;// 热门展会按钮样式
    public static final int profileItemTxtStyle = 2131361833;// 个人档案item样式
    public static final int profileListViewStyle = 2131361834;
    public static final int announTitleStyle = 2131361835;
    public static final int messageInforTimeStyle = 2131361847;
    public static final int announTimeStyle = 2131361836;
    public static final int eventInfoTitleStyle = 2131361838;// 活动详情标题样式
    public static final int eventInforTxtStyle = 2131361839;
    public static final int zxingStyle = 2131361840; // 二维码样式
    public static final int AppTheme = 2131361794;
    public static final int exhibListTextStyle = 2131361815;// 展会列表字段样式
    public static final int zxingFontStyle = 2131361841;// 二维码字体样式
    public static final int zxingImgLayoutStyle = 2131361842;// 二维码背景布局样式
    public static final int zxingImgStyle = 2131361843;// 二维码背景图片样式
    public static final int zxingBtnStyle = 2131361844;//二维码按钮样式
    public static final int EidtStyle = 2131361845;// 基本的编辑框样式
    public static final int messageInforTitleStyle = 2131361846;
    public static final int userStyle = 2131361848;// 用户样式
    public static final int userImgStyle = 2131361849;
    public static final int userTxtStyle = 2131361850;
    public static final int userlineStyle = 2131361851;
    public static final int loginStyle = 2131361852; //登录框
    public static final int loginLayoutStyle = 2131361853;//登录layout样式
    public static final int loginFontStyle = 2131361854;//登录字体样式
    public static final int loginEditStyle = 2131361855;//edit style
    public static final int hotNameStyle = 2131361797;
    public static final int searchStyle = 2131361800;
  }

  public static final class dimen {
    public static final int exhibt_marginLeft = 2131427352;
    public static final int exhIfo_margin_lr = 2131427358;// 展会详情距离左右边

    public static final int exhInfo_imgeH = 2131427353;//展会详情二维码
    public static final int exhInfo_imgeW = 2131427354;//展会详情二维码

    public static final int exhList_imageH = 2131427355;//展会列表
    public static final int exhList_imageW = 2131427356;//展会列表
    public static final int exhInfoBotH = 2131427357;// 展会详情底部图标
    public static final int tab_magrinLR = 2131427359;// 文字距离左右TAB
    public static final int tab_magrinTB = 2131427360;// 文字距离上下TAB
    public static final int lv_addingTop = 2131427361;
    public static final int lv_item_img = 2131427362;
    public static final int lv_item_img_margin = 2131427363;
    public static final int grid_img = 2131427365; // 网格布局图片
    public static final int grid_margin = 2131427364;
    public static final int enterp_infoitem_img = 2131427366;
    public static final int profile_text_height = 2131427371;//个人档案的高度间隔
    public static final int top_title_font = 2131427331;//头标题的字体
    public static final int pbar_padding = 2131427330;
    public static final int profile_attion_margin = 2131427369;
    public static final int profile_btn_height = 2131427370;
    public static final int profile_margin = 2131427368;
    public static final int profile_padding = 2131427367;
    public static final int exhib_margin = 2131427349;
    public static final int exhib_paddingLeft = 2131427350;
    public static final int exhib_textSize = 2131427351;
    public static final int profile_text_paddingBottom = 2131427374;
    public static final int profile_text_paddingLeft = 2131427372;
    public static final int profile_text_paddingRight = 2131427373;
    public static final int profile_text_paddingTop = 2131427375;
    public static final int search_edit_marginBt = 2131427344;
    public static final int search_edit_marginRight = 2131427342;
    public static final int search_edit_marginTop = 2131427343;
    public static final int search_edit_marginleft = 2131427341;
    public static final int search_lv_dh = 2131427348;//搜索列表的间隔
    public static final int search_marginRight = 2131427346;
    public static final int search_marginTop = 2131427347;
    public static final int search_marginleft = 2131427345;

    public static final int wel_txt_margin = 2131427328;
    public static final int wel_txt_padding = 2131427329;

    public static final int hot_bottom_line = 2131427337;// 热门展会展馆 底部分割线
    public static final int hot_bmargin_top = 2131427338;
    public static final int hot_btnlayout_height = 2131427336;
    public static final int hot_margin = 2131427335;
    public static final int hot_padding = 2131427339;
    public static final int shuline = 2131427340;
    //线分隔
    public static final int line = 2131427334;
    //圆角
    public static final int border_radius = 2131427333;
    public static final int border_line = 2131427332;
    //展商列表相关
    public static final int zhanshang_chanpin_height = 2131427377;
    public static final int zhanshang_chanpin_width = 2131427376;
    public static final int zhanshang_chanpinbg_height = 2131427378;

  }

  public static final class integer {
    public static final int type_industry = 2131492864;
    public static final int type_time = 2131492865;
    public static final int type_city = 2131492866;
    public static final int type_key = 2131492867;
    public static final int type_wangJieExh = 2131492868;
  }

  public static final class color {
    public static final int transparent = 2131099668;
    public static final int tab_bg = 2131099694;

    // Status view colors
    public static final int status_view = 2131099666;
    public static final int status_text = 2131099667;

    // Possible result points
    public static final int possible_result_points = 2131099652;

    // Result image border
    public static final int result_image_border = 2131099653;
    public static final int white = 2131099672;
    public static final int black = 2131099673;
    public static final int red = 2131099674;
    public static final int orange = 2131099675;
    public static final int c_about_font = 2131099676;
    public static final int c_dialog_font = 2131099677;
    public static final int c_dialog_sendweibo = 2131099678;
    public static final int gray = 2131099679;
    public static final int c_f_maintabtxt = 2131099680;
    public static final int cf_hot_title = 2131099681;
    public static final int cf_hot_other = 2131099682;
    public static final int cf_hot_apply_un = 2131099683;
    public static final int c_hot_line = 2131099684;//热门显示格子布局的颜色
    public static final int c_search_border = 2131099685;

    public static final int c_search_font = 2131099686;
    public static final int c_exhiName = 2131099687;
    public static final int c_f_tab_sun_text = 2131099690;
    public static final int c_f_epHeader_txt = 2131099691;
    public static final int tab_font_color = 2131099695;
    public static final int c_f_exhib_list_text = 2131099692;
    public static final int c_f_exhib_list_textsub = 2131099693;
    public static final int c_announ_bg = 2131099696;
    //通告
    public static final int c_annoum_title_font = 2131099697;
    public static final int c_announ_time = 2131099698;
    public static final int c_f_event_info_title = 2131099699;
    public static final int c_f_event_other = 2131099700;
    //消息显示
    public static final int message_bg = 2131099701;

    public static final int c_ing = 2131099689;
    public static final int c_other = 2131099688;
    public static final int contents_text = 2131099648;
    public static final int encode_view = 2131099649;
    public static final int help_button_view = 2131099650;
    public static final int help_view = 2131099651;
    public static final int result_minor_text = 2131099654;
    public static final int result_points = 2131099655;
    public static final int result_text = 2131099656;
    public static final int result_view = 2131099657;
    public static final int sbc_header_text = 2131099658;
    public static final int sbc_header_view = 2131099659;
    public static final int sbc_layout_view = 2131099661;
    public static final int sbc_list_item = 2131099660;
    public static final int sbc_page_number_text = 2131099662;
    public static final int sbc_snippet_text = 2131099663;
    public static final int share_text = 2131099664;
    public static final int share_view = 2131099665;
    public static final int viewfinder_frame = 2131099669;
    public static final int viewfinder_laser = 2131099670;
    public static final int viewfinder_mask = 2131099671;
  }

  public static final class styleable {
    public static final int CircleFlowIndicator_activeColor = 0;
    public static final int CircleFlowIndicator_activeRadius = 8;
    public static final int CircleFlowIndicator_activeType = 6;
    public static final int CircleFlowIndicator_centered = 3;
    public static final int CircleFlowIndicator_circleSeparation = 7;
    public static final int CircleFlowIndicator_fadeOut = 4;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 5;
    public static final int CircleFlowIndicator_radius = 2;
    public static final int RoundAngleImageView_bottomLeftRadius = 2;
    public static final int RoundAngleImageView_bottomRightRadius = 3;
    public static final int RoundAngleImageView_img_radius = 4;
    public static final int RoundAngleImageView_topLeftRadius = 0;
    public static final int RoundAngleImageView_topRightRadius = 1;
    public static final int SideBar_background = 4;
    public static final int SideBar_isSearchBar = 2;
    public static final int SideBar_lineSpacingExtra = 8;
    public static final int SideBar_searchBar = 3;
    public static final int SideBar_selectBackground = 7;
    public static final int SideBar_selectTextColor = 6;
    public static final int SideBar_selectTextSize = 5;
    public static final int SideBar_textColor = 0;
    public static final int SideBar_textSize = 1;
    public static final int ViewFlow_sidebuffer = 0;
    public static final int[] CircleFlowIndicator = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
        2130771974, 2130771975, 2130771976, 2130771977};
    public static final int[] RoundAngleImageView = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
    public static final int[] SideBar = {2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
        2130771989, 2130771990, 2130771991};
    public static final int[] ViewFlow = {2130771968};
  }

  public static final class xml {
    public static final int setting = 2130968576;
  }

}
