/*
 * Turns typed arguments into server requests for the app's purchasing, quoting, order, contact,
 * account and points features. GET wrappers join a Contant base path and a hand-built query
 * string, then pass that URL and an Action to RequestService.get. POST wrappers fill a fresh
 * HashMap<String, String> and pass it with an Action, and no URL, to RequestService.post. Replies
 * come back through the RequestListener the caller supplies, never as return values. The only
 * shared state is the lazily created singleton, the static API_URLS table, and the MemberId and
 * EpId values some methods read from SPUtils instead of taking them as arguments.
 */
package com.valsano.qgb.httpRequest.volleyRequest;

import android.content.Context;
import android.util.Log;

import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.MD5;
import com.valsano.qgb.utils.SPUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Nearly all members are static. The non-static ones at the end (getComparePrice, report_comment,
 * the subscription, score, order and logistics helpers, getBannerList and the two cgId list
 * readers) need an object from getInstance first. Nothing in the class holds per-call state. Each
 * call builds its own map or URL string, so concurrent calls don't share data here.
 */
public class RequestData {

    /**
     * Holds the single object returned by getInstance. No static method reads it, and the instance
     * methods use no fields, so it exists only so those methods can be called.
     */
    private static RequestData instance;


    /**
     * Each constant names one server operation and is passed as the first argument to get or post.
     * Several wrappers share a constant. PostUpdataUserInfo, PostUpdataUser and
     * PostUpdataUserInfoNew all use UPDATEUSERINFO. GetClosedOrderSaler and GetMyOrderInfo both
     * use CLOSEDORDER. Both PostSaveCgMain overloads use SaveCgMain, and GetXiangXi and
     * GetXiangXiWithStatus both use GETXIANGXI. Renaming or removing a constant means updating
     * API_URLS and every wrapper that passes it.
     */
    public enum Action {
        USERCHANGE,
        STEELTYPE,
        STEELZL,
        STEELPM,
        STEELCZ,
        QUOTEDPRICE,
        NOWQUOTE,
        QUOTECLIST,
        REVOCATION,
        DELETEDATA,
        GETNOTICECOUNT,
        UPDATEORDERSTATUS,
        GETNOTICECOUNTSUCESS,
        GETORDERINFO,
        ORDERSTATUS,
        FEEDBACK,
        LOGIN,
        ADDID,
        POSTCODE,
        SUBINFORMSALER,
        STOCKAREA,
        SUBINFORMBUYER,
        GETDATA,
        ROBORDER,
        UPDATEUSERINFO,
        USERCITY,
        USERCOUNT,
        CLOSEDORDER,
        MY_ORDER_INFO,
        UPLOAD_CAIGOUINFO,
        REGISTER,
        FORGOT,
        PASSWORDLOGIN,
        GETMAPNEAR,
        Post_City_List,
        QUOTEVOICE,
        LISTWITHME,
        DISPOSE,
        CHECKMOBILE,
        REVOCATIONBAOJIA,
        DELETEDATABaojia,
        QUOTEDPRICE_v4_2,
        QUOTEDETAIL_v4_2,
        NowQuoted_v4_2,
        GETMAPNEAR_v4_2,
        MAPPRICE_v4_2,
        GET_CAIGOU,
        GetCaigouDetail,
        GETBAOJIALISTBYCAIGOU,
        GET_BAOJI,
        GetBAOJIADetail,
        REVOCATIONCAIGOU,
        DELETECAIGOU,
        GETBAOJIALISTBYBAOJIA,
        REVOCATIONBAOJIA4,
        DELETEBAOJIA,
        GETHOTCITY,
        GETPROVINCE,
        GET_DETAILFIND,
        GetQRCode,
        GETXIANGXI,
        EditorCgText,
        SaveCgMain,
        TYPE_GANGCHANG_URL,
        EditorCgDetailItem,
        DeleteCgDetailItem,
        UpdateCgBaoJiaReadStatus,
        SetMobileNumDisplayMode,
        CheckUserIsHaveSetPassword,
        SetLoginPassword,
        ChangePasswordByOldPassword,
        ChangePasswordByVerificationCode,
        CheckCurMobileNumBindingStatus,
        ChangeBindingMobileNum,
        AddContacts,
        DeleteContacts,
        GetCgChannelInfoList,
        GetContactsList,
        GetCgNotifiedContactsList,
        AddCgNotificationContact,
        SaveCgChannelTypeInfo,
        GetEnterpriseInfoByMemberId,
        GetPushMsgRecordList,
        UpdatePushMsgReadStatus,
        DeletePushMsg,
        GetPushMsgUnreadNumber,
        EditContacts,
        GetContactsById,
        GetITPCaigouList,
        GetITPCaigouById,
        AddITPBaoJia,
        ShowUserInfo,
        IsITP,
        QianDao,
        GetTotalAccusaScore,
        QuickRelease,
        GetCaigouList,
        AddCaigouUser,
        CENTRALIZE_PURCHASE_LIST,
        CENTRALIZE_PURCHASE_DETAIL,
        CENTRALIZE_PURCHASE_CONTRACT,
        POST_PURCHASE_ORDER_INFO,
        SUBMIT_CONTRACT,
        NEW_PAY_PROOF,
        JI_CAI_PAY,
        EDIT_ENTER_PRISE_INFO, ENTERPRISE_INFO,

        GET_ORDERlIST,
        POST_DELETEORDER,
        GET_PAY_PROOF,
        PAYMESSAGE,
        BEFHELP,
        ZL,
        BANK_MESSAGE,
        BANK_INFO_LIST,
        ADD_BANK_CARD,
        DEL_BANK_CARD,

        COMPARE_PRICE,
        REPORT,
        COMMENT,
        GET_NOTIFIACTION,
        GET_SUBSCRIBE_INFO,
        POST_SUBSCRIBE_INFO,
        ADOPT_QUOTATION,
        CREATE_CAI_GOU_ORDER,

        MY_SCORE,
        EXCHANGE_RECORD,
        SCORE_MALL_LIST,
        CHECK_EXCHANGE_RECORD,
        SEND_EXCHANGE_INFO,
        CANCEL_ORDER,
        GET_CITY,
        DELETE_ORDER,
        CLOSE_ORDER,
        ADD_SEND_GOODS,
        GET_SEND_GOODS,
        GET_CUSTOMER_SERVICE_QQ,
        GET_BANNER_LIST,
        GET_MAP_NEARBY,
        SURE_GOODS,
        GET_ACCUSATION_LIST_BY_CGID,
        GET_RATELIST_BY_CGID,
        ADD_SHARERE_CORD,

    }

    /**
     * Private, so getInstance is the only source of RequestData objects.
     */
    private RequestData() {
    }

    /**
     * Creates the object on the first call and returns that same object on later calls. Use it as
     * RequestData.getInstance().cancelOrder(...) for the instance methods. Static wrappers such as
     * PostLogin are called on the class and don't need it.
     */
    public static RequestData getInstance() {
        if (instance == null) {
            instance = new RequestData();
        }
        return instance;
    }

    /**
     * Maps each Action to its path constant in Contant. Not every Action has an entry:
     * BANK_INFO_LIST is absent, so a lookup for it yields null. Several map to
     * a constant with another name, for example USERCHANGE to SWITCHUSERROLE, COMMENT to
     * ADD_EVALUATE, REPORT to ADD_REPORT, GET_PAY_PROOF to PAY_PROOF and GET_MAP_NEARBY to
     * GET_CAI_GOU_BJ_FOR_MAP.
     */
    public static final HashMap<RequestData.Action, String> API_URLS
            = new HashMap<RequestData.Action, String>() {
        // The double-brace form makes API_URLS an anonymous HashMap subclass. HashMap is
        // Serializable, so the subclass declares its own version id. The initializer block below
        // runs once, when the static field is set up as the class loads.
        private static final long serialVersionUID = -8469661978245513712L;

        {
            // Each put binds one Action to one Contant path. A second put for the same Action
            // would silently replace the first. HashMap keeps no insertion order, so where a line
            // sits in this block has no effect.
            put(Action.USERCHANGE, Contant.SWITCHUSERROLE);
            put(Action.STEELTYPE, Contant.TYPE_URL);
            put(Action.STEELZL, Contant.TYPE_NAME_URL);
            put(Action.STEELPM, Contant.CATEGORY_INFO_URL);
            put(Action.STEELCZ, Contant.CATEGORY_NAME_URL);
            put(Action.QUOTEDPRICE, Contant.GET_INQURY_DATA);
            put(Action.NOWQUOTE, Contant.NOW_QUOTE_DATA);
            put(Action.QUOTECLIST, Contant.GET_QUOTED_LIST);
            put(Action.REVOCATION, Contant.POST_REVOCTE_DATA);
            put(Action.DELETEDATA, Contant.POST_DELETE_DATA);
            put(Action.GETNOTICECOUNT, Contant.NOTICECOUNT);
            put(Action.UPDATEORDERSTATUS, Contant.UPDATE_ORDER_STATUS);
            put(Action.GETNOTICECOUNTSUCESS, Contant.NOTICECOUNT_SUSSESS);
            put(Action.GETORDERINFO, Contant.NOTICECOUNT_GETORDERINFO);
            put(Action.ORDERSTATUS, Contant.ORDER_STATUS);
            put(Action.FEEDBACK, Contant.SUGGEST_URL);
            put(Action.LOGIN, Contant.LOGIN_URL);
            put(Action.ADDID, Contant.ADD_CLIENT_ID);
            put(Action.POSTCODE, Contant.GET_CODE);
            put(Action.SUBINFORMSALER, Contant.SUBIMTORDER_URL);
            put(Action.STOCKAREA, Contant.STOCKAREA);
            put(Action.SUBINFORMBUYER, Contant.SUBMITINQUIRY_URL);
            put(Action.GETDATA, Contant.GET_DATA);
            put(Action.ROBORDER, Contant.ROBORDER);
            put(Action.UPDATEUSERINFO, Contant.UPDATE_USER_INFO);
            put(Action.USERCITY, Contant.USER_CITY_URL);
            put(Action.USERCOUNT, Contant.GET_USER_COUNT);
            put(Action.CLOSEDORDER, Contant.CLOSED_ORDER);
            put(Action.MY_ORDER_INFO, Contant.MY_ORDER_INFO);
            put(Action.UPLOAD_CAIGOUINFO, Contant.UPLOAD_CAIGOUINFO);
            put(Action.REGISTER, Contant.REGISTERED);
            put(Action.FORGOT, Contant.FORGOT_URL);
            put(Action.PASSWORDLOGIN, Contant.PASSWORD_LOGIN);
            put(Action.GETMAPNEAR, Contant.GET_MAP_NEAR);
            put(Action.Post_City_List, Contant.Post_City_List);
            put(Action.QUOTEVOICE, Contant.UPLOAD_BAOJIAINFO);
            put(Action.LISTWITHME, Contant.GET_LIST_WITHME);
            put(Action.DISPOSE, Contant.DISPOSECLIENTID);
            put(Action.CHECKMOBILE, Contant.CHECK_MOBILE);
            put(Action.REVOCATIONBAOJIA, Contant.POST_REVOCTE_BAOJIA);
            put(Action.DELETEDATABaojia, Contant.POST_DELETE_BAOJIA);
            put(Action.QUOTEDPRICE_v4_2, Contant.GET_INQURY_DATA_V4_2);
            put(Action.QUOTEDETAIL_v4_2, Contant.GET_INQURY_DETAIL_V4_2);
            put(Action.NowQuoted_v4_2, Contant.NOW_QUOTE_DATA_V4_2);
            put(Action.GETMAPNEAR_v4_2, Contant.GET_MAP_NEAR_v4_2);
            put(Action.MAPPRICE_v4_2, Contant.GET_MAP_PRICE_v4_2);
            put(Action.GET_CAIGOU, Contant.GET_CAIGOU_V4_2);
            put(Action.GetCaigouDetail, Contant.GET_CAIGOUDETAIL_V4_2);
            put(Action.GETBAOJIALISTBYCAIGOU, Contant.GETBAOJIALISTBYCAI);
            put(Action.REVOCATIONCAIGOU, Contant.POST_REVOCTECAI_DATA);
            put(Action.DELETECAIGOU, Contant.POST_DELETECAI_DATA);
            put(Action.GET_BAOJI, Contant.GET_BAOJIA_V4_2);
            put(Action.GetBAOJIADetail, Contant.GET_BAOJIADETAIL_V4_2);
            put(Action.GETBAOJIALISTBYBAOJIA, Contant.GETBAOJIALISTBYBAO);
            put(Action.REVOCATIONBAOJIA4, Contant.POST_REVOCTEBAO_DATA);
            put(Action.DELETEBAOJIA, Contant.POST_DELETEBAO_DATA);
            put(Action.GETHOTCITY, Contant.GET_HOTCITY);
            put(Action.GETPROVINCE, Contant.GET_PROVINCE);
            put(Action.GET_DETAILFIND, Contant.GET_DETAILFIND);
            put(Action.GetQRCode, Contant.GetQRCode);
            put(Action.GETXIANGXI, Contant.GETXIANGXI);
            put(Action.EditorCgText, Contant.EditorCgText);
            put(Action.SaveCgMain, Contant.SaveCgMain);
            put(Action.TYPE_GANGCHANG_URL, Contant.TYPE_GANGCHANG_URL);
            put(Action.EditorCgDetailItem, Contant.EditorCgDetailItem);
            put(Action.DeleteCgDetailItem, Contant.DeleteCgDetailItem);
            put(Action.UpdateCgBaoJiaReadStatus, Contant.UpdateCgBaoJiaReadStatus);
            put(Action.SetMobileNumDisplayMode, Contant.SetMobileNumDisplayMode);
            put(Action.CheckUserIsHaveSetPassword, Contant.CheckUserIsHaveSetPassword);
            put(Action.SetLoginPassword, Contant.SetLoginPassword);
            put(Action.ChangePasswordByOldPassword, Contant.ChangePasswordByOldPassword);
            put(Action.ChangePasswordByVerificationCode, Contant.ChangePasswordByVerificationCode);
            put(Action.CheckCurMobileNumBindingStatus, Contant.CheckCurMobileNumBindingStatus);
            put(Action.ChangeBindingMobileNum, Contant.ChangeBindingMobileNum);
            put(Action.AddContacts, Contant.AddContacts);
            put(Action.DeleteContacts, Contant.DeleteContacts);
            put(Action.GetCgChannelInfoList, Contant.GetCgChannelInfoList);
            put(Action.GetContactsList, Contant.GetContactsList);
            put(Action.GetCgNotifiedContactsList, Contant.GetCgNotifiedContactsList);
            put(Action.AddCgNotificationContact, Contant.AddCgNotificationContact);
            put(Action.SaveCgChannelTypeInfo, Contant.SaveCgChannelTypeInfo);
            put(Action.GetEnterpriseInfoByMemberId, Contant.GetEnterpriseInfoByMemberId);
            put(Action.GetPushMsgRecordList, Contant.GetPushMsgRecordList);
            put(Action.UpdatePushMsgReadStatus, Contant.UpdatePushMsgReadStatus);
            put(Action.DeletePushMsg, Contant.DeletePushMsg);
            put(Action.GetPushMsgUnreadNumber, Contant.GetPushMsgUnreadNumber);
            put(Action.EditContacts, Contant.EditContacts);
            put(Action.GetContactsById, Contant.GetContactsById);
            put(Action.GetITPCaigouList, Contant.GetITPCaigouList);
            put(Action.GetITPCaigouById, Contant.GetITPCaigouById);
            put(Action.AddITPBaoJia, Contant.AddITPBaoJia);
            put(Action.ShowUserInfo, Contant.ShowUserInfo);
            put(Action.IsITP, Contant.IsITP);
            put(Action.QianDao, Contant.QianDao);
            put(Action.GetTotalAccusaScore, Contant.GetTotalAccusaScore);
            put(Action.QuickRelease, Contant.QuickRelease);
            put(Action.GetCaigouList, Contant.GetCaigouList);
            put(Action.AddCaigouUser, Contant.AddCaigouUser);
            put(Action.CENTRALIZE_PURCHASE_LIST, Contant.CENTRALIZE_PURCHASE_LIST);
            put(Action.CENTRALIZE_PURCHASE_DETAIL, Contant.CENTRALIZE_PURCHASE_DETAIL);
            put(Action.CENTRALIZE_PURCHASE_CONTRACT, Contant.CENTRALIZE_PURCHASE_CONTRACT);
            put(Action.POST_PURCHASE_ORDER_INFO, Contant.POST_PURCHASE_ORDER_INFO);
            put(Action.SUBMIT_CONTRACT, Contant.SUBMIT_CONTRACT);
            put(Action.JI_CAI_PAY, Contant.JI_CAI_PAY);
            put(Action.NEW_PAY_PROOF, Contant.NEW_PAY_PROOF);
            put(Action.ENTERPRISE_INFO, Contant.ENTERPRISE_INFO);
            put(Action.EDIT_ENTER_PRISE_INFO, Contant.EDIT_ENTER_PRISE_INFO);
            put(Action.GET_CITY, Contant.GET_CITY);
            put(Action.GET_ORDERlIST, Contant.GET_ORDERlIST);
            put(Action.POST_DELETEORDER, Contant.POST_DELETEORDER);
            // getPayProof builds its GET URL from this same PAY_PROOF constant, so the table entry
            // and the URL actually requested point at one path.
            put(Action.GET_PAY_PROOF, Contant.PAY_PROOF);
            put(Action.PAYMESSAGE, Contant.PAYMESSAGE);
            put(Action.BEFHELP, Contant.BEFHELP);
            put(Action.ZL, Contant.ZL);
            put(Action.BANK_MESSAGE, Contant.BANK_MESSAGE);
            put(Action.ADD_BANK_CARD, Contant.ADD_BANK_CARD);
            put(Action.DEL_BANK_CARD, Contant.DEL_BANK_CARD);
            put(Action.COMPARE_PRICE, Contant.COMPARE_PRICE);
            // report_comment chooses between this entry and the REPORT entry below by its star
            // argument: -1 posts under REPORT, any other value under COMMENT.
            put(Action.COMMENT,Contant.ADD_EVALUATE);
            put(Action.REPORT,Contant.ADD_REPORT);
            put(Action.GET_NOTIFIACTION, Contant.GET_NOTIFIACTION);
            put(Action.GET_SUBSCRIBE_INFO, Contant.GET_SUBSCRIBE_INFO);
            put(Action.POST_SUBSCRIBE_INFO, Contant.POST_SUBSCRIBE_INFO);
            put(Action.ADOPT_QUOTATION, Contant.ADOPT_QUOTATION);
            put(Action.CREATE_CAI_GOU_ORDER, Contant.CREATE_CAI_GOU_ORDER);

            put(Action.MY_SCORE, Contant.MY_SCORE);
            put(Action.EXCHANGE_RECORD, Contant.EXCHANGE_RECORD);
            put(Action.SCORE_MALL_LIST, Contant.SCORE_MALL_LIST);
            put(Action.CHECK_EXCHANGE_RECORD, Contant.CHECK_EXCHANGE_RECORD);
            put(Action.SEND_EXCHANGE_INFO, Contant.SEND_EXCHANGE_INFO);
            put(Action.CANCEL_ORDER, Contant.CANCEL_ORDER);
            put(Action.DELETE_ORDER, Contant.DELETE_ORDER);
            put(Action.CLOSE_ORDER, Contant.CLOSE_ORDER);
            put(Action.SURE_GOODS, Contant.SURE_GOODS);
            put(Action.ADD_SEND_GOODS, Contant.ADD_SEND_GOODS);
            put(Action.GET_SEND_GOODS, Contant.GET_SEND_GOODS);
            put(Action.GET_CUSTOMER_SERVICE_QQ, Contant.GET_CUSTOMER_SERVICE_QQ);
            put(Action.GET_BANNER_LIST, Contant.GET_BANNER_LIST);
            // The no-argument GetMapNear_v4_2 overload passes GET_CAI_GOU_BJ_FOR_MAP directly as
            // its URL together with GET_MAP_NEARBY. The table entry and that call therefore name
            // the same path.
            put(Action.GET_MAP_NEARBY, Contant.GET_CAI_GOU_BJ_FOR_MAP);

            put(Action.GET_ACCUSATION_LIST_BY_CGID, Contant.GET_ACCUSATION_LIST_BY_CGID);
            put(Action.GET_RATELIST_BY_CGID, Contant.GET_RATELIST_BY_CGID);
            put(Action.ADD_SHARERE_CORD, Contant.ADD_SHARERE_CORD);

        }
    };

    /**
     * @param MemberId 会员ID
     * @param IsBuySell 0 为买入/供货商，1 为卖出/采购商
     */
    public static void PostUserChange(Context context, int MemberId, int IsBuySell, RequestListener handler) {
        // Ints become strings through "" +, so the map holds only String values. For example,
        // MemberId 42 and IsBuySell 1 give {MemberId=42, IsBuySell=1}.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("IsBuySell", "" + IsBuySell);
        // post receives no URL. The Action is the only argument here that names the endpoint. The
        // result reaches handler later, and nothing is returned to the caller.
        RequestService.getInstance(context).post(
                Action.USERCHANGE, params, handler);
    }

    /**
     * Sends only the enterprise id, under the key EpId. The yes-or-no answer the name suggests
     * arrives in handler, not as a return value.
     */
    public static void IsITP(Context context, int EpId, RequestListener handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("EpId", "" + EpId);
        RequestService.getInstance(context).post(
                Action.IsITP, params, handler);
    }

    /**
     * Posts a single MemberId field under the QianDao Action. Whether repeated calls are accepted
     * is decided by the server, not here.
     */
    public static void QianDao(Context context, int MemberId, RequestListener handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        RequestService.getInstance(context).post(
                Action.QianDao, params, handler);
    }

    /***
     * 获取钢材类型
     */
    public static void GetType(Context context, RequestListener handler) {
        // Unlike the POST wrappers, get receives both the Action and a full URL. Here the URL is
        // the bare TYPE_URL with no query, the same constant API_URLS stores for STEELTYPE.
        RequestService.getInstance(context).get(
                Action.STEELTYPE, handler, Contant.TYPE_URL);
    }

    public static void GetSteelType(Context context, RequestListener handler) {
        // Same shape as GetType, with no parameters: the bare TYPE_NAME_URL is requested under
        // STEELZL.
        RequestService.getInstance(context).get(Action.STEELZL,
                handler, Contant.TYPE_NAME_URL);
    }

    public static void GetGangChang(Context context, RequestListener handler) {
        // TYPE_GANGCHANG_URL serves both as the Action constant and, through Contant, as the
        // requested path. The URL has no query string.
        RequestService.getInstance(context).get(Action.TYPE_GANGCHANG_URL,
                handler, Contant.TYPE_GANGCHANG_URL);
    }

    /**
     * 获取品名
     *
     * @param context
     * @param ZLId
     * @param handler
     */
    public static void GetSteelPm(Context context, int ZLId,
                                  RequestListener handler) {
        // The id is the only query parameter. For example, ZLId 3 requests CATEGORY_INFO_URL
        // followed by ?ZLId=3.
        RequestService.getInstance(context).get(Action.STEELPM, handler,
                Contant.CATEGORY_INFO_URL + "?ZLId=" + ZLId);
    }

    /**
     * 获取材质
     *
     * @param context
     * @param PMId
     * @param handler
     */
    public static void GetSteelCz(Context context, int PMId,
                                  RequestListener handler) {
        // Works one level below GetSteelPm: that call filters by ZLId, and this one filters by
        // PMId. For example, PMId 12 requests CATEGORY_NAME_URL followed by ?PMId=12.
        RequestService.getInstance(context).get(Action.STEELCZ, handler,
                Contant.CATEGORY_NAME_URL + "?PMId=" + PMId);
    }

    /**
     * 我的招货还是求购
     *
     * @param context
     * @param CgType           采购类型  1 招货/钢坯招货 3 建材求购 4长期批量采购  -1不表示条件
     * @param ZLName           钢坯类型  一级
     * @param PMName           钢坯类型  二级
     * @param CZName           钢坯类型  三级
     * @param createMemberId   采购发布商Id , -1表示找所有人
     * @param offererMemId     报价商的id , -1表示找所有人
     * @param pageIndex        第几页 从1开始
     * @param pageSize         每页显示条数
     * @param caiGouId         采购ID , -1表示找所有人
     * @param sTatus           采购状态  0 所有，1有效期内 2 过期 -1不加任何条件。涉及到"我有货"时，同时过滤是否有效，默认为1
     * @param CgDetailId       采购单详情ID , -1表示找所有人
     * @param handler
     */
    public static void GetCaigouListWithMe(Context context, int CgType, String ZLName,
                                           String PMName, String CZName, int createMemberId, int offererMemId, int pageIndex, int pageSize,
                                           int caiGouId, int sTatus, int CgDetailId, RequestListener handler) {
        // Every filter is sent on every call; "no filter" is expressed by sending -1 as text,
        // never by leaving the key out. Strings are concatenated raw, with no URL encoding. An
        // empty ZLName gives "&ZLName=&" and a null one gives "&ZLName=null". Parameter names
        // differ from the keys: createMemberId goes out as CreateMemId, caiGouId as CaigouId,
        // sTatus as Status.
        RequestService.getInstance(context).get(
                Action.LISTWITHME,
                handler,
                Contant.GET_LIST_WITHME + "?CgType=" + CgType + "&ZLName="
                        + ZLName + "&PMName=" + PMName + "&CZName=" + CZName
                        + "&CreateMemId=" + createMemberId + "&OffererMemId="
                        + offererMemId + "&PageIndex=" + pageIndex
                        + "&PageSize=" + pageSize + "&CaigouId=" + caiGouId + "&Status=" + sTatus + "&CgDetailId=" + CgDetailId);

    }

    /**
     * 获取求购报价列表
     *
     * @param context
     * @param CgType           采购类型  1 招货/钢坯招货 3 建材求购 4长期批量采购  -1不表示条件
     * @param ZLName           钢坯类型  一级
     * @param PMName           钢坯类型  二级
     * @param CZName           钢坯类型  三级
     * @param createMemberId   采购发布商Id , -1表示找所有人
     * @param offererMemId     报价商的id , -1表示找所有人
     * @param pageIndex        第几页 从1开始
     * @param pageSize         每页显示条数
     * @param caiGouId         采购ID , -1表示找所有人
     * @param sTatus           采购状态  0 所有，1有效期内 2 过期，3逾期3天内，4 逾期3天以外，  -1不加任何条件。涉及到"我有货"时，同时过滤是否有效，默认为1
     * @param Province         省份名称
     * @param City             城市名称
     * @param IsIOffer         是否同时查询我的报价数据  1是 0否
     * @param handler
     */
    public static void GetQuotedPrice(Context context, int CgType, String ZLName,
                                      String PMName, String CZName, int createMemberId, int offererMemId, int pageIndex, int pageSize,
                                      int caiGouId, int sTatus, String Province, String City,
                                      int IsIOffer, RequestListener handler) {
        // Same query as GetCaigouListWithMe up to Status, but without CgDetailId and with
        // Province, City and IsIOffer appended. For example, Province "a", City "b", IsIOffer 1
        // end the URL with "&Province=a&City=b&IsIOffer=1". Province and City go in unencoded,
        // like the other strings.
        RequestService.getInstance(context).get(
                Action.QUOTEDPRICE,
                handler,
                Contant.GET_INQURY_DATA + "?CgType=" + CgType + "&ZLName="
                        + ZLName + "&PMName=" + PMName + "&CZName=" + CZName
                        + "&CreateMemId=" + createMemberId + "&OffererMemId="
                        + offererMemId + "&PageIndex=" + pageIndex
                        + "&PageSize=" + pageSize + "&CaigouId=" + caiGouId + "&Status=" + sTatus + "&Province=" + Province + "&City=" + City
                        + "&IsIOffer=" + IsIOffer);

    }


    /**
     * 立即报价
     *
     * @param context
     * @param CgId           采购ID
     * @param CgDetailId     采购单详情ID
     * @param MemberId       供货商ID
     * @param ProductArea    产地
     * @param Price          报价金额
     * @param DeliveryArea   交货地
     * @param XAxis          经度
     * @param YAxis          纬度
     * @param Distance       配送距离
     * @param handler
     */
    public static void QuotedNow(Context context, int cgId, int cgDetailId, int memberId, int epId,
                                 String productArea, String price, String deliveryArea,
                                 Double XAxis, Double YAxis, int Distance, RequestListener handler) {
        // XAxis and YAxis are boxed Double, so "" + null produces the text "null" instead of
        // throwing. A value such as 116.4 produces "116.4". The ints cgId, cgDetailId, memberId
        // and epId always yield digit strings.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        // Each field is logged at info level right after it is put, with its key as the log tag.
        // The log lines come out in put order, while the map itself keeps no order.
        Log.i("CgId", "" + cgId);
        params.put("CgDetailId", "" + cgDetailId);
        Log.i("CgDetailId", "" + cgDetailId);
        params.put("MemberId", "" + memberId);
        Log.i("MemberId", "" + memberId);
        params.put("EpId", "" + epId);
        Log.i("EpId", "" + epId);

        // ProductArea, Price and DeliveryArea are put without "" +. A null argument is therefore
        // stored as a null map value rather than the text "null", unlike the coordinates below.
        params.put("ProductArea", productArea);
        Log.i("ProductArea", "" + productArea);
        params.put("Price", price);
        Log.i("Price", "" + price);
        params.put("DeliveryArea", deliveryArea);
        Log.i("DeliveryArea", "" + deliveryArea);
        params.put("XAxis", "" + XAxis);
        Log.i("XAxis", "" + XAxis);
        params.put("YAxis", "" + YAxis);
        Log.i("YAxis", "" + YAxis);
        params.put("Distance", "" + Distance);
        Log.i("Distance", "" + Distance);
        RequestService.getInstance(context).post(Action.NOWQUOTE, params,
                handler);
    }


    /**
     * 查看供应商列表
     *
     * @param context
     * @param PageIndex    第几页 从1开始
     * @param PageSize     每页显示条数
     * @param cGId         采购ID
     * @param cgDetailId   采购详情ID
     * @param BaoJiaId     报价Id
     * @param OrderByDistance
     * @param OrderByPrice
     * @param handler
     */
    public static void getQuotedList(Context context, int pageIndex, int pageSize,
                                     int cGId, int cgDetailId, int baoJiaId, int OrderByDistance,
                                     int OrderByPrice, int MemberId, int Sort, RequestListener handler) {
        // The whole query is built once, so the logged string and the requested URL are identical.
        // For example, page 1, size 20, CgId 5, CgDetailId 9, BaoJiaId 0 and zeros elsewhere give
        // ?PageIndex=1&PageSize=20&CgId=5&CgDetailId=9&BaoJiaId=0&OrderByDistance=0&OrderByPrice=0&MemberId=0&Sort=0.
        String Url = Contant.GET_QUOTED_LIST + "?PageIndex=" + pageIndex
                + "&PageSize=" + pageSize + "&CgId=" + cGId + "&CgDetailId="
                + cgDetailId + "&BaoJiaId=" + baoJiaId +
                "&OrderByDistance=" + OrderByDistance +
                "&OrderByPrice=" + OrderByPrice +
                "&MemberId=" + MemberId +
                "&Sort=" + Sort;
        // Logs the finished URL before handing it to get. The tag and the error level have no
        // effect on the request.
        Log.e("dong1", Url);
        RequestService.getInstance(context).get(Action.QUOTECLIST, handler,
                Url);
    }

    /**
     * 报价撤销
     *
     * @param context
     * @param CgId             采购ID
     * @param CgDetailId       采购详情ID
     * @param CheXiaoMemId     撤销会员ID
     * @param CheXiaoDate      撤销时间
     * @param CheXiaoCause     撤销原因
     * @param CheXiaoRemark    撤销理由
     * @param handler
     */
    public static void RevocationData(Context context, int cgId, int cgDetailId,
                                      int cheXiaoMemId, String cheXiaoDate, String cheXiaoCause,
                                      String cheXiaoRemark, RequestListener handler) {
        // CgDetailId and CheXiaoDate go through "" +, so a null date is sent as "null". Cause and
        // remark are put as given and stay null if null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);

        params.put("CgDetailId", "" + cgDetailId);
        Log.i("CgDetailId", "" + cgDetailId);
        params.put("CheXiaoMemId", "" + cheXiaoMemId);
        Log.i("CheXiaoMemId", "" + cheXiaoMemId);
        params.put("CheXiaoDate", "" + cheXiaoDate);
        Log.i("CheXiaoDate", "" + cheXiaoDate);
        params.put("CheXiaoCause", cheXiaoCause);
        Log.i("PCheXiaoCause", "" + cheXiaoCause);
        params.put("CheXiaoRemark", cheXiaoRemark);
        Log.i("CheXiaoRemark", "" + cheXiaoRemark);
        // Posts under REVOCATION. Two related wrappers differ: RevocationDataBaojia sends these
        // fields without the date, plus CgBaoJiaId, under REVOCATIONBAOJIA. Revocationbaojia sends
        // only CgId and MemberId under REVOCATIONBAOJIA4.
        RequestService.getInstance(context).post(Action.REVOCATION, params,
                handler);
    }

    /**
     * 采购撤销
     *
     * @param context
     * @param CgId      采购ID
     * @param handler
     */
    public static void RevocationCaiGou(Context context, int cgId, RequestListener handler) {
        // The only field is CgId. DeleteDataCaiGou builds the identical map and differs only in
        // its Action.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);

        RequestService.getInstance(context).post(Action.REVOCATIONCAIGOU, params,
                handler);
    }

    /**
     * 采购删除
     *
     * @param context
     * @param CgId      采购ID
     * @param handler
     */
    public static void DeleteDataCaiGou(Context context, int cgId, RequestListener handler) {
        // Same single-field map as RevocationCaiGou. Only the Action separates delete from revoke,
        // so passing the wrong constant here would send the other operation with a valid-looking
        // body.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);

        RequestService.getInstance(context).post(Action.DELETECAIGOU, params,
                handler);
    }

    /**
     * 消息删除
     *
     * @param context
     * @param Id        消息ID
     * @param handler
     */
    public static void DeletePushMsg(Context context, int Id, RequestListener handler) {
        // The message id goes under the bare key Id. UpdatePushMsgReadStatus uses the same key
        // under a different Action.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Id", "" + Id);
        Log.i("Id", "" + Id);

        RequestService.getInstance(context).post(Action.DeletePushMsg, params,
                handler);
    }


    /**
     * 报价撤销
     *
     * @param context
     * @param cgId
     * @param MemberId
     * @param handler
     */
    public static void Revocationbaojia(Context context, int cgId, int MemberId,
                                        RequestListener handler) {
        // Sends the purchase id and the member id only. Which quote is revoked depends on that
        // pair, since no quote id is passed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);
        params.put("MemberId", "" + MemberId);
        Log.i("MemberId", "" + MemberId);
        RequestService.getInstance(context).post(Action.REVOCATIONBAOJIA4, params,
                handler);
    }

    /**
     * 报价删除
     *
     * @param context
     * @param cgId
     * @param MemberId
     * @param handler
     */
    public static void DeleteDatbaojia(Context context, int cgId, int MemberId, RequestListener handler) {
        // Builds the same CgId and MemberId map as Revocationbaojia but posts it under
        // DELETEBAOJIA.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);
        params.put("MemberId", "" + MemberId);
        RequestService.getInstance(context).post(Action.DELETEBAOJIA, params,
                handler);
    }


    /**
     * 报价撤销
     *
     * @param context
     * @param cgId             采购ID
     * @param CgBaoJiaId       报价Id
     * @param CgDetailId       采购详情ID
     * @param CheXiaoMemId     撤销会员ID
     * @param CheXiaoCause     撤销原因
     * @param CheXiaoRemark    撤销理由
     * @param handler
     */
    public static void RevocationDataBaojia(Context context, int cgId, int CgBaoJiaId
            , int cgDetailId, int cheXiaoMemId, String cheXiaoCause,
                                            String cheXiaoRemark, RequestListener handler) {
        // Unlike RevocationData, no revocation date is sent. Otherwise it adds CgBaoJiaId, so a
        // specific quote is named alongside the purchase and detail ids.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);
        params.put("CgBaoJiaId", "" + CgBaoJiaId);
        Log.i("CgBaoJiaId", "" + CgBaoJiaId);
        params.put("CgDetailId", "" + cgDetailId);
        Log.i("CgDetailId", "" + cgDetailId);
        params.put("CheXiaoMemId", "" + cheXiaoMemId);
        Log.i("CheXiaoMemId", "" + cheXiaoMemId);
        params.put("CheXiaoCause", cheXiaoCause);
        Log.i("PCheXiaoCause", "" + cheXiaoCause);
        params.put("CheXiaoRemark", cheXiaoRemark);
        Log.i("CheXiaoRemark", "" + cheXiaoRemark);
        RequestService.getInstance(context).post(Action.REVOCATIONBAOJIA, params,
                handler);
    }

    /**
     * 报价删除
     *
     * @param context
     * @param cgId             采购ID
     * @param CgBaoJiaId       报价Id
     * @param cgDetailId       采购详情ID
     * @param DeleteMemId      会员ID
     * @param DeleteCause      删除原因
     * @param DeleteRemark     删除理由
     * @param handler
     */
    public static void DeleteDataBaojia(Context context, int cgId, int CgBaoJiaId, int cgDetailId,
                                        int DeleteMemId, String DeleteCause,
                                        String DeleteRemark, RequestListener handler) {
        // Carries CgBaoJiaId plus delete member, cause and remark, but no DeleteDate. DeleteData,
        // by contrast, sends a date but no quote id. The two share none of their Actions.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);
        params.put("CgBaoJiaId", "" + CgBaoJiaId);
        Log.i("CgBaoJiaId", "" + CgBaoJiaId);
        params.put("CgDetailId", "" + cgDetailId);
        Log.i("CgDetailId", "" + cgDetailId);
        params.put("DeleteMemId", "" + DeleteMemId);
        Log.i("DeleteMemId", "" + DeleteMemId);
        params.put("DeleteCause", DeleteCause);
        Log.i("DeleteCause", "" + DeleteCause);
        params.put("DeleteRemark", DeleteRemark);
        Log.i("DeleteRemark", "" + DeleteRemark);
        RequestService.getInstance(context).post(Action.DELETEDATABaojia, params,
                handler);
    }


    /**
     * 采购删除
     *
     * @param context
     * @param cgId            采购ID
     * @param cgDetailId      采购详情Id
     * @param DeleteMemId     删除会员ID
     * @param DeleteDate      删除时间
     * @param DeleteCause     删除原因
     * @param DeleteRemark    删除理由
     * @param handler
     */
    public static void DeleteData(Context context, int cgId, int cgDetailId,
                                  int DeleteMemId, String DeleteDate, String DeleteCause,
                                  String DeleteRemark, RequestListener handler) {
        // DeleteDate, like CgId and the member id, goes through "" +, so null becomes the text
        // "null". Cause and remark are put as given.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);
        params.put("CgDetailId", "" + cgDetailId);
        Log.i("CgDetailId", "" + cgDetailId);
        params.put("DeleteMemId", "" + DeleteMemId);
        Log.i("DeleteMemId", "" + DeleteMemId);
        params.put("DeleteDate", "" + DeleteDate);
        Log.i("DeleteDate", "" + DeleteDate);
        params.put("DeleteCause", DeleteCause);
        Log.i("DeleteCause", "" + DeleteCause);
        params.put("DeleteRemark", DeleteRemark);
        Log.i("DeleteRemark", "" + DeleteRemark);

        RequestService.getInstance(context).post(Action.DELETEDATA, params,
                handler);
    }

    /**
     * 根据ID查看未读取数量
     *
     * @param context
     * @param OrderId     订单ID
     * @param handler
     */
    public static void GetNoticeCount(Context context, String OrderId, RequestListener handler) {
        // OrderId is a String here and is appended raw. GetOrderStatus takes it as an int. The
        // same order id must therefore be held in both forms by callers that use both.
        RequestService.getInstance(context).get(
                Action.GETNOTICECOUNT, handler,
                Contant.NOTICECOUNT + "?OrderId=" + OrderId);
    }

    /**
     * 更新订单状态
     *
     * @param context
     * @param OrderId     订单ID
     * @param MemberId
     * @param Status
     * @param Dtails
     * @param handler
     */
    public static void PostUpdateOrderStatus(Context context, int OrderId, int MemberId,
                                             String Status, String Dtails, RequestListener handler) {
        // Status and Dtails are put as given, so null stays a null map value. The detail text
        // travels under the key spelled Dtails.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OrderId", "" + OrderId);
        params.put("MemberId", "" + MemberId);
        params.put("Status", Status);
        params.put("Dtails", Dtails);
        RequestService.getInstance(context).post(Action.UPDATEORDERSTATUS, params,
                handler);

    }

    /**
     * 获取订单
     *
     * @param context
     * @param OrderId     订单ID
     * @param handler
     */
    public static void GetNoticeSuccess(Context context, String OrderId, RequestListener handler) {
        // Same URL shape as GetNoticeCount, ?OrderId= followed by the raw String, but with the
        // NOTICECOUNT_SUSSESS base and the GETNOTICECOUNTSUCESS Action.
        RequestService.getInstance(context).get(
                Action.GETNOTICECOUNTSUCESS, handler,
                Contant.NOTICECOUNT_SUSSESS + "?OrderId=" + OrderId);
    }

    /**
     * 发送通知获取用户信息
     *
     * @param context
     * @param OrderId      订单ID
     * @param handler
     */
    public static void PostNoticeGetInfo(Context context, String OrderId,
                                         RequestListener handler) {
        // The body holds only OrderId, passed through "" + even though it is already a String, so
        // a null id is sent as "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OrderId", "" + OrderId);
        RequestService.getInstance(context).post(Action.GETORDERINFO, params,
                handler);

    }

    /**
     * 获取订单状态
     *
     * @param context
     * @param OrderId      订单ID
     * @param handler
     */
    public static void GetOrderStatus(Context context, int OrderId, RequestListener handler) {
        // An int id is appended directly. For example, 57 gives ORDER_STATUS followed by
        // ?OrderId=57.
        RequestService.getInstance(context).get(
                Action.ORDERSTATUS, handler,
                Contant.ORDER_STATUS + "?OrderId=" + OrderId);
    }

    /**
     * 提交意见反馈
     *
     * @param context
     * @param MemberId
     * @param Details
     * @param handler
     */
    public static void PostFeedBack(Context context, int MemberId, String Details,
                                    RequestListener handler) {
        // Details goes through "" +, so an empty feedback is sent as an empty string and a null
        // one as the text "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Details", "" + Details);
        RequestService.getInstance(context).post(Action.FEEDBACK, params,
                handler);

    }

    /**
     * 登陆
     *
     * @param context
     * @param Mobile
     * @param VerificationCode
     * @param PhoneType
     * @param handler
     */
    public static void PostLogin(Context context, String Mobile,
                                 String VerificationCode, String PhoneType, RequestListener handler) {
        // Only Mobile is forced through "" +. A null verification code or phone type is stored as
        // a null map value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "" + Mobile);
        params.put("VerificationCode", VerificationCode);
        params.put("PhoneType", PhoneType);
        RequestService.getInstance(context).post(Action.LOGIN, params, handler);
    }

    /**
     * 登陆
     *
     * @param context
     * @param Mobile
     * @param password 明文密码
     * @param handler
     */
    public static void PasswordLogin(Context context, String Mobile, String password, RequestListener handler) {
        // The password is sent under "PassWord". FogetPassword and PostRegistered use the same key
        // for the new password.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "" + Mobile);
        params.put("PassWord", password);
        RequestService.getInstance(context).post(Action.PASSWORDLOGIN, params, handler);
    }

    /**
     * 忘记密码
     *
     * @param context
     * @param Mobile
     * @param VerificationCode
     * @param user_password    新密码
     * @param handler
     */
    public static void FogetPassword(Context context, String Mobile, String VerificationCode, String user_password, RequestListener handler) {
        // Mobile is the only value forced through "" +. A null verification code or new password
        // stays a null map value rather than becoming the text "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "" + Mobile);
        params.put("VerificationCode", VerificationCode);
        params.put("PassWord", user_password);

        RequestService.getInstance(context).post(Action.FORGOT, params, handler);
    }

    /**
     * 注册
     *
     * @param context
     * @param Mobile
     * @param VerificationCode
     * @param PhoneType
     * @param uesr_password
     * @param regi_name
     * @param handler
     */
    public static void PostRegistered(Context context, String Mobile,
                                      String VerificationCode, String PhoneType, String uesr_password, String regi_name,
                                      RequestListener handler) {
        // The display name is sent under NickName, not under a key named after the parameter. The
        // password goes under PassWord, as in the login call.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Mobile", "" + Mobile);
        params.put("VerificationCode", VerificationCode);
        params.put("PhoneType", PhoneType);
        params.put("PassWord", uesr_password);
        params.put("NickName", regi_name);
        RequestService.getInstance(context).post(Action.REGISTER, params, handler);
    }

    /***
     * 设置推送ID
     *
     * @param context
     * @param MemberId
     * @param ClientId
     * @param handler
     */
    public static void PostAddId(Context context, String MemberId, String ClientId,
                                 RequestListener handler) {
        // Both ids already arrive as Strings but still pass through "" +, so null becomes "null".
        // DisposeId posts exactly the same two keys, only under DISPOSE.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("ClientId", "" + ClientId);
        RequestService.getInstance(context).post(Action.ADDID, params, handler);
    }

    /**
     * 退出账号
     */
    public static void DisposeId(Context context, String MemberId, String ClientId,
                                 RequestListener handler) {
        // Same body as PostAddId. The two calls are told apart only by their Action, DISPOSE here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("ClientId", "" + ClientId);
        RequestService.getInstance(context).post(Action.DISPOSE, params, handler);

    }

    /**
     * 获取验证码
     *
     * @param context
     * @param Mobile
     * @param PhoneType
     * @param handler
     */
    public static void PostCode(Context context, String Mobile, String PhoneType,
                                RequestListener handler) {
        // Keys here are lower case (mobile, phonetype), unlike the capitalised Mobile and
        // PhoneType of PostLogin. The keys feed the signature computed on the next line.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", Mobile);
        params.put("phonetype", "" + PhoneType);
        // MD5.getStringByMd5 receives the map while it holds only mobile and phonetype. Any key
        // added before this line would change its input; keys added after it would not. api_sign
        // is put into the map it was computed from.
        params.put("api_sign", MD5.getStringByMd5(params));
        // The logged map already contains api_sign, so the log shows exactly the three fields that
        // are posted.
        Log.d("PhoneType", params.toString());
        RequestService.getInstance(context).post(Action.POSTCODE, params, handler);
    }

    /**
     * 验证手机号码
     *
     * @param context
     * @param Mobile
     * @param handler
     */
    public static void CheckMobile(Context context, String Mobile,
                                   RequestListener handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Posts the raw mobile string under Mobile, with no "" +, so null stays null.
        params.put("Mobile", Mobile);
        RequestService.getInstance(context).post(Action.CHECKMOBILE, params, handler);
    }

    /***
     * 发布现货
     *
     * @param MemberId
     * @param SteelPlant
     * @param ZLId
     * @param PMId
     * @param CZId
     * @param GGId
     * @param Ton
     * @param Price
     * @param Stock
     * @param LeaveMsg
     * @param YAxis
     * @param XAxis
     * @param DeliveryTime
     * @param OrderType
     */
    public static void PostSubInformSaler(Context context, int MemberId,
                                          String SteelPlant, int ZLId, int PMId, int CZId, String GGId,
                                          String Ton, String Price, String Stock, String LeaveMsg, double YAxis,
                                          double XAxis, String DeliveryTime, String OrderType,
                                          RequestListener handler) {
        // YAxis is put before XAxis; HashMap ignores that order. Doubles print through Java string
        // conversion, so 39.9 becomes "39.9" but 0.0001 becomes "1.0E-4". Ids go out as ZLId, PMId
        // and CZId. PostSubInformBuyer sends names instead.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("SteelPlant", "" + SteelPlant);
        params.put("ZLId", "" + ZLId);
        params.put("PMId", "" + PMId);
        params.put("CZId", "" + CZId);
        params.put("GGId", "" + GGId);
        params.put("Ton", "" + Ton);
        params.put("Price", "" + Price);
        params.put("Stock", "" + Stock);
        params.put("LeaveMsg", "" + LeaveMsg);
        params.put("YAxis", "" + YAxis);
        params.put("XAxis", "" + XAxis);
        // DeliveryTime and OrderType are put as given; nulls stay null values. All earlier fields
        // pass through "" +.
        params.put("DeliveryTime", DeliveryTime);
        params.put("OrderType", OrderType);
        RequestService.getInstance(context).post(Action.SUBINFORMSALER,
                params, handler);
    }

    /***
     * 获取仓库地址
     *
     * @param context
     * @param handler
     */
    public static void GetStockArea(Context context, RequestListener handler) {
        // No query string. The bare STOCKAREA path is requested, matching the STOCKAREA entry in
        // API_URLS.
        RequestService.getInstance(context).get(Action.STOCKAREA, handler,
                Contant.STOCKAREA);
    }

    /***
     * 从供应商获取品名材质
     *
     * @param context
     * @param MemberId
     * @param EpId
     * @param ZLName
     * @param PMName
     * @param CZName
     * @param GGId
     * @param Ton
     * @param DeliveryArea
     * @param ProductArea
     * @param Ip
     * @param Unit
     * @param CgType
     * @param CgTypeDetail
     * @param StartDate
     * @param EndDate
     * @param handler
     */
    public static void PostSubInformBuyer(Context context, int MemberId, int EpId, String ZLName,
                                          String PMName, String CZName, String GGId, String Ton,
                                          String DeliveryArea, String ProductArea, String Ip, String Unit,
                                          int CgType, int CgTypeDetail, String StartDate, String EndDate, RequestListener handler) {

        // Sends ZLName, PMName and CZName, the text names, where PostSubInformSaler sends numeric
        // ids. CgType and CgTypeDetail go out as digit strings. The other fields are described by
        // their keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("EpId", "" + EpId);
        params.put("ZLName", "" + ZLName);
        params.put("PMName", "" + PMName);
        params.put("CZName", "" + CZName);
        params.put("GGId", "" + GGId);
        params.put("Ton", "" + Ton);
        params.put("DeliveryArea", "" + DeliveryArea);
        params.put("ProductArea", "" + ProductArea);
        // Ip, Unit, StartDate and EndDate are put without "" +, so a null here stays a null map
        // value.
        params.put("Ip", Ip);
        params.put("Unit", Unit);
        params.put("CgType", "" + CgType);
        params.put("CgTypeDetail", "" + CgTypeDetail);
        params.put("StartDate", StartDate);
        params.put("EndDate", EndDate);
        RequestService.getInstance(context).post(Action.SUBINFORMBUYER,
                params, handler);
    }

    /***
     * @param context
     * @param PageIndex
     * @param PageSize
     * @param MemberId
     * @param XAxis
     * @param YAxis
     * @param Status    求购采购状态(0 所有，1有效期内 2 过期)
     * @param OrderType 0表示现货 1表示期货
     * @param handler
     */
    public static void GetFillData(Context context, int PageIndex, int PageSize,
                                   int MemberId, double XAxis, double YAxis, int Status, int OrderType,
                                   RequestListener handler) {
        // The coordinates follow MemberId in X then Y order and print through Java string
        // conversion. For example, XAxis 116.4 and YAxis 39.9 give "&XAxis=116.4&YAxis=39.9".
        RequestService.getInstance(context).get(
                Action.GETDATA,
                handler,
                Contant.GET_DATA + "?PageIndex=" + PageIndex + "&PageSize="
                        + PageSize + "&MemberId=" + MemberId + "&XAxis=" + XAxis
                        + "&YAxis=" + YAxis + "&Status=" + Status + "&OrderType="
                        + OrderType);
    }

    /***
     * 抢单
     *
     * @param context
     * @param OrderId
     * @param MemberId
     * @param XAxis
     * @param YAxis
     * @param handler
     */
    public static void PostRobOrder(Context context, int OrderId, int MemberId,
                                    double XAxis, double YAxis, RequestListener handler) {
        // Ids and both coordinates all pass through "" +, so the body always holds four non-null
        // strings.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OrderId", "" + OrderId);
        params.put("MemberId", "" + MemberId);
        params.put("XAxis", "" + XAxis);
        params.put("YAxis", "" + YAxis);
        RequestService.getInstance(context).post(Action.ROBORDER, params,
                handler);
    }

    /**
     * ITP采购单查询接口
     * ID       钢坯单ID
     * UserID   采购商id
     */
    public static void GetITPCaigouById(Context context, int ID, int UserID, RequestListener handler) {
        // ID and UserID are upper-case keys. For example, ID 4 and UserID 8 give GetITPCaigouById
        // followed by ?ID=4&UserID=8.
        RequestService.getInstance(context).get(Action.GetITPCaigouById, handler, Contant.GetITPCaigouById + "?ID=" + ID + "&UserID=" + UserID);
    }

    /***
     * 修改用户信息
     *
     * @param context
     * @param MemberId
     * @param Name
     * @param Sex
     * @param Site
     * @param handler
     */
    public static void PostUpdataUserInfo(Context context, int MemberId,
                                          String Name, String Sex, String Site, String PassWord,
                                          String Mobile, RequestListener handler) {
        // Three wrappers post to UPDATEUSERINFO with shrinking field sets. This one adds PassWord
        // and Mobile, PostUpdataUser drops PassWord, and PostUpdataUserInfoNew drops both. Since
        // every value passes through "" +, a null PassWord here would be sent as the text "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Name", "" + Name);
        params.put("Sex", "" + Sex);
        params.put("Site", "" + Site);
        params.put("PassWord", "" + PassWord);
        params.put("Mobile", "" + Mobile);
        RequestService.getInstance(context).post(Action.UPDATEUSERINFO, params,
                handler);
    }

    /***
     * 修改用户信息
     *
     * @param context
     * @param MemberId
     * @param Name
     * @param Sex
     * @param Site
     * @param handler
     */
    public static void PostUpdataUser(Context context, int MemberId,
                                      String Name, String Sex, String Site, String Mobile,
                                      RequestListener handler) {
        // Same as PostUpdataUserInfo minus PassWord, under the same Action. A caller updating
        // profile fields with this wrapper sends no password key at all.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Name", "" + Name);
        params.put("Sex", "" + Sex);
        params.put("Site", "" + Site);
        params.put("Mobile", "" + Mobile);
        RequestService.getInstance(context).post(Action.UPDATEUSERINFO, params,
                handler);
    }


    /***
     * 修改用户信息
     *
     * @param context
     * @param MemberId
     * @param Name
     * @param Sex
     * @param Site
     * @param handler
     */
    public static void PostUpdataUserInfoNew(Context context, int MemberId,
                                             String Name, String Sex, String Site,
                                             RequestListener handler) {
        // The smallest of the three UPDATEUSERINFO bodies: MemberId, Name, Sex and Site only, with
        // no mobile or password key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Name", "" + Name);
        params.put("Sex", "" + Sex);
        params.put("Site", "" + Site);
        RequestService.getInstance(context).post(Action.UPDATEUSERINFO, params,
                handler);
    }

    /**
     * 获取城市
     */
    public static void GetUserCity(Context context, RequestListener handler) {
        // Requests the bare USER_CITY_URL with no parameters.
        RequestService.getInstance(context).get(Action.USERCITY, handler,
                Contant.USER_CITY_URL);
    }

    /**
     * 获取订单信息
     */
    public static void GetUserCount(Context context, int type, RequestListener handler) {
        // The int is sent under the name IsBuySell, with the 0/1 roles documented on
        // PostUserChange. For example, 1 gives GET_USER_COUNT followed by ?IsBuySell=1.
        RequestService.getInstance(context).get(Action.USERCOUNT, handler,
                Contant.GET_USER_COUNT + "?IsBuySell=" + type);
    }

    /**
     * 获取用户评价信息
     */
    public static void GetTotalAccusaScore(Context context, int MemberId, RequestListener handler) {
        // The member id is the only query parameter, appended as digits.
        RequestService.getInstance(context).get(Action.GetTotalAccusaScore, handler,
                Contant.GetTotalAccusaScore + "?MemberId=" + MemberId);
    }

    /***
     * 获取成交订单信息
     *
     * @param context
     * @param PageIndex
     * @param PageSize
     * @param queryBeforeMemberId
     * @param MemberId
     * @param queryAfterMemberId
     * @param handler
     */
    public static void GetClosedOrderSaler(Context context, int PageIndex,
                                           int PageSize, String queryBeforeMemberId, int MemberId,
                                           String queryAfterMemberId, RequestListener handler) {
        // queryBeforeMemberId and queryAfterMemberId are raw query fragments placed before and
        // after MemberId, so they must carry their own "&" and "=". Example: queryBeforeMemberId
        // "&OrderId=0&BuyMemberId=0&SellMemberId=", MemberId 8 and queryAfterMemberId
        // "&Status=1&OrderType=1" give the same query GetMyOrderInfo builds for member 8. A null
        // fragment becomes the text "null" in the URL.
        RequestService.getInstance(context).get(
                Action.CLOSEDORDER,
                handler,
                Contant.CLOSED_ORDER + "?PageIndex=" + PageIndex + "&PageSize="
                        + PageSize + queryBeforeMemberId + MemberId + queryAfterMemberId);
    }

    /***
     * 进入我的订单
     *
     * @param context
     * @param PageIndex
     * @param PageSize
     * @param MemberId
     * @param handler
     */
    public static void GetMyOrderInfo(Context context, int PageIndex,
                                      int PageSize, int MemberId, RequestListener handler) {
        // Filters are fixed: OrderId 0, BuyMemberId 0, Status 1, OrderType 1, with the member
        // under SellMemberId. For example, page 1, size 10, member 8 give
        // CLOSED_ORDER?PageIndex=1&PageSize=10&OrderId=0&BuyMemberId=0&SellMemberId=8&Status=1&OrderType=1.
        RequestService.getInstance(context).get(
                Action.CLOSEDORDER,
                handler,
                Contant.CLOSED_ORDER + "?PageIndex=" + PageIndex + "&PageSize="
                        + PageSize + "&OrderId=0" + "&BuyMemberId=0"
                        + "&SellMemberId=" + MemberId + "&Status=1" + "&OrderType=1");
    }

    /***
     * 发布采购
     *
     * @param context
     * @param MemberId        会员ID
     * @param EpId            企业ID
     * @param Description     描述
     * @param AttachType      附件类型
     * @param AttchPath       完成路径  ,路径结尾处"~/PicFiles/采购库路径/"
     * @param Ip              Ip
     * @param Remark          其他备注
     * @param VersionCode     客户端版本号 例如:1000代表1.0.0版本,1200代表1.2.0版本
     * @param isSuspendCg     是否暂停采购 0否 1是
     * @param handler
     */
    public static void PostUploadInfo(Context context, int MemberId, int EpId,
                                      String Description, int AttachType,
                                      String AttchPath, String Ip, String Remark,
                                      int VersionCode, int isSuspendCg,
                                      RequestListener handler) {
        // Description, AttchPath, Ip and Remark are put as given; ints pass through "" +. The
        // suspend flag keeps the lower-case key isSuspendCg, matching PostCaiGouEdit and
        // EditorCgDetailItem.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("EpId", "" + EpId);
        params.put("Description", Description);
        params.put("AttachType", "" + AttachType);
        params.put("AttchPath", AttchPath);
        params.put("Ip", Ip);
        params.put("Remark", Remark);
        params.put("VersionCode", "" + VersionCode);
        params.put("isSuspendCg", "" + isSuspendCg);

        RequestService.getInstance(context).post(
                Action.UPLOAD_CAIGOUINFO,
                params, handler);
    }

    /**
     * 获取map附近采购详情
     *
     * @param context
     * @param MyCurCity      我的当前城市 例如: 北京
     * @param PageIndex      第几页 从1开始
     * @param PageSize       每页显示条数
     * @param Province       位置所在省份  例如:北京市
     * @param City           位置所在城市   例如:市辖区
     * @param handler
     */
    public static void GetMapNear(Context context, String MyCurCity,
                                  int PageIndex, int PageSize, String Province, String City,
                                  RequestListener handler) {
        // MyCurCity leads the query, and Province and City close it, all unencoded. For example,
        // Province "p" and City "c" end the URL with "&Province=p&City=c".
        RequestService.getInstance(context).get(
                Action.GETMAPNEAR,
                handler,
                Contant.GET_MAP_NEAR + "?MyCurCity=" + MyCurCity
                        + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize
                        + "&Province=" + Province + "&City=" + City);

    }

    public static void PostCityList(Context context, RequestListener handler) {
        // The map is created empty and nothing is added, so the POST carries no fields, only the
        // Action.
        HashMap<String, String> params = new HashMap<String, String>();
        RequestService.getInstance(context).post(Action.Post_City_List, params,
                handler);
    }

    /**
     * 语音报价
     */
    public static void PostVoiceQuote(Context context, int cgId, int cgDetailId, int memberId, int epId,
                                      String AttachPath, int BaoJiaType, RequestListener handler) {
        // Starts with the same four id keys as QuotedNow, then adds AttachPath and BaoJiaType in
        // place of the price, area and coordinate fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        Log.i("CgId", "" + cgId);
        params.put("CgDetailId", "" + cgDetailId);
        Log.i("CgDetailId", "" + cgDetailId);
        params.put("MemberId", "" + memberId);
        Log.i("MemberId", "" + memberId);
        params.put("EpId", "" + epId);
        Log.i("EpId", "" + epId);
        params.put("AttachPath", AttachPath);
        Log.i("AttachPath", "" + AttachPath);
        params.put("BaoJiaType", "" + BaoJiaType);
        Log.i("BaoJiaType", "" + BaoJiaType);
        RequestService.getInstance(context).post(Action.QUOTEVOICE, params, handler);

    }

    /**
     * 获取求购报价列表
     *
     * @param context
     * @param CgType           采购类型  1 招货/钢坯招货 3 建材求购 4长期批量采购  -1不表示条件
     * @param ZLName           钢坯类型  一级
     * @param PMName           钢坯类型  二级
     * @param CZName           钢坯类型  三级
     * @param offererMemId     报价商的id , 必须 转发进来的有值，其他是我的id
     *
     * @param pageIndex        第几页 从1开始
     * @param pageSize         每页显示条数
     * @param Province         省份名称
     * @param City             城市名称
     * @param Sort             是否以价格排序  0是按时间 1是按价格
     * @param Con              条件
     * @param handler
     */
    public static void GetQuotedPrice_v4_2(Context context, String CgType, String ZLName,
                                           String PMName, String CZName, int offererMemId, int pageIndex, int pageSize,
                                           String Province, String City, int Sort, int Con, RequestListener handler, String addDate) {

        // Keys differ from GetQuotedPrice: Zl, Pm and Cz instead of ZLName, PMName and CZName, and
        // lower-case city. AddDate comes last and takes addDate, which is declared after handler
        // in the signature. CgType is a String here, not an int.
        String url = Contant.GET_INQURY_DATA_V4_2 + "?CgType=" + CgType + "&Zl="
                + ZLName + "&Pm=" + PMName + "&Cz=" + CZName
                + "&OffererMemId=" + offererMemId + "&PageIndex=" + pageIndex
                + "&PageSize=" + pageSize + "&Province=" + Province + "&city="
                + City + "&Sort=" + Sort + "&Con=" + Con + "&AddDate=" + addDate;
        // Logs the exact URL about to be requested. The tag and message have no effect on the
        // request.
        Log.e("=========", "isTimeOver:" + url);
        RequestService.getInstance(context).get(
                Action.QUOTEDPRICE_v4_2,
                handler,
                url);


    }

    /**
     * 获取求购报价列表,求购详情接口
     *
     * @param context
     * @param CgId    采购ID
     * @param handler
     */
    public static void GetQuotedDetail_v4_2(Context context, String CgId, RequestListener handler) {
        // The member id is not a parameter. It comes from SPUtils under the key MemberId, with 0
        // as the fallback argument, and is appended after CgId.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        String url = Contant.GET_INQURY_DETAIL_V4_2 + "?CgId=" + CgId + "&MemberId=" + memberId;
        Log.d("myoff", url);

        RequestService.getInstance(context).get(
                Action.QUOTEDETAIL_v4_2,
                handler,
                url);

    }

    /**
     * 获取求购报价列表
     *
     * @param context
     * @param MemberId       报价商ID
     * @param Status         我的报价状态  0 待成交，1已成交 2  待撤销 3 已撤销 4 待删除 -1不加任何条件
     * @param pageIndex      第几页 从1开始
     * @param pageSize       每页显示条数
     * @param handler
     */
    public static void GetBaoJia(Context context, int MemberId, int Status, int PageIndex, int PageSize,
                                 RequestListener handler) {
        // The status code goes in as given, so -1 is sent literally as "-1". For example, member
        // 8, status 0, page 1, size 20 give ?MemberId=8&Status=0&PageIndex=1&PageSize=20.
        String url = Contant.GET_BAOJIA_V4_2 + "?MemberId=" + MemberId
                + "&Status=" + Status + "&PageIndex=" + PageIndex +
                "&PageSize=" + PageSize;
        Log.d("myoff", url);
        RequestService.getInstance(context).get(
                Action.GET_BAOJI,
                handler,
                url);

    }

    /**
     * ITP接口
     */

    public static void GetITPCaigouList(Context context, int MemberId, RequestListener handler) {

        // Only MemberId is sent, as the single query parameter of GetITPCaigouList.
        RequestService.getInstance(context).get(
                Action.GetITPCaigouList,
                handler,
                Contant.GetITPCaigouList + "?MemberId=" + MemberId);

    }

    /**
     * 获取我的报价详情
     *
     * @param context
     * @param CgId        采购Id
     * @param MemberId    我的MemberId
     * @param pageIndex   第几页 从1开始
     * @param pageSize    每页显示条数
     * @param handler
     */
    public static void GetBaoJiaDetailWithMe(Context context, int CgId, int MemberId,
                                             int pageIndex, int pageSize, RequestListener handler) {

        // CgId, MemberId, PageIndex and PageSize, in that order. The same string is logged and
        // then requested.
        String url = Contant.GET_BAOJIADETAIL_V4_2 + "?CgId=" + CgId
                + "&MemberId=" + MemberId + "&PageIndex=" + pageIndex +
                "&PageSize=" + pageSize;
        Log.d("url", url);
        RequestService.getInstance(context).get(
                Action.GetBAOJIADetail,
                handler,
                url);

    }

    /**
     * 获取我的报价商列表
     *
     * @param context
     * @param CaigouDetailId    采购详情ID
     * @param MemberId          我的MemberId
     * @param handler
     */
    public static void GetBaojiaListByBaojiaDetailId(Context context, int CaigouDetailId, int MemberId,
                                                     RequestListener handler) {
        // Two parameters only: the detail id under CaigouDetailId and the caller's member id. No
        // paging is sent.
        RequestService.getInstance(context).get(
                Action.GETBAOJIALISTBYBAOJIA,
                handler,
                Contant.GETBAOJIALISTBYBAO + "?CaigouDetailId="
                        + CaigouDetailId + "&MemberId=" + MemberId);

    }

    /**
     * 获取我的采购
     *
     * @param context
     * @param MemberId      我的MemberId
     * @param Status        0 所有，1有效期内 2 过期，3逾期3天内，4 逾期3天以外
     * @param PageIndex     第几页 从1开始
     * @param PageSize      每页显示条数
     * @param handler
     */
    public static void GetZhaoHuo(Context context, int MemberId, int Status, int PageIndex, int PageSize,
                                  RequestListener handler) {
        // Same query shape as GetBaoJia (MemberId, Status, PageIndex, PageSize) but on
        // GET_CAIGOU_V4_2 with the GET_CAIGOU Action.
        String url = Contant.GET_CAIGOU_V4_2 + "?MemberId=" + MemberId
                + "&Status=" + Status + "&PageIndex=" + PageIndex +
                "&PageSize=" + PageSize;
        Log.d("url", url);
        RequestService.getInstance(context).get(
                Action.GET_CAIGOU,
                handler,
                url);

    }

    /**
     *  获取求购通知列表
     *
     * @param context
     * @param MemberId       我的MemberId
     * @param CgId           采购ID , -1表示找所有人
     * @param PageIndex      第几页 从1开始
     * @param PageSize       每页显示条数
     * @param handler
     */

    public static void GetTongZhi(Context context, int MemberId, int CgId, int PageIndex, int PageSize, RequestListener handler) {
        // The URL base and the Action are both GetCgChannelInfoList. A CgId of -1 is sent
        // literally as "-1".
        String url = Contant.GetCgChannelInfoList + "?MemberId=" + MemberId
                + "&CgId=" + CgId + "&PageIndex=" + PageIndex +
                "&PageSize=" + PageSize;
        Log.d("GetTongZhi", url);
        RequestService.getInstance(context).get(
                Action.GetCgChannelInfoList,
                handler,
                url);

    }

    /**
     *  获取求购通知列表
     *
     * @param context
     * @param page       第几页 从1开始
     * @param pageSize       每页显示条数
     * @param handler
     */

    public static void getNotification(Context context, int page, int pageSize, RequestListener handler) {
        // The member id is read from SPUtils under MemberId, with 0 as the fallback argument, not
        // passed in.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        // The Contant base is part of the format string, so a % sign in it would be read as a
        // format specifier. MsgTypeId is fixed at 22. Locale.CHINA fixes how %d prints regardless
        // of the device locale. For example, page 2, size 20, member 8 give
        // ?page=2&MsgTypeId=22&pageSize=20&memberId=8.
        String url = String.format(Locale.CHINA, Contant.GET_NOTIFIACTION+"?page=%d&MsgTypeId=22&pageSize=%d&memberId=%d"
                , page, pageSize, memberId);
        Log.d("getNotification", url);

        RequestService.getInstance(context).get(
                Action.GET_NOTIFIACTION,
                handler,
                url);

    }


    /**
     * 获取消息
     *
     * @param context
     * @param MemberId
     * @param CgId
     * @param PageIndex
     * @param PageSize
     * @param handler
     */

    public static void GetMessage(Context context, int MemberId, int CgId, int PageIndex, int PageSize, RequestListener handler) {
        // Same four query keys as GetTongZhi but on GetPushMsgRecordList. The URL is built inline
        // and not logged.
        RequestService.getInstance(context).get(
                Action.GetPushMsgRecordList,
                handler,
                Contant.GetPushMsgRecordList + "?MemberId=" + MemberId
                        + "&CgId=" + CgId + "&PageIndex=" + PageIndex +
                        "&PageSize=" + PageSize);

    }


    /**
     * 获取求购详情列表
     *
     * @param context
     * @param CgId       采购ID
     * @param PageIndex  当前页
     * @param PageSize   每页条数
     * @param handler
     */

    public static void GetCaigouDetailWithMe(Context context, int CgId, int PageIndex, int PageSize,
                                             RequestListener handler) {
        // Paged by CgId only. For example, CgId 5, page 1, size 10 give
        // GET_CAIGOUDETAIL_V4_2?CgId=5&PageIndex=1&PageSize=10.
        String url = Contant.GET_CAIGOUDETAIL_V4_2 + "?CgId=" + CgId
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize;
        Log.d("GetCaigouDetailWithMe", url);

        RequestService.getInstance(context).get(
                Action.GetCaigouDetail,
                handler,
                url);

    }

    /**
     * 获取报价商列表
     *
     * @param context
     * @param CaigouDetailId     采购详情ID
     * @param Sort               0为按时间 1为按价格
     * @param PageIndex          第几页 从1开始
     * @param PageSize           每页显示条数
     * @param handler
     */
    public static void GetBaojiaListByCaigouDetailId(Context context, int CaigouDetailId,
                                                     int Sort, int PageIndex, int PageSize, RequestListener handler) {
        // The stored member id is appended last as MemberId, so the caller supplies the detail id,
        // sort and paging but not who is asking.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        String url = Contant.GETBAOJIALISTBYCAI + "?CaigouDetailId="
                + CaigouDetailId + "&Sort=" + Sort + "&PageIndex=" + PageIndex +
                "&PageSize=" + PageSize + "&MemberId=" + memberId;

        Log.d("url", url);

        RequestService.getInstance(context).get(
                Action.GETBAOJIALISTBYCAIGOU,
                handler,
                url);

    }

    /**
     * 立即报价
     *
     * @param context
     * @param cgId              采购Id
     * @param CgDetailIds       采购详情ID
     * @param Prices            报价金额
     * @param ProductAreas      产地
     * @param memberId          我的MemberId
     * @param epId              我的企业ID
     * @param DeliveryArea      交货地
     * @param Remark            其他描述
     * @param XAxis             经度
     * @param YAxis             纬度
     * @param Distance          配送距离
     * @param VersionCode       客户端版本号 例如:1000代表1.0.0版本,1200代表1.2.0版本
     * @param isMultipleQuote   是否多个报价 0否 1是
     * @param handler
     */
    public static void PostNow_Quote_v4_2(Context context, int cgId, String CgDetailIds, String Prices, String ProductAreas,
                                          int memberId, int epId, String DeliveryArea, String Remark,
                                          double XAxis, double YAxis, int Distance, int VersionCode, int isMultipleQuote
            , RequestListener handler) {
        // CgDetailIds, Prices and ProductAreas are single strings, so several quotes travel as one
        // value each. The flag parameter isMultipleQuote goes out under IsMultipleQuote.
        // DeliveryArea is put as given; every other field passes through "" +.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + cgId);
        params.put("CgDetailIds", "" + CgDetailIds);
        params.put("Prices", "" + Prices);
        params.put("ProductAreas", "" + ProductAreas);
        params.put("MemberId", "" + memberId);
        params.put("EpId", "" + epId);
        params.put("DeliveryArea", DeliveryArea);
        params.put("Remark", "" + Remark);
        params.put("XAxis", "" + XAxis);
        params.put("YAxis", "" + YAxis);
        params.put("Distance", "" + Distance);
        params.put("VersionCode", "" + VersionCode);
        params.put("IsMultipleQuote", "" + isMultipleQuote);
        // Logs the whole parameter map, not only VersionCode, before the post.
        Log.i("VersionCode", "" + params.toString());
        RequestService.getInstance(context).post(Action.NowQuoted_v4_2, params,
                handler);
    }

    /**
     * ITP采购报价接口
     *
     * @param context
     * @param CgDetailIds       钢坯单ID
     * @param Prices            钢坯价格
     * @param ProductAreas      产地
     * @param DeliveryArea      交货地
     * @param Remark            备注
     * @param handler
     */
    public static void AddITPBaoJia(Context context, String CgDetailIds, String Prices,
                                    String ProductAreas, String DeliveryArea, String Remark,
                                    RequestListener handler) {
        // Sends no member or enterprise id, only the five strings. DeliveryArea is put as given
        // and the others through "" +.
        HashMap<String, String> params = new HashMap<String, String>();


        params.put("CgDetailIds", "" + CgDetailIds);
        Log.i("CgDetailIds", "" + CgDetailIds);

        params.put("Prices", "" + Prices);
        Log.i("Prices", "" + Prices);
        params.put("ProductAreas", "" + ProductAreas);
        Log.i("ProductAreas", "" + ProductAreas);
        params.put("DeliveryArea", DeliveryArea);
        Log.i("DeliveryArea", "" + DeliveryArea);

        params.put("Remark", "" + Remark);
        Log.i("Remark", "" + Remark);
        // Posts under AddITPBaoJia, the ITP counterpart to the NowQuoted_v4_2 post in
        // PostNow_Quote_v4_2. Unlike that one, this body carries no coordinates or version.
        RequestService.getInstance(context).post(Action.AddITPBaoJia, params, handler);
    }

    /**
     * 获取map附近采购详情
     *
     * @param context
     * @param MyCurCity      我的当前城市 例如: 北京
     * @param PageIndex      第几页 从1开始
     * @param PageSize       每页显示条数
     * @param handler
     */
    public static void GetMapNear_v4_2(Context context, String MyCurCity,
                                       int PageIndex, int PageSize, RequestListener handler) {
        // Paged by city only. Java picks this overload when the string and two ints are supplied,
        // and the two-argument overload below otherwise.
        RequestService.getInstance(context).get(
                Action.GETMAPNEAR_v4_2,
                handler,
                Contant.GET_MAP_NEAR_v4_2 + "?MyCurCity=" + MyCurCity
                        + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);

    }
    /**
     * 获取map附近采购详情
     *
     * @param context
     * @param handler
     */
    public static void GetMapNear_v4_2(Context context,
                                        RequestListener handler) {
        // No paging or city. The path is requested as is, with no query string.
        RequestService.getInstance(context).get(
                Action.GET_MAP_NEARBY,
                handler,
                Contant.GET_CAI_GOU_BJ_FOR_MAP);

    }

    /**
     * 获取map报价详情
     *
     * @param context
     * @param pageIndex      第几页 从1开始
     * @param pageSize       每页显示条数
     * @param handler
     */
    public static void GetQmapPrice_v4_2(Context context, int CreateMemberId,
                                         int OffererMemId, String Area, String Province, String City, int pageIndex, int pageSize,
                                         RequestListener handler) {

        // Sends both member ids with Area, Province and City unencoded. An empty Area, for
        // example, yields "&Area=&" in the URL.
        RequestService.getInstance(context).get(
                Action.MAPPRICE_v4_2,
                handler,
                Contant.GET_MAP_PRICE_v4_2 + "?CreateMemberId=" + CreateMemberId
                        + "&OffererMemId=" + OffererMemId + "&Area=" + Area +
                        "&Province=" + Province + "&City=" + City +
                        "&PageIndex=" + pageIndex +
                        "&PageSize=" + pageSize
        );

    }

    /**
     * 获得订单详情
     *
     * @param context
     * @param cgid
     * @param handler
     */
    public static void GetDetailFind(Context context, int cgid, RequestListener handler) {

        // The int parameter cgid is sent under the key CgId as the sole query parameter.
        RequestService.getInstance(context).get(
                Action.GET_DETAILFIND,
                handler,
                Contant.GET_DETAILFIND + "?CgId=" + cgid);
    }

    /**
     * 查看服务信息
     *
     * @param context
     * @param CgId      采购ID
     * @param handler
     */
    public static void GetXiangXi(Context context, int CgId, int pageIndex, int pageSize,
                                  RequestListener handler) {
        // Shares GETXIANGXI with GetXiangXiWithStatus. This variant sends no status, so the
        // server's own default applies.
        RequestService.getInstance(context).get(
                Action.GETXIANGXI,
                handler,
                Contant.GETXIANGXI + "?CgId=" + CgId
                        + "&PageIndex=" + pageIndex + "&PageSize=" + pageSize);
    }

    /**
     * 查看服务信息
     *
     * @param context
     * @param CgId      采购ID
     * @param handler
     */
    public static void GetXiangXiWithStatus(Context context, int CgId, int pageIndex, int pageSize, int status,
                                            RequestListener handler) {
        // Adds a lower-case status key after the paging fields. For example, status 2 appends
        // "&status=2". The full URL is logged, then requested.
        String url = Contant.GETXIANGXI + "?CgId=" + CgId
                + "&PageIndex=" + pageIndex + "&PageSize=" + pageSize + "&status=" + status;
        Log.d("url----", "" + url);

        RequestService.getInstance(context).get(
                Action.GETXIANGXI,
                handler,
                url);
    }

    /**
     * 获取地址
     *
     * @param context
     * @param handler
     */
    public static void GetHotCity(Context context, RequestListener handler) {
        // Requests the bare GET_HOTCITY path. GetProvince below follows the same no-argument
        // pattern.
        RequestService.getInstance(context).get(
                Action.GETHOTCITY,
                handler,
                Contant.GET_HOTCITY);

    }

    /**
     * 获取地址
     *
     * @param context
     * @param handler
     */
    public static void GetProvince(Context context, RequestListener handler) {
        // Fetches GET_PROVINCE with no query. getCities then takes a province id as pid to list
        // cities.
        RequestService.getInstance(context).get(
                Action.GETPROVINCE,
                handler,
                Contant.GET_PROVINCE);

    }

    /**
     * 二维码
     *
     * @param context
     * @param handler
     */
    public static void GetQRCode(Context context, RequestListener handler) {
        // A plain GET of the GetQRCode path. Any member-specific data would have to come from the
        // session, since no id is sent.
        RequestService.getInstance(context).get(
                Action.GetQRCode,
                handler,
                Contant.GetQRCode);

    }

    /**
     * 设置联系方式展示模式
     * DisplayModelValue
     * 联系方式展示模式   私密模式：0；公开模式：1
     * MemberId
     *
     * @param context
     * @param handler
     */
    public static void SetMobileNumDisplayMode(Context context, int DisplayModelValue,
                                               int MemberId, RequestListener handler) {
        // The value is sent as given. Nothing here checks that it is one of the two documented
        // modes.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("DisplayModelValue", "" + DisplayModelValue);
        params.put("MemberId", "" + MemberId);
        RequestService.getInstance(context).post(Action.SetMobileNumDisplayMode, params, handler);
    }

    /**
     * 是否设置过登录密码 MemberId  如果Status=1新密码可以设置，如果other==1,则设置新密码的同时需要验证旧密码，。如果other==0，则可以直接设置新密码无需验证旧密码
     *
     * @param context
     * @param handler
     */
    public static void CheckUserIsHaveSetPassword(Context context, int MemberId, RequestListener handler) {
        // Posts only the member id. The Status and other fields described above come back in the
        // reply through handler.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        RequestService.getInstance(context).post(Action.CheckUserIsHaveSetPassword, params, handler);
    }

    /**
     * Status 返回值如果是零，表示设置过密码；
     * 设置登录密码
     * Status=1新密码可以设置，如果other==1,则设置新密码的同时需要验证旧密码。如果other==0，则可以直接设置新密码无需验证旧密码
     * MemberId
     * Mobile          //该字段用来验证别人是否有用我的手机号注册帐号，如果有用别人的手机号重新注册过，会导致比人的密码也跟着我的一起改变
     * Password
     *
     * @param context
     * @param handler
     */
    public static void SetLoginPassword(Context context, int MemberId, String Mobile, String Password,
                                        RequestListener handler) {
        // This key is Password with a lower-case w, unlike PassWord in PasswordLogin. All three
        // values pass through "" +, so null becomes "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Mobile", "" + Mobile);
        params.put("Password", "" + Password);
        RequestService.getInstance(context).post(Action.SetLoginPassword, params, handler);
    }

    /**
     * ShowUserInfo
     * 用户信息表
     *
     * @param MemberId 会员ID
     */
    public static void ShowUserInfo(Context context, String MemberId, RequestListener handler) {
        // MemberId arrives as a String here, while most wrappers take an int. "" + still turns
        // null into "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        RequestService.getInstance(context).post(Action.ShowUserInfo, params, handler);
    }


    /**
     * 修改登录密码
     * MemberId
     * Mobile
     * String OldPassword;
     * String NewPassword;
     *
     * @param context
     * @param handler
     */
    public static void ChangePasswordByOldPassword(Context context, int MemberId, String Mobile,
                                                   String OldPassword, String NewPassword, RequestListener handler) {
        // Both passwords pass through "" +. An empty old password is therefore sent as an empty
        // string, not dropped.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Mobile", "" + Mobile);
        params.put("OldPassword", "" + OldPassword);
        params.put("NewPassword", "" + NewPassword);
        RequestService.getInstance(context).post(Action.ChangePasswordByOldPassword, params, handler);
    }

    /**
     * 通过验证码修改登录密码
     * MemberId
     * Mobile
     * VerificationCode
     * NewPassword
     *
     * @param context
     * @param handler
     */
    public static void ChangePasswordByVerificationCode(Context context, int MemberId, String Mobile,
                                                        String VerificationCode, String NewPassword, RequestListener handler) {
        // Takes a verification code in place of the old password. Mobile accompanies MemberId in
        // both password-change wrappers.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Mobile", "" + Mobile);
        params.put("VerificationCode", "" + VerificationCode);
        params.put("NewPassword", "" + NewPassword);
        // Only the member id is logged. The code and new password stay out of the log.
        Log.d("ChangePasswordByCode", "MemberId=" + MemberId);
        RequestService.getInstance(context).post(Action.ChangePasswordByVerificationCode, params, handler);
    }

    /**
     * 当前手机号码绑定状态
     * MemberId
     * NewMobile
     *
     * @param context
     * @param handler
     */
    public static void CheckCurMobileNumBindingStatus(Context context, int MemberId,
                                                      String NewMobile, RequestListener handler) {
        // The new number is sent under NewMobile. ChangeBindingMobileNum later uses NewMobileNum
        // for the same kind of value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("NewMobile", "" + NewMobile);
        RequestService.getInstance(context).post(Action.CheckCurMobileNumBindingStatus, params, handler);
    }

    /**
     * 更换绑定手机号
     * MemberId
     * Password
     * OldMobileNum
     * NewMobileNum
     * VerificationCode
     *
     * @param context
     * @param handler
     */
    public static void ChangeBindingMobileNum(Context context, int MemberId, String Password,
                                              String OldMobileNum, String NewMobileNum, String VerificationCode, RequestListener handler) {
        // Five string fields, each through "" +. The old and new numbers travel together so both
        // are in one request.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("Password", "" + Password);
        params.put("OldMobileNum", "" + OldMobileNum);
        params.put("NewMobileNum", "" + NewMobileNum);
        params.put("VerificationCode", "" + VerificationCode);
        RequestService.getInstance(context).post(Action.ChangeBindingMobileNum, params, handler);
    }

    /**
     * 采购编辑
     *
     * @param context
     * @param MemberId      会员ID
     * @param EpId          企业ID
     * @param CgId          采购ID
     * @param Remark        其他备注
     * @param VersionCode   客户端版本号 例如:1000代表1.0.0版本,1200代表1.2.0版本
     * @param isSuspendCg   是否暂停采购 0否 1是
     * @param handler
     */
    public static void PostCaiGouEdit(Context context, int MemberId, int EpId, int CgId, String Remark,
                                      int VersionCode, int isSuspendCg, RequestListener handler) {
        // Despite the method name, posts under EditorCgText. Only the remark and flags are changed
        // here; detail lines go through EditorCgDetailItem.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("EpId", "" + EpId);
        params.put("CgId", "" + CgId);
        params.put("Remark", "" + Remark);
        params.put("VersionCode", "" + VersionCode);
        params.put("isSuspendCg", "" + isSuspendCg);
        RequestService.getInstance(context).post(
                Action.EditorCgText,
                params, handler);
    }

    /**
     * 快速发布
     *
     * @param context
     * @param MemberId       会员ID
     * @param Remark         发布内容
     * @param handler
     */
    public static void PostQuickRelease_text(Context context, int MemberId, String Remark,
                                             RequestListener handler) {
        // The text parameter Remark is sent under the key content, so the server field name
        // differs from the argument name.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("content", "" + Remark);
        RequestService.getInstance(context).post(
                Action.QuickRelease,
                params, handler);
    }


    /**
     * 删除采购商详情单
     *
     * @param context
     * @param CgDetailId
     * @param handler
     */
    public static void DeleteXiangXi(Context context, int CgDetailId,
                                     RequestListener handler) {
        // Removes a detail line by CgDetailId alone, under the DeleteCgDetailItem Action.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgDetailId", "" + CgDetailId);
        Log.i("CgDetailId", "" + CgDetailId);
        RequestService.getInstance(context).post(Action.DeleteCgDetailItem, params, handler);
    }

    /**
     * 更新已读未读状态
     *
     * @param CgId
     * @param handler
     */
    public static void UpdateReadStatus(Context context, int CgId, int CgDetailId, RequestListener handler) {
        // Sends both the purchase id and the detail id. For example, CgId 5 and CgDetailId 9 give
        // {CgId=5, CgDetailId=9}.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CgId", "" + CgId);
        params.put("CgDetailId", "" + CgDetailId);
        Log.i("CgDetailId", "" + CgDetailId);
        RequestService.getInstance(context).post(Action.UpdateCgBaoJiaReadStatus, params, handler);
    }

    /**
     * 更新消息已读状态
     *
     * @param Id
     * @param handler
     */
    public static void UpdatePushMsgReadStatus(Context context, int Id, RequestListener handler) {
        // Same single Id key as DeletePushMsg. Only the Action decides whether the message is
        // marked read or deleted.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Id", "" + Id);
        RequestService.getInstance(context).post(Action.UpdatePushMsgReadStatus, params, handler);
    }

    /**
     * 采购编辑
     *
     * @param context
     * @param MemberId         会员ID
     * @param CgId             采购主表ID
     * @param CgDetailId       采购详情单ID
     * @param ZLName           一级
     * @param PMName           二级
     * @param CZName           三级
     * @param ProductArea      产地
     * @param GG               规格
     * @param Ton              数量
     * @param MinPrice         最低价格
     * @param Unit             单位
     * @param Ip               IP地址
     * @param VersionCode      客户端版本号 例如:1000代表1.0.0版本,1200代表1.2.0版本
     * @param isSuspendCg      是否暂停采购 0否 1是
     */
    public static void EditorCgDetailItem(Context context, int MemberId, int EpId,
                                          int CgId, int CgDetailId, String ZLName, String PMName,
                                          String CZName, String ProductArea, String GG, String Ton,
                                          String MinPrice, String Unit, String Ip, int VersionCode, int isSuspendCg,
                                          RequestListener handler) {
        // Every field passes through "" +, so no null map values reach post. A null MinPrice or
        // Unit is sent as the text "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("EpId", "" + EpId);
        params.put("CgId", "" + CgId);
        params.put("CgDetailId", "" + CgDetailId);
        params.put("ZLName", "" + ZLName);
        params.put("PMName", "" + PMName);
        params.put("CZName", "" + CZName);
        params.put("ProductArea", "" + ProductArea);
        params.put("GG", "" + GG);
        params.put("Ton", "" + Ton);
        params.put("Unit", "" + Unit);
        params.put("Ip", "" + Ip);
        params.put("MinPrice", "" + MinPrice);
        params.put("VersionCode", "" + VersionCode);
        params.put("isSuspendCg", "" + isSuspendCg);

        // Logs the complete map just before the post.
        Log.d(" params", params.toString());
        RequestService.getInstance(context).post(
                Action.EditorCgDetailItem,
                params, handler);
    }

    /**
     * 编辑采购商详情单
     * CgType           采购类型  1 招货/钢坯招货 3 建材求购 4长期批量采购
     * CgTypeDetail     采购类型细分  1商品钢材 2废钢铁 3回炉钢 4直接出口坯
     * DeliveryArea     交货地
     * StartDate        开始时间
     * EndDate          结束时间
     *
     * @param MemberId   会员ID
     * @param EpId       企业ID
     * @param CgId       采购ID
     * @param CgType     采购类型  1 招货/钢坯招货 3 建材求购 4长期批量采购
     * @param handler
     */
    public static void PostSaveCgMain(Context context, int MemberId, int EpId, int CgId, int CgType,
                                      int CgTypeDetail, String DeliveryArea,
                                      String StartDate, String EndDate,
                                      RequestListener handler) {
        // The ten-argument overload. DeliveryArea passes through "" +, while StartDate and EndDate
        // are put as given and may be null values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("EpId", "" + EpId);
        params.put("CgId", "" + CgId);
        params.put("CgType", "" + CgType);
        params.put("CgTypeDetail", "" + CgTypeDetail);
        params.put("DeliveryArea", "" + DeliveryArea);
        params.put("StartDate", StartDate);
        params.put("EndDate", EndDate);

        RequestService.getInstance(context).post(Action.SaveCgMain, params, handler);
    }

    /**
     * 发布采购
     *
     * @param MemberId    会员ID
     * @param EpId        企业ID
     * @param CgId        采购ID
     * @param CgType      采购类型  1 招货/钢坯招货 3 建材求购 4长期批量采购
     * @param CgTypeDetail 采购类型细分  1商品钢材 2废钢铁 3回炉钢 4直接出口坯
     * @param isVisible    是否开放单子给业务员 1：是0：否
     * @param PriceGradient 客户意向价格 (保留位,无值为null)
     * @param remark       客户的备注(保留位,无值为null)
     * @param DeliveryArea 交货地
     * @param StartDate   开始时间
     * @param EndDate     结束时间
     * @param handler
     */
    public static void PostSaveCgMain(Context context, int MemberId, int EpId,
                                      int CgId, int CgType,
                                      int CgTypeDetail,
                                      int isVisible,
                                      String PriceGradient,
                                      String DeliveryArea,
                                      String remark,
                                      String StartDate, String EndDate,
                                      RequestListener handler
    ) {
        // The thirteen-argument overload adds IsVisible, PriceGradient and remark; remark and
        // PriceGradient stay null when null. PriceGradient, DeliveryArea, remark, StartDate and
        // EndDate are five adjacent Strings, so swapped arguments still compile and go out under
        // the wrong keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("EpId", "" + EpId);
        params.put("CgId", "" + CgId);
        params.put("CgType", "" + CgType);
        params.put("CgTypeDetail", "" + CgTypeDetail);
        params.put("DeliveryArea", "" + DeliveryArea);
        params.put("StartDate", StartDate);
        params.put("EndDate", EndDate);
        params.put("remark", remark);
        params.put("IsVisible", "" + isVisible);
        params.put("PriceGradient", PriceGradient);

        RequestService.getInstance(context).post(Action.SaveCgMain, params, handler);
    }


    /**
     * 保存采购商97通知渠道
     *
     * @param MemberId      会员ID
     * @param EpId          企业ID
     * @param CgId          采购详情单id
     * @param ChannelTypeId 通知渠道类型id(1:第一联系人  5:当前登录用户)
     * @param ContactInfo   联系人电话（支持多个联系方式，一个用逗号分隔）
     * @param CgPersonName  联系人姓名
     * @param handler
     */
    public static void SaveCgChannelTypeInfo(Context context, int MemberId, int EpId,
                                             int CgId, int channelId, int ChannelTypeId, String ContactInfo,
                                             String CgPersonName,
                                             RequestListener handler) {
        // channelId, which has no Javadoc entry, goes out under ChannelId. ContactInfo and
        // CgPersonName are put as given, so null stays a null value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("EpId", "" + EpId);
        params.put("CgId", "" + CgId);
        params.put("ChannelTypeId", "" + ChannelTypeId);
        params.put("ChannelId", "" + channelId);
        params.put("ContactInfo", ContactInfo);
        params.put("CgPersonName", CgPersonName);
        RequestService.getInstance(context).post(Action.SaveCgChannelTypeInfo, params, handler);
    }

    /**
     * MemberId   会员ID
     * PageIndex  第几页
     * PageSize   每页显示条数
     */
    public static void GetContactsList(Context context, int MemberId, int PageIndex, int PageSize, RequestListener handler) {
        // MemberId plus paging in the query. For example, 8, 1, 20 give
        // ?MemberId=8&PageIndex=1&PageSize=20.
        RequestService.getInstance(context).get(Action.GetContactsList, handler,
                Contant.GetContactsList + "?MemberId=" + MemberId + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
    }

    /**
     * CgId      采购商详情单id
     * MemberId  会员ID
     * 根据采购商详情单id MemberId 返回商家通知渠道列表
     */
    public static void GetNoticeContactsList(Context context, int MemberId, int CgId, RequestListener handler) {
        // The method name says notice contacts, but the Action and base are
        // GetCgNotifiedContactsList. The query carries MemberId then CgId.
        RequestService.getInstance(context).get(Action.GetCgNotifiedContactsList,
                handler, Contant.GetCgNotifiedContactsList + "?MemberId=" + MemberId + "&CgId=" + CgId);
    }

    /**
     * 根据会员ID MemberId 获取企业信息
     */
    public static void GetEnterpriseInfoByMemberId(Context context, int MemberId, RequestListener handler) {
        // Single MemberId parameter on GetEnterpriseInfoByMemberId. get_enterprise_info reaches a
        // different path, ENTERPRISE_INFO, with a lower-case memberId key.
        RequestService.getInstance(context).get(Action.GetEnterpriseInfoByMemberId,
                handler, Contant.GetEnterpriseInfoByMemberId + "?MemberId=" + MemberId);
    }

    /**
     * 消息提醒总数
     * MemberId[所有消息,没有登陆返回零])
     */
    public static void GetPushMsgUnreadNumber(Context context, int MemberId, RequestListener handler) {
        // Single MemberId parameter. The documented zero-when-logged-out result comes from the
        // server.
        RequestService.getInstance(context).get(Action.GetPushMsgUnreadNumber,
                handler, Contant.GetPushMsgUnreadNumber + "?MemberId=" + MemberId);
    }


    /***
     *  增加通知渠道联系人
     *
     * MemberId 我的MemberId
     * ContactName 联系人姓名
     * MobileNum 联系人手机号码
     * @param context
     * @param handler
     */
    public static void PostAddContacts(Context context, int MemberId, String ContactName,
                                       String MobileNum, RequestListener handler) {
        // Three fields, each through "" +, then each logged separately after the map is complete.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("ContactName", "" + ContactName);
        params.put("MobileNum", "" + MobileNum);

        Log.i("MemberId", "" + MemberId);
        Log.i("ContactName", "" + ContactName);
        Log.i("MobileNum", "" + MobileNum);

        RequestService.getInstance(context).post(Action.AddContacts, params,
                handler);
    }


    /**
     * 通知渠道联系人查询
     *
     * @param MemberId       会员ID
     * @param ContactsId     联系人id
     */
    public static void GetContactsById(Context context, int MemberId,
                                       int ContactsId, RequestListener handler) {
        // MemberId and ContactsId in the query. EditContacts posts the same id under the singular
        // key ContactId.
        RequestService.getInstance(context).get(Action.GetContactsById, handler,
                Contant.GetContactsById + "?MemberId=" + MemberId + "&ContactsId=" + ContactsId);
    }


    /**
     *编辑通知渠道联系人
     *
     * @param MemberId
     * @param ContactId
     * @param ContactName
     * @param CompanyName
     * @param MobileNum
     * @param Address
     * @param MainType
     * @param handler
     */
    public static void EditContacts(Context context, int MemberId,
                                    int ContactId,
                                    String ContactName, String CompanyName,
                                    String MobileNum, String Address, String MainType,
                                    RequestListener handler) {
        // Every field passes through "" +, so an omitted optional field such as Address is sent as
        // "null" if null and as empty if empty.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("ContactId", "" + ContactId);
        params.put("ContactName", "" + ContactName);
        params.put("CompanyName", "" + CompanyName);
        params.put("MobileNum", "" + MobileNum);
        params.put("Address", "" + Address);
        params.put("MainType", "" + MainType);
        RequestService.getInstance(context).post(Action.EditContacts, params, handler);
    }

    /**
     *  增加供货商通知渠道
     * MemberId   我的MemberId
     * CgId       采购详情单ID
     * ContactName  联系人姓名
     * MobileNum    联系人手机号码
     *
     * @param context
     * @param handler
     */
    public static void NoticeAddContacts(Context context, int MemberId, int CgId,
                                         String ContactName, String MobileNum, RequestListener handler) {
        // Posts under AddCgNotificationContact. The body is PostAddContacts' body plus CgId, tying
        // the new contact to one purchase.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("CgId", "" + CgId);
        params.put("ContactName", "" + ContactName);
        params.put("MobileNum", "" + MobileNum);
        Log.i("NoticeAddContacts", "" + params.toString());
        RequestService.getInstance(context).post(Action.AddCgNotificationContact, params,
                handler);
    }

    /**
     *  批量删除通知渠道联系人
     * MemberId    会员ID
     * ContactIds  通知渠道联系人id 多个用英文逗号分割
     *
     * @param context
     * @param handler
     */
    public static void PostDeleteContacts(Context context, int MemberId,
                                          String ContactIds, RequestListener handler) {
        // ContactIds is a single comma-separated string, so several contacts are deleted in one
        // request. For example, "3,7" removes contacts 3 and 7.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + MemberId);
        params.put("ContactIds", "" + ContactIds);
        Log.i("MemberId", "" + MemberId);
        Log.i("ContactIds", "" + ContactIds);
        RequestService.getInstance(context).post(Action.DeleteContacts, params,
                handler);
    }


    /**
     * 采购商与供货商列表
     * memberId 采购商ID
     * userId   供货商id
     *
     * @param context
     * @param handler
     */
    public static void GetCaigouList(Context context, int memberId,
                                     String toUserId, RequestListener handler) {
        // Keys are lower-case memberId and userId. The second value arrives as the String toUserId
        // and is sent under userId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", "" + memberId);
        params.put("userId", "" + toUserId);
        Log.i("memberId", "" + memberId);
        Log.i("userId", "" + toUserId);
        RequestService.getInstance(context).post(Action.GetCaigouList, params,
                handler);
    }

    /**
     * 识别二维码跳到H5进行绑定
     * memberId 供货商ID
     * userId   采购商id
     * cgId     采购明细表id
     *
     * @param context
     * @param handler
     */
    public static void AddCaigouUser(Context context, int memberId, int toUserId, String cgid,
                                     RequestListener handler) {
        // cgid arrives as a String and goes out under cgId. The log line joins all three values
        // into one message under the memberId tag.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", "" + memberId);
        params.put("userId", "" + toUserId);
        params.put("cgId", "" + cgid);
        Log.i("memberId", memberId + " userId " + toUserId + " cgId" + cgid);
        RequestService.getInstance(context).post(Action.AddCaigouUser, params,
                handler);
    }

    /**
     * 获取集采列表
     * page 页数
     * TypeName 市场类型
     * productCity 采购城市
     * @param context
     * @param handler
     */
    public static void GetPurchaseList(Context context, int page,
                                       String TypeName, String productCity, RequestListener handler) {
        // TypeName and productCity go into the URL as given.
        RequestService.getInstance(context).get(Action.CENTRALIZE_PURCHASE_LIST, handler,
                Contant.CENTRALIZE_PURCHASE_LIST + "?page=" + page + "&TypeName=" + TypeName + "&ProductCity=" + productCity);
        // The log rebuilds the URL rather than reusing a variable, so a change to the request
        // string must be repeated here for the log to match.
        Log.d("GetPurchaseList", Contant.CENTRALIZE_PURCHASE_LIST + "?page=" + page + "&TypeName=" + TypeName + "&ProductCity=" + productCity);
    }

    /**
     * 获取集采列表详情
     *
     * @param context
     * @param handler
     */
    public static void GetPurchaseDetail(Context context, int jicaiId,
                                         RequestListener handler) {
        // The only query parameter is jicaiId, the id also used by postPurchaseOrderInfo.
        RequestService.getInstance(context).get(Action.CENTRALIZE_PURCHASE_DETAIL, handler,
                Contant.CENTRALIZE_PURCHASE_DETAIL + "?jicaiId=" + jicaiId);

    }

    /**
     * 获取集采合同
     * orderId         采购单ID
     * memberId
     *
     * @param context
     * @param handler
     */
    public static void GetPurchaseContract(Context context, int orderId,
                                           int memberId, RequestListener handler) {
        // Uses lower-case orderId and memberId keys. The log below rebuilds the same string.
        RequestService.getInstance(context).get(Action.CENTRALIZE_PURCHASE_CONTRACT, handler,
                Contant.CENTRALIZE_PURCHASE_CONTRACT + "?orderId=" + orderId + "&memberId=" + memberId);
        Log.i("GetPurchaseContract:", Contant.CENTRALIZE_PURCHASE_CONTRACT + "?orderId=" +
                orderId + "&memberId=" + memberId);
    }

    /**
     * 获取集采购的信息post
     * MemberId
     * jicaiId
     * payStle      付款方式  1全款 2保证金
     * buyTons      购买吨数
     * invoiceInfo  发票信息(保留)
     *
     * @param context
     * @param handler
     */
    public static void postPurchaseOrderInfo(Context context, int jicaiId,
                                             int memberId, int payStle,
                                             String buyTons, RequestListener handler) {
        // invoiceInfo is always sent as an empty string, whatever the caller has. buyTons is a
        // String, so its format is whatever the caller typed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", "" + memberId);
        params.put("jicaiId", "" + jicaiId);
        params.put("payStle", "" + payStle);
        params.put("buyTons", "" + buyTons);
        params.put("invoiceInfo", "");
        Log.i("postPurchaseOrderInfo:", params.toString());
        RequestService.getInstance(context).post(Action.POST_PURCHASE_ORDER_INFO, params,
                handler);
    }

    /**
     * 提交合同信息
     *
     * @param context
     * @param orderId      订单ID
     * @param memberId     会员ID
     * @param legalPerson  法定代表人  买方
     * @param linker       联系人      买方
     * @param address      公司地址    买方
     * @param bankName     开户行      买方
     * @param virtualAcc   帐号        买方
     * @param tax          纳税人识别号 买方
     * @param cyear        year
     * @param cmonth       month
     * @param cday         day
     * @param sellerEpId   卖方企业ID
     * @param BuyerEpId    买方企业ID
     * @param handler
     */
    public static void submitContract(Context context, int orderId, int memberId,
                                      String legalPerson, String linker, String address,
                                      String bankName, String virtualAcc, String tax,
                                      String cyear, String cmonth, String cday,int sellerEpId,int BuyerEpId, RequestListener handler) {

        // The contract date travels as three separate strings, cyear, cmonth and cday, rather than
        // one value. The two enterprise ids use differently cased keys, sellerEpId and BuyerEpId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", "" + memberId);
        params.put("orderId", "" + orderId);
        params.put("legalPerson", "" + legalPerson);
        params.put("linker", "" + linker);
        params.put("address", "" + address);
        params.put("bankName", "" + bankName);
        params.put("virtualAcc", "" + virtualAcc);
        params.put("tax", "" + tax);
        params.put("cyear", "" + cyear);
        params.put("cmonth", "" + cmonth);
        params.put("cday", "" + cday);
        params.put("sellerEpId", "" + sellerEpId);
        params.put("BuyerEpId", "" + BuyerEpId);
        Log.d("memberId:", params.toString());
        RequestService.getInstance(context).post(Action.SUBMIT_CONTRACT, params,
                handler);
    }


    /**
     * 获取付款方式
     * orderId         采购单ID
     * memberId
     *
     * @param context
     * @param handler
     */
    public static void GetJiCaiPay(Context context, String orderId,
                                   int memberId, RequestListener handler) {
        // orderId is a String here, though other purchase calls take an int. It is appended raw
        // after ?orderId=.
        RequestService.getInstance(context).get(Action.JI_CAI_PAY, handler,
                Contant.JI_CAI_PAY + "?orderId=" + orderId + "&memberId=" + memberId);
        Log.d("Contant:", Contant.JI_CAI_PAY + "?orderId=" + orderId + "&memberId=" + memberId);
    }


    /**
     * 提交支付证明
     * memberId
     * orderId  订单id
     * picImagepaths
     * campanyHead
     *
     * @param context
     * @param handler
     */
    public static void postNewPayProof(Context context, int orderId,
                                       int memberId, String picImagepaths, RequestListener handler) {
        // campanyHead is always sent empty. picImagepaths is put as given, so a null path list
        // becomes a null map value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", "" + memberId);
        params.put("orderId", "" + orderId);
        params.put("picImagepaths", picImagepaths);
        params.put("campanyHead", "");

        Log.d("memberId:", params.toString());
        RequestService.getInstance(context).post(Action.NEW_PAY_PROOF, params,
                handler);
    }


    /**
     * 获取企业信息
     *
     * @param context
     * @param handler
     */
    public static void get_enterprise_info(Context context,
                                           int memberId, RequestListener handler) {
        // Lower-case memberId in the query. The same URL is rebuilt for the log.
        RequestService.getInstance(context).get(Action.ENTERPRISE_INFO, handler,
                Contant.ENTERPRISE_INFO + "?memberId=" + memberId);
        Log.d("Contant:", Contant.ENTERPRISE_INFO + "?memberId=" + memberId);
    }

    /**
     * 编辑企业信息
     *
     * @param context
     * @param memberId
     * @param enterPriseName                          公司名称
     * @param smallBusinessLicense                    营业执照
     * @param smallTaxLicense                         税务登记证
     * @param smallOrganizationLicense                组织机构代码证
     * @param smallThreeLicensesMergedOne             三证合一证照上传
     * @param enterPriseIntroduction                  公司简介
     * @param provinceId                              省
     * @param cityId                                  市
     * @param enterPriseLinker                        详细	联系人
     * @param enterPriseMobile                        详细	联系电话
     * @param enterPriseAddress                       详细	公司地址
     * @param EnterPriseArea                          详细	业务面区域
     * @param EnterPriseTelNum                        详细	固定电话弹窗
     * @param EnterPriseaFaxArea                      详细	固定电话弹窗
     * @param EnterPriseFaxNum                        详细	固定电话弹窗
     * @param qq                                      详细	固定电话弹窗
     * @param againRenZheng                           详细	重新认证
     * @param nullCount                               详细	重新认证
     * @param handler
     */
    public static void EditEnterpriseInfo(Context context,
                                          int memberId,
                                          String enterPriseName,
                                          String smallBusinessLicense,
                                          String smallTaxLicense,
                                          String smallOrganizationLicense,
                                          String smallThreeLicensesMergedOne,
                                          String enterPriseIntroduction,
                                          int provinceId,
                                          int cityId,
                                          String enterPriseLinker,
                                          String enterPriseMobile,
                                          String enterPriseAddress,
                                          String enterPriseArea,
                                          String enterPriseTelNum,
                                          String enterPriseaFaxArea,
                                          String enterPriseFaxNum,
                                          String qq,
                                          int againRenZheng,
                                          int nullCount,
                                          RequestListener handler) {
        // Keys mix cases (memberId, EnterPriseArea, qq) and must be kept exactly as written. Every
        // value passes through "" +, so null fields become "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", "" + memberId);
        params.put("enterPriseName", "" + enterPriseName);
        params.put("smallBusinessLicense", "" + smallBusinessLicense);
        params.put("smallTaxLicense", "" + smallTaxLicense);
        params.put("smallOrganizationLicense", "" + smallOrganizationLicense);
        params.put("smallThreeLicensesMergedOne", "" + smallThreeLicensesMergedOne);
        params.put("enterPriseIntroduction", "" + enterPriseIntroduction);
        params.put("provinceId", "" + provinceId);
        params.put("cityId", "" + cityId);
        params.put("enterPriseLinker", "" + enterPriseLinker);
        params.put("enterPriseMobile", "" + enterPriseMobile);
        params.put("enterPriseAddress", "" + enterPriseAddress);
        params.put("EnterPriseArea", "" + enterPriseArea);
        params.put("EnterPriseTelNum", "" + enterPriseTelNum);
        params.put("EnterPriseaFaxArea", "" + enterPriseaFaxArea);
        params.put("EnterPriseFaxNum", "" + enterPriseFaxNum);
        params.put("qq", "" + qq);
        params.put("againRenZheng", "" + againRenZheng);
        params.put("nullCount", "" + nullCount);

        Log.d("params:  ", params.toString());
        RequestService.getInstance(context).post(Action.EDIT_ENTER_PRISE_INFO, params,
                handler);
    }

    /**
     * 获取地址
     *
     * @param context
     * @param handler
     */
    public static void getCities(Context context, int pid, RequestListener handler) {
        // pid selects the parent region. GetProvince supplies top-level entries without a parent
        // id.
        RequestService.getInstance(context).get(Action.GET_CITY, handler, Contant.GET_CITY + "?pid=" + pid);
        Log.d("Contant:", Contant.GET_CITY + "?pid=" + pid);

    }

    /**
     * 获取订单列表
     *
     * @param context
     * @param status            订单状态：过滤条件：-1 表示所有订单；订单状态，0:2天保证金   1：成交  2：未开始 3：执行中 4：已完成 5：取消）
     * @param page              第几页 从1开始
     * @param isBuyOrderList    1 买家界面 2 卖家界面
     * @param handler
     */
    public static void getOrderList(Context context, int status, int page, int isBuyOrderList,
                                    RequestListener handler) {
        // The user id is not a parameter. It comes from SPUtils under MemberId, with 0 as the
        // fallback argument.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        // The Contant base is part of the format string, so a % in it would be parsed as a
        // specifier. For example, member 8, status -1, isBuyOrderList 1, page 1 give
        // ?userId=8&status=-1&isBuyOrderList=1&page=1.
        String url = String.format(Locale.CHINA, Contant.GET_ORDERlIST + "?userId=%d&status=%d&isBuyOrderList=%d&page=%d", memberId, status, isBuyOrderList, page);
        RequestService.getInstance(context).get(Action.GET_ORDERlIST, handler,
                url);
        Log.d("getOrderList", url);

    }

    /**
     * 付款凭证
     *
     * @param context
     * @param handler
     */
    public static void getPayProof(Context context, int memberId,
                                   int id, RequestListener handler) {
        // Builds from PAY_PROOF, the constant API_URLS pairs with GET_PAY_PROOF. The query is
        // memberId then id.
        RequestService.getInstance(context).get(Action.GET_PAY_PROOF, handler,
                Contant.PAY_PROOF + "?memberId=" + memberId + "&id=" + id);
        Log.d("getPayProof", Contant.PAY_PROOF + "?memberId=" + memberId + "&id=" + id);

    }


    /**
     * 删除订单
     *
     * @param context
     * @param handler
     */
    public static void postdeleteOrder(Context context,
                                       int orderId, RequestListener handler) {
        // A single orderId field under POST_DELETEORDER. deleteOrder further down posts to
        // DELETE_ORDER with orderId and epId instead.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + orderId);
        Log.d("orderId:", params.toString());
        RequestService.getInstance(context).post(Action.POST_DELETEORDER, params,
                handler);

    }


    /**
     * 奖品兑换订单
     *
     * @param context
     * @param handler
     */
    public static void postPayMessage(Context context, int orderId, int MemberId, RequestListener handler) {
        // Posts memberId and orderId only, both lower-case keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", "" + MemberId);
        params.put("orderId", "" + orderId);
        Log.d("PayMessage:", params.toString());
        RequestService.getInstance(context).post(Action.PAYMESSAGE, params,
                handler);

    }

    /**
     * 帮助跟 ，系统公告接口
     *
     * @param context
     * @param handler
     */
    public static void getBefHelp(Context context, int index, RequestListener handler) {
        // The index is appended with no "?" or key, so the URL is the constant immediately
        // followed by the digits. For example, index 3 adds just "3".
        RequestService.getInstance(context).get(Action.BEFHELP, handler,
                Contant.BEFHELP + index);
        Log.d("getPayProof", Contant.BEFHELP  + index);

    }

    /**
     * 品类
     *
     * @param context
     * @param handler
     */
    public static void getZl(Context context, RequestListener handler) {
        // Requests the bare ZL path, the constant also stored for the ZL Action.
        RequestService.getInstance(context).get(Action.ZL, handler,
                Contant.ZL);
        Log.d("getZl", Contant.ZL);

    }


    /**
     * 获取银行
     *
     * @param context
     * @param handler
     */
    public static void getBank(Context context, int type, int fid_bank_code,
                               int cityCode, RequestListener handler) {
        // BANK_MESSAGE is the starting value, so any type outside 1 to 4 falls through the switch
        // and lists banks exactly as type 1 does.
        String url = Contant.BANK_MESSAGE;

        // type 2 asks for top-level addresses with fid fixed at 0. Type 3 reuses fid_bank_code as
        // the parent fid. Type 4 reuses it as bankCode together with cityCode. For example, type
        // 4, fid_bank_code 102, cityCode 10 give BANK_INFO?bankCode=102&cityCode=10.
        switch (type) {
            case 1:
                url = Contant.BANK_MESSAGE;  //列出银行
                break;
            case 2:   //地址
                url = Contant.BANK_MESSAGE_ADDRESS + "?fid=" + 0;
                break;
            case 3:
                url = Contant.BANK_MESSAGE_ADDRESS + "?fid=" + fid_bank_code;
                break;
            case 4:
                url = Contant.BANK_INFO + "?bankCode=" + fid_bank_code + "&cityCode=" + cityCode;
                break;

        }
        // Whatever URL the switch chose, the Action is always BANK_MESSAGE.
        RequestService.getInstance(context).get(Action.BANK_MESSAGE, handler, url);
        Log.d("getBank", url);
    }


    /**
     * 获取银行的卡
     *
     * @param context
     * @param handler
     */
    public static void getBankCardList(Context context, int MemberId, RequestListener handler) {
        // The request sends only MemberId. The stored EpId shown in the log line below is not part
        // of the request.
        RequestService.getInstance(context).get(Action.BANK_INFO_LIST, handler,
                Contant.BANK_INFO_LIST + "?MemberId=" + MemberId);
        Log.d("getZl", Contant.BANK_INFO_LIST + "?MemberId=" + MemberId + "/" +
                (int) SPUtils.get(context, "EpId", 0));

    }




    /**
     *  添加/修改  MemberId
     *             Id
     *             BanksId 0
     *             AccountName 0
     *             BankAccount 1
     *             EpId 0     // 先不用
     *
     * @param context
     * @param handler
     */
    public static void addBankCard(Context context, int Id, int BanksId, String AccountName,
                                   String BankAccount, RequestListener handler) {
        // Both MemberId and EpId are taken from SPUtils with 0 as the fallback argument. Only Id,
        // BanksId and the account strings come from the caller.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MemberId", "" + memberId);
        params.put("Id", "" + Id);  //0 表示添加 大于零 修改
        params.put("BanksId", "" + BanksId);
        params.put("EpId", "" + EpId);  //后台得到
        params.put("AccountName", "" + AccountName);
        params.put("BankAccount", "" + BankAccount);
        Log.d("PayMessage:", params.toString());
        RequestService.getInstance(context).post(Action.ADD_BANK_CARD, params,
                handler);
        // Logs the bare ADD_BANK_CARD constant after the post call, not the parameters sent.
        Log.d("addBankCard", Contant.ADD_BANK_CARD);

    }


    /**
     * 删除卡
     *
     * @param context
     * @param handler
     */
    public static void postdeleteBankCard(Context context,
                                          int Id, RequestListener handler) {
        // Deletes by Id alone, under DEL_BANK_CARD. No member id is sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Id", "" + Id);
        Log.d("Id:", params.toString());
        RequestService.getInstance(context).post(Action.DEL_BANK_CARD, params,
                handler);

    }


    /**
     * @param context
     * @param CgType         最终采购的业务类型 1为求购 5为长协
     * @param cgdetailId     请求ID 求购时传求购详情Id 长协传当前驳回ID
     * @param memberId       采购商ID
     * @param handler
     */
    public void getComparePrice(Context context,int cgType, int cgdetailId, int memberId, RequestListener handler) {

        // An instance method, so it needs getInstance(). The Javadoc's CgType becomes the int
        // cgType, sent under CgType after MemberId and cgdetailId.
        String url = Contant.COMPARE_PRICE + "?MemberId=" + memberId +
                "&cgdetailId=" + cgdetailId + "&CgType=" + cgType;

        RequestService.getInstance(context).get(Action.COMPARE_PRICE, handler,
                url);

        Log.d("getComparePrice:", url);

    }


    /**
     *  @param context
     *  memberid       会员id
     *  type           供货商id
     *  star           评价：满意，不满意；为 -1 时表示举报
     *  anonymous      1为公开 2为匿名
     *  cgid           订单ID
     *  desc           描述
     */
    public void report_comment(Context context,int type,int cgid,String desc,int star, int anonymous,RequestListener handler_report){

        // Reads the stored member id and sends it under the lower-case key memberid. desc passes
        // through "" +, so a null description is sent as "null".
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberid", "" + memberId);
        params.put("type", "" + type);
        params.put("cgid", "" + cgid);
        params.put("desc", "" + desc);
        params.put("anonymous", "" + anonymous);


        // star -1 selects the REPORT post and leaves star out of the body. Any other value, for
        // example 1, is added as "star" and posted under COMMENT.
        if (star == -1) {
            RequestService.getInstance(context).post(Action.REPORT, params,
                    handler_report);
            Log.d("report_comment", Contant.ADD_REPORT);

        } else {
            params.put("star", "" + star);
            RequestService.getInstance(context).post(Action.COMMENT, params,
                    handler_report);
            Log.d("report_comment", Contant.ADD_EVALUATE);
        }
        // Runs after either branch, so the log shows star only for a comment, never for a report.
        Log.d("report_comment:", params.toString());

    }

    /**
     *  获取订阅菜单
     *  @param context
     */
    public void getSubscribeType(Context context,  RequestListener handler) {

        // A POST carrying only memberid. The subscription menu is chosen by the server from that
        // id.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberid", "" + memberId);
        RequestService.getInstance(context).post(Action.GET_SUBSCRIBE_INFO, params,
                handler);
    }


    /**
     *  提交订阅菜单
     *  @param context
     *   cids     订阅条例的id集合，多个之间用逗号分隔
     */
    public void postSubscribeType(Context context, String cids, RequestListener handler) {

        // cids is put as given, as one comma-separated string. For example, "1,4" subscribes to
        // items 1 and 4 in a single call.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberid", "" + memberId);
        params.put("cids", cids);
        Log.d("postSubscribeType:", params.toString());
        RequestService.getInstance(context).post(Action.POST_SUBSCRIBE_INFO, params,
                handler);
    }

    /**
     *  交易报价
     *  @param context
     */
    public void adopt_Quotation(Context context, int bjid, int cgId,int cgdetailid,int iszhong,RequestListener handler) {

        // Body keys are lower case: bjid, cgid, cgdetailid, iszhong. Who is adopting the quote is
        // not sent in this body.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bjid", "" + bjid);
        params.put("cgid", "" + cgId);
        params.put("cgdetailid", "" + cgdetailid);
        params.put("iszhong", "" + iszhong);
        Log.d("postSubscribeType:", params.toString());
        RequestService.getInstance(context).post(Action.ADOPT_QUOTATION, params,
                handler);
    }

    /**
     *  创建详单订单
     *  @param context
     *  MemberId    采购商的memberid
     *  EpId        采购商的epid
     *  CgId        主单ID
     *  CgType      主单类型
     */

    public void createCaiGouOrder(Context context,int cgId,int cgType,RequestListener handler){

        // Member and enterprise ids come from SPUtils and go out as myMId and myEpId, so the
        // caller passes only the purchase id and type.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cgId", "" + cgId);
        params.put("cgType", "" + cgType);
        params.put("myMId", "" + memberId);
        params.put("myEpId", "" + EpId);

        Log.d("createCaiGouOrder:", params.toString());
        RequestService.getInstance(context).post(Action.CREATE_CAI_GOU_ORDER, params,
                handler);
    }

    /**
     *  我的积分
     *  @param context
     *  top   1:当前可用积分  -->包括当天的积分，如果当天找到积分，则无需重新计算积分，直接作为当天积分
     */

    public void getMyScore(Context context,int top,RequestListener handler){

        // top is sent as given beside the stored member id. The Javadoc gives 1 for the current
        // usable points.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("top", "" + top);
        params.put("memberId", "" + memberId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.MY_SCORE, params,
                handler);
    }

    /**
     *  我的兑换记录
     *  @param context
     */
    public void getExchangeRecordBean(Context context,int page,int pageSize,RequestListener handler){

        // Paging is sent in the POST body, not the URL. Page and pageSize go in as digit strings
        // beside memberId.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);  //第几页
        params.put("pageSize", "" + pageSize);
        params.put("memberId", "" + memberId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.EXCHANGE_RECORD, params,
                handler);

    }


    /**
     *  我的抵扣记录
     *  @param context
     */
    public void getScoreMallList(Context context,int page,int pageSize,RequestListener handler){

        int memberId = (int) SPUtils.get(context, "MemberId", 0);
         // Only the query part is a format string, so the Contant base is concatenated outside it
         // and may hold any character. For example, page 1, size 10, member 8 give
         // ?page=1&pageSize=10&memberId=8.
         String  url=Contant.SCORE_MALL_LIST+ String.format(Locale.CHINA,"?page=%d&pageSize=%d&memberId=%d"
                ,page,pageSize,memberId);
        Log.d("getMyScore:", url);
        RequestService.getInstance(context).get(Action.SCORE_MALL_LIST, handler,
                url);

    }


    /**
     *  预购商品校验
     *  @param context
     */
    public void checkExchangeRecord(Context context,int score,RequestListener handler){

        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        // Same pattern as getScoreMallList. score and the stored member id are formatted into
        // ?score=%d&memberId=%d.
        String  url=Contant.CHECK_EXCHANGE_RECORD + String.format(Locale.CHINA,"?score=%d&memberId=%d"
                ,score,memberId);
        Log.d("getMyScore:", url);
        RequestService.getInstance(context).get(Action.CHECK_EXCHANGE_RECORD, handler,
                url);

    }

    /**
     *  发送兑换信息
     *  @param context
     */
    public void sendExchangeInfo(Context context,String linker,String mobile,String cityId
            ,String address,int giftId,RequestListener handler){

        // cityId is a String here. epId and memberId come from SPUtils, not from the caller.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("linker", "" + linker);
        params.put("mobile", "" + mobile);
        params.put("cityId", "" + cityId);
        params.put("address", "" + address);
        params.put("giftId", "" + giftId);
        params.put("epId", "" + EpId);
        params.put("memberId", "" + memberId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.SEND_EXCHANGE_INFO, params,
                handler);

    }

    /**
     *  取消订单
     *  @param context
     */
    public void cancelOrder(Context context,int orderId,String cause ,RequestListener handler){

        // Identifies the caller by the stored epId alone, beside orderId and cause. cLoseOrder
        // builds the identical body under CLOSE_ORDER.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + orderId);
        params.put("cause", "" + cause);
        params.put("epId", "" + EpId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.CANCEL_ORDER, params,
                handler);

    }

    /**
     *  删除订单
     *  @param context
     */
    public void deleteOrder(Context context,int orderId,RequestListener handler){

        // Posts orderId and epId under DELETE_ORDER. This is a separate path from
        // postdeleteOrder's POST_DELETEORDER.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + orderId);
        params.put("epId", "" + EpId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.DELETE_ORDER, params,
                handler);

    }

    /**
     *  关闭订单
     *  @param context
     */
    public void cLoseOrder(Context context,int orderId,String cause ,RequestListener handler){

        // Same three keys as cancelOrder. Only the Action differs, so passing the wrong one would
        // cancel where a close was meant, or the reverse.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + orderId);
        params.put("cause", "" + cause);
        params.put("epId", "" + EpId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.CLOSE_ORDER, params,
                handler);

    }

    /**
     *  确认收货
     *  @param context
     */
    public void sureGoods(Context context,int orderId,RequestListener handler){

        // Keys here are capitalised, OrderId and MyEpId, unlike the lower-case orderId and epId
        // used by cancelOrder and deleteOrder.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OrderId", "" + orderId);
        params.put("MyEpId", "" + EpId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.SURE_GOODS, params,
                handler);

    }

    /**
     *  增加物流信息
     *  @param context
     */
    public void addSendGoods(Context context,String DriverName,String DriverPhone,
                             String CarNo,String Remark,
                             int orderId,RequestListener handler){

        // All strings pass through "" +, so a missing CarNo or Remark is sent as "null" if null.
        // The enterprise comes from SPUtils as MyEpId.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CarNo", "" + CarNo);
        params.put("DriverName", "" + DriverName);
        params.put("DriverPhone", "" + DriverPhone);
        params.put("OrderId", "" + orderId);
        params.put("MyEpId", "" + EpId);
        params.put("Remark", "" + Remark);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.ADD_SEND_GOODS, params,
                handler);

    }

    /**
     *  查询物流信息
     *  @param context
     */
    public void getSendGoods(Context context,int type,int orderId,RequestListener handler){

        // Type is sent as given beside OrderId and MyEpId. getSendGoods reads what addSendGoods
        // stores.
        int memberId = (int) SPUtils.get(context, "MemberId", 0);
        int EpId = (int) SPUtils.get(context, "EpId", 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OrderId", "" + orderId);
        params.put("Type", "" + type);
        params.put("MyEpId", "" + EpId);
        Log.d("getMyScore:", params.toString());
        RequestService.getInstance(context).post(Action.GET_SEND_GOODS, params,
                handler);

    }

    /**
     *  获取QQ号
     *  @param context
     */
    public void getCustomerServiceQQ(Context context,RequestListener handler){

        // The bare GET_CUSTOMER_SERVICE_QQ path, with no query, is both logged and requested.
        String  url=Contant.GET_CUSTOMER_SERVICE_QQ;
        Log.d("getMyScore:", url);
        RequestService.getInstance(context).get(Action.GET_CUSTOMER_SERVICE_QQ, handler,
                url);

    }

    /**
     *  获取轮播图
     *  @param context
     */
    public void getBannerList(Context context,int channelid,RequestListener handler){

        // Though named a getter, this is a POST with channelid in the body. The log line joins the
        // constant and the map with "//" for display only.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channelid", "" +  channelid); // 1 钢坯超市 2 钢材超市 3 废钢铁超市 4 品类超市
        Log.d("GetBannerList:", Contant.GET_BANNER_LIST + "//" + params.toString());
        RequestService.getInstance(context).post(Action.GET_BANNER_LIST, params,
                handler);
    }

    /**
     * add_sharere_cord
     * 分享的时候添加分享记录
     * @param context
     */

    public static void addSharereCord(Context context, String cgId,String memberId,
                                      String shareTo,String sourceFrom,RequestListener handler) {
        // Static, unlike its neighbours. All four values arrive as Strings and pass through "" +,
        // so null becomes "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cgId", "" + cgId);
        params.put("memberId", "" + memberId);
        params.put("shareTo", "" + shareTo);  //分享到  1  微信 2 微信朋友圈 3 朋友圈 4   短信
        params.put("sourceFrom", "" + sourceFrom);  //分享者来源代表是个人还是老板

        RequestService.getInstance(context).post(Action.ADD_SHARERE_CORD, params, handler);
        Log.d("addSharereCord:", Contant.GET_CITY + "?cgId=" + cgId + "?memberId" + memberId + "?shareTo" + shareTo + "?sourceFrom" + sourceFrom);
    }


    /**
     * 根据cgId获取被举报的供应商列表
     *
     * @param cgId
     * @param pageIndex
     * @param handler
     */

    public void getAccusationListByCgId(Context context, String cgId, String pageIndex, RequestListener handler) {

        // pageSize is fixed at 10 and pageIndex arrives as a String. For example, cgId "7" and
        // pageIndex "2" give ?cgId=7&pageIndex=2&pageSize=10.
        String url = Contant.GET_ACCUSATION_LIST_BY_CGID;
        RequestService.getInstance(context).get(Action.GET_ACCUSATION_LIST_BY_CGID, handler,
                url + "?cgId=" + cgId + "&pageIndex=" + pageIndex + "&pageSize=10");
    }


    /**
     * 根据cgId获取点评列表
     *
     * @param cgId
     * @param pageIndex
     * @param handler
     *
     */

    public void getRateListByCgId(Context context,String cgId, String pageIndex,RequestListener handler) {

        // Same query shape and fixed pageSize 10 as getAccusationListByCgId, on
        // GET_RATELIST_BY_CGID under its matching Action.
        String url = Contant.GET_RATELIST_BY_CGID;
        RequestService.getInstance(context).get(Action.GET_RATELIST_BY_CGID, handler,
                url + "?cgId=" + cgId + "&pageIndex=" + pageIndex + "&pageSize=10");
    }



}
