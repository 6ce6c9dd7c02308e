/*
 * Holds the backend endpoint addresses as string constants, each the computed base address
 * followed by a relative path, grouped by area from users through uploads. BASE_URL comes from a
 * method call, so neither it nor any address built on it is a compile-time constant: other classes
 * read them at run time instead of inlining them. BASE_URL_PROPERTY and DEFAULT_BASE_URL, by
 * contrast, are inlined. Static fields initialize in textual order, so each address must stay
 * declared below BASE_URL, where the base value is already set. Some constants, such as BEFHELP,
 * end in a query key and need the value appended by the caller.
 */
package com.valsano.qgb.utils;

/**
 * The addresses of the app's backend. Every address is the base address plus a path, so one
 * setting moves them all.
 *
 * The base address is read once, when this class loads, from the Java system property
 * {@code qgb.base.url} (for example {@code -Dqgb.base.url=http://127.0.0.1:18090/}); without it the
 * app talks to this machine's loopback address on port 8090, where the backend stand-in
 * (stubs/server/BackendServer.java) listens by default. A missing trailing slash is added. Set the
 * property before anything touches Contant or RequestData (RequestData.API_URLS copies these
 * values when it loads); a later change has no effect in the same process.
 *
 * The stand-in answers each path from its data folder (see stubs/server/BackendServer.java).
 */
public class Contant {

    /**
     * 系统属性名: the setting that holds the base address.
     */
    public static final String BASE_URL_PROPERTY = "qgb.base.url";

    /**
     * Loopback address and the stand-in's default port.
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    /**
     * 服务器根地址, always ending in "/".
     */
    public static final String BASE_URL = baseUrl();

    /**
     * Runs once, while the class initializes, and its result is the prefix of every address below.
     * Example: a property value with surrounding spaces and no final slash comes back trimmed with
     * one slash added, so LOGIN_URL is that trimmed value plus "/user/Login".
     */
    private static String baseUrl() {
        // The two-argument getProperty returns the default only when the property is absent. A
        // property that is present but empty or blank comes back as is, and the next check handles
        // that case.
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // trim() makes a whitespace-only value count as empty, so it also falls back to the
        // default instead of producing addresses that begin with spaces.
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_BASE_URL;
        }
        // Trimming before the slash test matters: a value ending in "/ " would otherwise fail
        // endsWith("/") and gain a second slash after the space.
        url = url.trim();
        // No path in this class has a leading slash, so one trailing slash here yields exactly one
        // separator. A value that already ends in "//" is kept as is and gives a double slash.
        return url.endsWith("/") ? url : url + "/";
    }

    // ---- 用户 user ----
    /** 验证码登录 */
    public static final String LOGIN_URL = BASE_URL + "user/Login";
    /** 密码登录 */
    public static final String PASSWORD_LOGIN = BASE_URL + "user/PasswordLogin";
    /** 注册 */
    public static final String REGISTERED = BASE_URL + "user/Register";
    /** 忘记密码 */
    public static final String FORGOT_URL = BASE_URL + "user/ForgotPassword";
    /** 获取验证码 */
    public static final String GET_CODE = BASE_URL + "user/GetVerificationCode";
    /** 验证手机号码 */
    public static final String CHECK_MOBILE = BASE_URL + "user/CheckMobile";
    /** 切换买家/卖家身份 */
    public static final String SWITCHUSERROLE = BASE_URL + "user/SwitchUserRole";
    /** 修改用户信息 */
    public static final String UPDATE_USER_INFO = BASE_URL + "user/UpdateUserInfo";
    /** 用户所在城市 */
    public static final String USER_CITY_URL = BASE_URL + "user/GetCityList";
    /** 用户数量 */
    public static final String GET_USER_COUNT = BASE_URL + "user/GetUserCount";
    /** 绑定推送ClientId */
    public static final String ADD_CLIENT_ID = BASE_URL + "user/AddClientId";
    /** 解绑推送ClientId */
    public static final String DISPOSECLIENTID = BASE_URL + "user/DisposeClientId";
    /** 用户资料 */
    public static final String ShowUserInfo = BASE_URL + "user/ShowUserInfo";
    /** 手机号显示方式 */
    public static final String SetMobileNumDisplayMode = BASE_URL + "user/SetMobileNumDisplayMode";
    /** 是否已设置密码 */
    public static final String CheckUserIsHaveSetPassword = BASE_URL + "user/CheckUserIsHaveSetPassword";
    /** 设置登录密码 */
    public static final String SetLoginPassword = BASE_URL + "user/SetLoginPassword";
    /** 用旧密码改密码 */
    public static final String ChangePasswordByOldPassword = BASE_URL + "user/ChangePasswordByOldPassword";
    /** 用验证码改密码 */
    public static final String ChangePasswordByVerificationCode = BASE_URL + "user/ChangePasswordByVerificationCode";
    /** 手机号绑定状态 */
    public static final String CheckCurMobileNumBindingStatus = BASE_URL + "user/CheckCurMobileNumBindingStatus";
    /** 更换绑定手机号 */
    public static final String ChangeBindingMobileNum = BASE_URL + "user/ChangeBindingMobileNum";
    /** 会员的企业信息 */
    public static final String GetEnterpriseInfoByMemberId = BASE_URL + "user/GetEnterpriseInfoByMemberId";
    /** 是否ITP企业 */
    public static final String IsITP = BASE_URL + "user/IsITP";
    /** 签到 */
    public static final String QianDao = BASE_URL + "user/QianDao";
    /** 被举报/评价积分 */
    public static final String GetTotalAccusaScore = BASE_URL + "user/GetTotalAccusaScore";
    /** 意见反馈 */
    public static final String SUGGEST_URL = BASE_URL + "user/FeedBack";
    /** 分享二维码 */
    public static final String GetQRCode = BASE_URL + "user/GetQRCode";
    /** 分享记录 */
    public static final String ADD_SHARERE_CORD = BASE_URL + "user/AddShareRecord";
    /** 客服QQ */
    public static final String GET_CUSTOMER_SERVICE_QQ = BASE_URL + "user/GetCustomerServiceQQ";
    /** 广告图 */
    public static final String GET_BANNER_LIST = BASE_URL + "user/GetBannerList";

    // ---- 钢材分类 steel categories ----
    /** 钢材类型 */
    public static final String TYPE_URL = BASE_URL + "steel/Type";
    /** 种类 */
    public static final String TYPE_NAME_URL = BASE_URL + "QGB/ZL";
    /** 品名 (?ZLId=) */
    public static final String CATEGORY_INFO_URL = BASE_URL + "QGB/PM";
    /** 材质 (?PMId=) */
    public static final String CATEGORY_NAME_URL = BASE_URL + "QGB/CZ";
    /** 钢厂 */
    public static final String TYPE_GANGCHANG_URL = BASE_URL + "steel/GangChang";
    /** 库存地 */
    public static final String STOCKAREA = BASE_URL + "steel/StockArea";
    /** 集采种类 */
    public static final String ZL = BASE_URL + "steel/PurchaseZL";
    /** 热门城市 */
    public static final String GET_HOTCITY = BASE_URL + "steel/GetHotCity";
    /** 省份 */
    public static final String GET_PROVINCE = BASE_URL + "steel/GetProvince";
    /** 城市列表 */
    public static final String Post_City_List = BASE_URL + "steel/CityList";
    /** 省市区 (?pid=) */
    public static final String GET_CITY = BASE_URL + "steel/GetCity";

    // ---- 旧版订单 orders (v3) ----
    /** 求购单列表 */
    public static final String GET_INQURY_DATA = BASE_URL + "order/GetInquiryData";
    /** 提交报价 */
    public static final String NOW_QUOTE_DATA = BASE_URL + "order/NowQuote";
    /** 报价列表 */
    public static final String GET_QUOTED_LIST = BASE_URL + "ProductSource/GetBaojiaList";
    /** 撤销 */
    public static final String POST_REVOCTE_DATA = BASE_URL + "order/Revoke";
    /** 删除 */
    public static final String POST_DELETE_DATA = BASE_URL + "order/Delete";
    /** 报价撤销 */
    public static final String POST_REVOCTE_BAOJIA = BASE_URL + "order/RevokeBaojia";
    /** 报价删除 */
    public static final String POST_DELETE_BAOJIA = BASE_URL + "order/DeleteBaojia";
    /** 通知数量 */
    public static final String NOTICECOUNT = BASE_URL + "order/GetNoticeCount";
    /** 通知成功的订单 */
    public static final String NOTICECOUNT_SUSSESS = BASE_URL + "order/GetNoticeSuccess";
    /** 发送通知获取用户信息 */
    public static final String NOTICECOUNT_GETORDERINFO = BASE_URL + "order/GetOrderInfo";
    /** 更新订单状态 */
    public static final String UPDATE_ORDER_STATUS = BASE_URL + "order/UpdateOrderStatus";
    /** 订单状态 */
    public static final String ORDER_STATUS = BASE_URL + "order/GetOrderStatus";
    /** 卖家下单 */
    public static final String SUBIMTORDER_URL = BASE_URL + "QgbSellBuyManage/SubimtOrder";
    /** 买家求购 */
    public static final String SUBMITINQUIRY_URL = BASE_URL + "order/SubmitInquiry";
    /** 订单列表 */
    public static final String GET_DATA = BASE_URL + "QgbSellBuyManage/GetNotifyOrderList";
    /** 抢单 */
    public static final String ROBORDER = BASE_URL + "order/RobOrder";
    /** 已关闭订单 */
    public static final String CLOSED_ORDER = BASE_URL + "order/GetClosedOrder";
    /** 我的订单 */
    public static final String MY_ORDER_INFO = BASE_URL + "order/GetMyOrderInfo";
    /** 附近的单子 */
    public static final String GET_MAP_NEAR = BASE_URL + "order/GetMapNear";
    /** 与我有关的求购 */
    public static final String GET_LIST_WITHME = BASE_URL + "ProductSource/GetCaigouListWithMe";

    // ---- 采购 purchases (v4.2) ----
    /** 快速求购(语音/图片) */
    public static final String UPLOAD_CAIGOUINFO = BASE_URL + "purchase/UploadCaigouInfo";
    /** 语音报价 */
    public static final String UPLOAD_BAOJIAINFO = BASE_URL + "purchase/UploadBaojiaInfo";
    /** 求购单列表 */
    public static final String GET_INQURY_DATA_V4_2 = BASE_URL + "purchase/GetInquiryList";
    /** 求购单详情 */
    public static final String GET_INQURY_DETAIL_V4_2 = BASE_URL + "purchase/GetInquiryDetail";
    /** 提交报价 */
    public static final String NOW_QUOTE_DATA_V4_2 = BASE_URL + "purchase/NowQuote";
    /** 地图附近 */
    public static final String GET_MAP_NEAR_v4_2 = BASE_URL + "purchase/GetMapNear";
    /** 地图报价 */
    public static final String GET_MAP_PRICE_v4_2 = BASE_URL + "purchase/GetMapPrice";
    /** 地图上的求购 */
    public static final String GET_CAI_GOU_BJ_FOR_MAP = BASE_URL + "purchase/GetCaigouForMap";
    /** 我的求购 */
    public static final String GET_CAIGOU_V4_2 = BASE_URL + "purchase/GetMyCaigou";
    /** 我的求购详情 */
    public static final String GET_CAIGOUDETAIL_V4_2 = BASE_URL + "purchase/GetMyCaigouDetail";
    /** 求购的报价列表 */
    public static final String GETBAOJIALISTBYCAI = BASE_URL + "purchase/GetBaojiaListByCaigou";
    /** 求购撤销 */
    public static final String POST_REVOCTECAI_DATA = BASE_URL + "purchase/RevokeCaigou";
    /** 求购删除 */
    public static final String POST_DELETECAI_DATA = BASE_URL + "purchase/DeleteCaigou";
    /** 我的报价 */
    public static final String GET_BAOJIA_V4_2 = BASE_URL + "purchase/GetMyBaojia";
    /** 我的报价详情 */
    public static final String GET_BAOJIADETAIL_V4_2 = BASE_URL + "purchase/GetMyBaojiaDetail";
    /** 报价的报价列表 */
    public static final String GETBAOJIALISTBYBAO = BASE_URL + "purchase/GetBaojiaListByBaojia";
    /** 报价撤销 */
    public static final String POST_REVOCTEBAO_DATA = BASE_URL + "purchase/RevokeBaojia";
    /** 报价删除 */
    public static final String POST_DELETEBAO_DATA = BASE_URL + "purchase/DeleteBaojia";
    /** 详细求购 */
    public static final String GET_DETAILFIND = BASE_URL + "purchase/GetDetailFind";
    /** 求购明细 */
    public static final String GETXIANGXI = BASE_URL + "purchase/GetXiangxi";
    /** 文字求购 */
    public static final String EditorCgText = BASE_URL + "purchase/EditorCgText";
    /** 保存求购 */
    public static final String SaveCgMain = BASE_URL + "purchase/SaveCgMain";
    /** 编辑求购明细 */
    public static final String EditorCgDetailItem = BASE_URL + "purchase/EditorCgDetailItem";
    /** 删除求购明细 */
    public static final String DeleteCgDetailItem = BASE_URL + "purchase/DeleteCgDetailItem";
    /** 报价已读 */
    public static final String UpdateCgBaoJiaReadStatus = BASE_URL + "purchase/UpdateCgBaoJiaReadStatus";
    /** 快速发布 */
    public static final String QuickRelease = BASE_URL + "purchase/QuickRelease";
    /** 求购的订单 */
    public static final String GetCaigouList = BASE_URL + "purchase/GetCaigouList";
    /** 添加采购人 */
    public static final String AddCaigouUser = BASE_URL + "purchase/AddCaigouUser";
    /** 比价 */
    public static final String COMPARE_PRICE = BASE_URL + "purchase/ComparePrice";
    /** 评价 */
    public static final String ADD_EVALUATE = BASE_URL + "purchase/AddEvaluate";
    /** 举报 */
    public static final String ADD_REPORT = BASE_URL + "purchase/AddReport";
    /** 采纳报价 */
    public static final String ADOPT_QUOTATION = BASE_URL + "purchase/AdoptQuotation";
    /** 生成订单 */
    public static final String CREATE_CAI_GOU_ORDER = BASE_URL + "purchase/CreateCaigouOrder";
    /** 举报列表 */
    public static final String GET_ACCUSATION_LIST_BY_CGID = BASE_URL + "purchase/GetAccusationList";
    /** 评价列表 */
    public static final String GET_RATELIST_BY_CGID = BASE_URL + "purchase/GetRateList";
    /** ITP求购列表 */
    public static final String GetITPCaigouList = BASE_URL + "purchase/GetITPCaigouList";
    /** ITP求购详情 */
    public static final String GetITPCaigouById = BASE_URL + "purchase/GetITPCaigouById";
    /** ITP报价 */
    public static final String AddITPBaoJia = BASE_URL + "purchase/AddITPBaoJia";

    // ---- 通知与联系人 notices and contacts ----
    /** 通知渠道 */
    public static final String GetCgChannelInfoList = BASE_URL + "notice/GetCgChannelInfoList";
    /** 保存通知渠道 */
    public static final String SaveCgChannelTypeInfo = BASE_URL + "notice/SaveCgChannelTypeInfo";
    /** 已通知的联系人 */
    public static final String GetCgNotifiedContactsList = BASE_URL + "notice/GetCgNotifiedContactsList";
    /** 添加通知联系人 */
    public static final String AddCgNotificationContact = BASE_URL + "notice/AddCgNotificationContact";
    /** 推送消息 */
    public static final String GetPushMsgRecordList = BASE_URL + "notice/GetPushMsgRecordList";
    /** 消息已读 */
    public static final String UpdatePushMsgReadStatus = BASE_URL + "notice/UpdatePushMsgReadStatus";
    /** 删除消息 */
    public static final String DeletePushMsg = BASE_URL + "notice/DeletePushMsg";
    /** 未读消息数 */
    public static final String GetPushMsgUnreadNumber = BASE_URL + "notice/GetPushMsgUnreadNumber";
    /** 通知 */
    public static final String GET_NOTIFIACTION = BASE_URL + "notice/GetNotification";
    /** 订阅 */
    public static final String GET_SUBSCRIBE_INFO = BASE_URL + "notice/GetSubscribeInfo";
    /** 保存订阅 */
    public static final String POST_SUBSCRIBE_INFO = BASE_URL + "notice/SaveSubscribeInfo";
    /** 添加联系人 */
    public static final String AddContacts = BASE_URL + "contacts/AddContacts";
    /** 删除联系人 */
    public static final String DeleteContacts = BASE_URL + "contacts/DeleteContacts";
    /** 修改联系人 */
    public static final String EditContacts = BASE_URL + "contacts/EditContacts";
    /** 联系人列表 */
    public static final String GetContactsList = BASE_URL + "contacts/GetContactsList";
    /** 联系人详情 */
    public static final String GetContactsById = BASE_URL + "contacts/GetContactsById";

    // ---- 集采 centralized purchase ----
    /** 集采列表 */
    public static final String CENTRALIZE_PURCHASE_LIST = BASE_URL + "jicai/GetList";
    /** 集采详情 */
    public static final String CENTRALIZE_PURCHASE_DETAIL = BASE_URL + "jicai/GetDetail";
    /** 合同 */
    public static final String CENTRALIZE_PURCHASE_CONTRACT = BASE_URL + "jicai/GetContract";
    /** 下单 */
    public static final String POST_PURCHASE_ORDER_INFO = BASE_URL + "jicai/PostOrder";
    /** 提交合同 */
    public static final String SUBMIT_CONTRACT = BASE_URL + "jicai/SubmitContract";
    /** 支付信息 */
    public static final String JI_CAI_PAY = BASE_URL + "jicai/Pay";
    /** 提交支付凭证 */
    public static final String NEW_PAY_PROOF = BASE_URL + "jicai/NewPayProof";
    /** 支付凭证 */
    public static final String PAY_PROOF = BASE_URL + "jicai/GetPayProof";
    /** 付款信息 */
    public static final String PAYMESSAGE = BASE_URL + "jicai/PayMessage";
    /** 集采订单 */
    public static final String GET_ORDERlIST = BASE_URL + "jicai/GetOrderList";
    /** 删除集采订单 */
    public static final String POST_DELETEORDER = BASE_URL + "jicai/DeleteOrder";
    /** 取消订单 */
    public static final String CANCEL_ORDER = BASE_URL + "jicai/CancelOrder";
    /** 删除订单 */
    public static final String DELETE_ORDER = BASE_URL + "jicai/RemoveOrder";
    /** 关闭订单 */
    public static final String CLOSE_ORDER = BASE_URL + "jicai/CloseOrder";
    /** 确认收货 */
    public static final String SURE_GOODS = BASE_URL + "jicai/SureGoods";
    /** 发货 */
    public static final String ADD_SEND_GOODS = BASE_URL + "jicai/AddSendGoods";
    /** 发货信息 */
    public static final String GET_SEND_GOODS = BASE_URL + "jicai/GetSendGoods";
    /** 集采规则 (the page index is appended: ?index=84) */
    public static final String BEFHELP = BASE_URL + "jicai/Help?index=";
    /** 帮助中心页面 */
    public static final String HELP_CENTER = BASE_URL + "files/help.html";
    /** 企业信息 */
    public static final String ENTERPRISE_INFO = BASE_URL + "jicai/GetEnterpriseInfo";
    /** 修改企业信息 */
    public static final String EDIT_ENTER_PRISE_INFO = BASE_URL + "jicai/EditEnterpriseInfo";
    /** 银行 */
    public static final String BANK_MESSAGE = BASE_URL + "jicai/GetBankMessage";
    /** 开户行地区 (?fid=) */
    public static final String BANK_MESSAGE_ADDRESS = BASE_URL + "jicai/GetBankAddress";
    /** 开户行 (?bankCode=&cityCode=) */
    public static final String BANK_INFO = BASE_URL + "jicai/GetBankInfo";
    /** 银行卡列表 */
    public static final String BANK_INFO_LIST = BASE_URL + "jicai/GetBankCardList";
    /** 添加银行卡 */
    public static final String ADD_BANK_CARD = BASE_URL + "jicai/AddBankCard";
    /** 删除银行卡 */
    public static final String DEL_BANK_CARD = BASE_URL + "jicai/DeleteBankCard";

    // ---- 积分 points ----
    /** 我的积分 */
    public static final String MY_SCORE = BASE_URL + "score/MyScore";
    /** 兑换记录 */
    public static final String EXCHANGE_RECORD = BASE_URL + "score/ExchangeRecord";
    /** 积分商城 */
    public static final String SCORE_MALL_LIST = BASE_URL + "score/MallList";
    /** 能否兑换 */
    public static final String CHECK_EXCHANGE_RECORD = BASE_URL + "score/CheckExchange";
    /** 兑换信息 */
    public static final String SEND_EXCHANGE_INFO = BASE_URL + "score/SendExchangeInfo";

    // ---- 上传 uploads (multipart, HttpClient) ----
    /** 求购/报价的图片与语音 */
    public static final String UPLOAD_RES = BASE_URL + "ProductSource/UploadFileSource";
    /** 头像 */
    public static final String UPDATE_ICON = BASE_URL + "upload/UpdateIcon";
    /** 企业证件 */
    public static final String UPLOAD_ENTERPRISEIMAGE = BASE_URL + "upload/EnterpriseImage";
    /** 支付凭证图片 */
    public static final String PROOF_PIC = BASE_URL + "upload/ProofPic";
}
