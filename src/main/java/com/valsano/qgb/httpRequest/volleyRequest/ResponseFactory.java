/*
 * Turns the raw JSON text of a server reply into a typed result object, picking the target class
 * from the RequestData.Action that produced the reply. The single static method builds a Gson
 * instance, switches on the action, and returns whatever Gson produced as a plain Object, so each
 * caller must cast it to the class its action maps to. Parse failures inside the switch are caught
 * and reported to standard output or Android's Log, and the return value is left null;
 * ENTERPRISE_INFO is the one case that lets Gson's exception escape. The context passed in is
 * stored in a static field that every call shares.
 */
package com.valsano.qgb.httpRequest.volleyRequest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valsano.qgb.bean.AddShareRecordBean;
import com.valsano.qgb.bean.BankInfosBean;
import com.valsano.qgb.bean.BannerBean;
import com.valsano.qgb.bean.BeanInfoList;
import com.valsano.qgb.bean.BefHelpBean;
import com.valsano.qgb.bean.CaiGouDetailBean;
import com.valsano.qgb.bean.CityBean;
import com.valsano.qgb.bean.CompanyInfoBean;
import com.valsano.qgb.bean.ComparePriceBean;
import com.valsano.qgb.bean.ContactListBean;
import com.valsano.qgb.bean.ContactsDetailBean;
import com.valsano.qgb.bean.ContractBean;
import com.valsano.qgb.bean.ExchangeRecordBean;
import com.valsano.qgb.bean.FeedBackMsg;
import com.valsano.qgb.bean.GangChangResultBean;
import com.valsano.qgb.bean.GetAccusationListByCgIdBean;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean;
import com.valsano.qgb.bean.GetNoticeAddBean;
import com.valsano.qgb.bean.GetQRCodeBean;
import com.valsano.qgb.bean.GetRateListByCgIdBean;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.HotCityBean;
import com.valsano.qgb.bean.ITPListBean;
import com.valsano.qgb.bean.IntegralBean;
import com.valsano.qgb.bean.MapBean;
import com.valsano.qgb.bean.MapNearBean;
import com.valsano.qgb.bean.MyDetailFindFragmentBean;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.MyMessageBean;
import com.valsano.qgb.bean.MyNoticeBean;
import com.valsano.qgb.bean.NotificationBean;
import com.valsano.qgb.bean.OrderListBean;
import com.valsano.qgb.bean.OrderStatus;
import com.valsano.qgb.bean.PayMessageBean;
import com.valsano.qgb.bean.PostPurchaseOrder;
import com.valsano.qgb.bean.ProvinceBean;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.bean.PurcahseOrderStatusBean;
import com.valsano.qgb.bean.PurchaseCityBean;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.bean.PurchasePayBean;
import com.valsano.qgb.bean.PurchasePaymentBean;
import com.valsano.qgb.bean.PushOrderBean;
import com.valsano.qgb.bean.QuotedListBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnItp;
import com.valsano.qgb.bean.ReturnMessage;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.bean.ReturnMsg2;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.bean.ReturnMsgEdit;
import com.valsano.qgb.bean.ReturnMsgPhone;
import com.valsano.qgb.bean.ReturnMsgQuick;
import com.valsano.qgb.bean.ReturnMsgXiangxi;
import com.valsano.qgb.bean.ScoreBean;
import com.valsano.qgb.bean.SendGoodsBean;
import com.valsano.qgb.bean.ShowUserBean;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.bean.SubscribeBean;
import com.valsano.qgb.bean.TypeResultBean;
import com.valsano.qgb.bean.UserBean;
import com.valsano.qgb.bean.UserCountBean;
import com.valsano.qgb.bean.ZLBean;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.bean.pushBean;

import java.util.ArrayList;

/**
 * Parsing is exposed through a static method, so callers invoke ResponseFactory.parseResponse
 * directly and never need an instance to parse a reply.
 */
public class ResponseFactory {
    Object result = null;
    /**
     * Because this field is static, one value is shared by every caller. parseResponse overwrites
     * it as its first step, even when the reply text is null, so after any call it refers to the
     * context of the most recent call.
     */
    public static Context mContext;

    /**
     * Returns the parsed bean for action. It returns null when info is null, when the action has
     * no case, when Gson throws inside a guarded case, or when Gson itself returns null. For
     * example, LOGIN with a well-formed JSON object yields a UserBean, while LOGIN with text that
     * is not JSON prints the failure message and yields null. A null action with non-null info
     * throws NullPointerException, because a switch on a null enum does.
     */
    public static Object parseResponse(Context mcontext, RequestData.Action action,
                                       String info) {
        // This assignment runs before the null check on info, so even a null reply replaces the
        // stored context.
        mContext = mcontext;
        Gson gson = null;
        // obj starts as null, and that null is what every failing or unmatched path returns.
        Object obj = null;

        // The builder gets no options, so the Gson it makes has default behaviour. JSON members
        // with no matching field are ignored, and fields missing from the JSON keep their Java
        // defaults (null, 0, false).
        GsonBuilder builder = new GsonBuilder();

        // A new Gson is created on every call rather than kept in a field. Every case uses it
        // except GET_CITY, which builds its own.
        gson = builder.create();
        // This check guards every case. With null info the switch is skipped and null is returned,
        // so no case checks info itself, and the info.toString() calls below cannot throw
        // NullPointerException.
        if (info != null) {
            // Each case maps one action to one target class. An action with no case here leaves
            // the switch with obj still null, so a new action needs its own case or its replies
            // always come back null.
            switch (action) {
                // The reply is parsed as ReturnMsg, the status-style class also used by QianDao,
                // ADDID, ROBORDER, the bank-card cases and the order cancel, delete and close
                // cases, among others.
                case USERCHANGE:
                    try {
                        // info is already a String, so toString() returns it unchanged. fromJson
                        // throws JsonSyntaxException, a RuntimeException, when the text is not
                        // valid JSON or its shape does not match ReturnMsg.
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        // On Android, System.out output goes to logcat under the System.out tag,
                        // not under a tag named after the action.
                        System.out.println("数据解析失败");

                    }
                    break;
                // IsITP replies have their own class, ReturnItp, instead of one of the shared
                // ReturnMsg variants.
                case IsITP:
                    try {
                        ReturnItp bean = gson.fromJson(info.toString(), ReturnItp.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // The steel-type lookup is parsed into TypeResultBean, which no other case in this
                // switch produces.
                case STEELTYPE:
                    try {
                        TypeResultBean bean = gson.fromJson(info.toString(), TypeResultBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // GangChangResultBean is also produced by this case alone, so a caller can cast to
                // it only for this action.
                case TYPE_GANGCHANG_URL:
                    try {
                        GangChangResultBean bean = gson.fromJson(info.toString(), GangChangResultBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // STEELZL, STEELPM, STEELCZ, STOCKAREA and USERCITY all parse into
                // PublicResultBean, so one cast and one handler can serve any of them.
                case STEELZL:
                    try {
                        PublicResultBean bean = gson.fromJson(info.toString(), PublicResultBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // STEELPM has the same target as STEELZL. Every case ends with break; removing one
                // would let control fall into the next case and overwrite obj with a different
                // class.
                case STEELPM:
                    try {
                        PublicResultBean bean = gson.fromJson(info.toString(), PublicResultBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;


                // QianDao reuses ReturnMsg, so its caller casts exactly as the USERCHANGE caller
                // does.
                case QianDao:
                    try {
                        ReturnMsg bean = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Whatever its name suggests, this action parses into UserBean, the class also
                // returned by LOGIN, PASSWORDLOGIN, REGISTER and FORGOT, so the caller must cast
                // to UserBean.
                case GetTotalAccusaScore:
                    try {
                        UserBean bean = gson.fromJson(info.toString(), UserBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;

                // STEELCZ belongs to the PublicResultBean group that starts at STEELZL.
                case STEELCZ:
                    try {
                        PublicResultBean bean = gson.fromJson(info.toString(), PublicResultBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;

                // QuotedPriceBean serves QUOTEDPRICE, LISTWITHME and GETMAPNEAR. QUOTEDPRICE_v4_2
                // further down maps to a different class, MyFindBean_v4_2, so the suffix matters
                // when casting.
                case QUOTEDPRICE:
                    try {
                        QuotedPriceBean bean = gson.fromJson(info.toString(), QuotedPriceBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // The notified-contacts list is parsed into GetNoticeAddBean, which appears
                // nowhere else in the switch.
                case GetCgNotifiedContactsList:
                    try {
                        GetNoticeAddBean bean = gson.fromJson(info.toString(), GetNoticeAddBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // LISTWITHME has the same QuotedPriceBean target as QUOTEDPRICE. A reply that
                // lacks some expected members still parses, and those fields keep their defaults
                // instead of causing a failure.
                case LISTWITHME:
                    try {
                        QuotedPriceBean bean = gson.fromJson(info.toString(), QuotedPriceBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // NOWQUOTE is the only action mapped to ReturnMsg2; NowQuoted_v4_2 below uses
                // ReturnMsg3 instead, so the two quote actions need different casts.
                case NOWQUOTE:
                    try {
                        ReturnMsg2 bean = gson.fromJson(info.toString(), ReturnMsg2.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // The result is ShowUserBean, a separate class from the UserBean of the login-type
                // actions, so the two results cannot be used in place of each other.
                case ShowUserInfo:
                    try {
                        ShowUserBean bean = gson.fromJson(info.toString(), ShowUserBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // QuotedListBean is produced by this case alone.
                case QUOTECLIST:
                    try {
                        QuotedListBean bean = gson.fromJson(info.toString(), QuotedListBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // This starts the ReturnMsg1 group: REVOCATION, the REVOCATION and DELETE variants
                // that follow, DeleteCgDetailItem, SUBINFORMBUYER, QUOTEVOICE, POST_SUBSCRIBE_INFO
                // and ADOPT_QUOTATION all return a ReturnMsg1.
                case REVOCATION:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;

                // The enterprise lookup by member id gives a ReturnEnterPrise. ENTERPRISE_INFO
                // later gives a CompanyInfoBean and handles parse errors differently.
                case GetEnterpriseInfoByMemberId:
                    try {
                        ReturnEnterPrise bean = gson.fromJson(info.toString(), ReturnEnterPrise.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Revoking a purchase gives the same ReturnMsg1 as revoking a quote, so one result
                // handler can check either reply.
                case REVOCATIONCAIGOU:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Deleting a purchase also yields ReturnMsg1; on a malformed reply the caller sees
                // null, exactly as it would for an unmatched action.
                case DELETECAIGOU:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // REVOCATIONBAOJIA4 and REVOCATIONBAOJIA are separate labels with the same
                // ReturnMsg1 result, so a caller may treat both replies the same way.
                case REVOCATIONBAOJIA4:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Deleting a quote follows the same ReturnMsg1 pattern as deleting a purchase just
                // above.
                case DELETEBAOJIA:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                case REVOCATIONBAOJIA:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // DELETEDATABaojia and DELETEDATA below differ only in their label; both yield
                // ReturnMsg1.
                case DELETEDATABaojia:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Deleting one detail item yields ReturnMsg1, but editing one (EditorCgDetailItem)
                // yields ReturnMsgXiangxi, so delete and edit callers cast differently.
                case DeleteCgDetailItem:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // DELETEDATA closes this run of ReturnMsg1 delete and revoke cases.
                case DELETEDATA:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // GETNOTICECOUNT returns ReturnMsg, GETNOTICECOUNTSUCESS returns pushBean and
                // GetPushMsgUnreadNumber returns ReturnMessage, so the three count-like actions
                // need three different casts.
                case GETNOTICECOUNT:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;

                // The order-status update yields ReturnMsg, while ORDERSTATUS further down yields
                // the separate OrderStatus class.
                case UPDATEORDERSTATUS:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // This is the first of the ReturnMsg3 actions. Read-status updates, push-message
                // deletion, contact add, edit and delete, quick release, order creation, exchange
                // replies and goods confirmation all share this class.
                case UpdateCgBaoJiaReadStatus:
                    try {
                        ReturnMsg3 msg = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // This starts the phone and password group. Each case through
                // ChangeBindingMobileNum parses into ReturnMsgPhone: display mode, password checks
                // and changes, and mobile-number binding.
                case SetMobileNumDisplayMode:
                    try {
                        ReturnMsgPhone msg = gson.fromJson(info.toString(), ReturnMsgPhone.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Checking whether a password has been set gives the same ReturnMsgPhone as
                // setting one, so the caller reads the result from the same fields either way.
                case CheckUserIsHaveSetPassword:
                    try {
                        ReturnMsgPhone msg = gson.fromJson(info.toString(), ReturnMsgPhone.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                case SetLoginPassword:
                    try {
                        ReturnMsgPhone msg = gson.fromJson(info.toString(), ReturnMsgPhone.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Both password-change paths, by old password and by verification code, return
                // ReturnMsgPhone, so one result handler can serve both.
                case ChangePasswordByOldPassword:
                    try {
                        ReturnMsgPhone msg = gson.fromJson(info.toString(), ReturnMsgPhone.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                case ChangePasswordByVerificationCode:
                    try {
                        ReturnMsgPhone msg = gson.fromJson(info.toString(), ReturnMsgPhone.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // The binding check and the binding change also share ReturnMsgPhone. A failed
                // parse of either leaves the caller with null, which cannot be told apart from an
                // unmatched action.
                case CheckCurMobileNumBindingStatus:
                    try {
                        ReturnMsgPhone msg = gson.fromJson(info.toString(), ReturnMsgPhone.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                case ChangeBindingMobileNum:
                    try {
                        ReturnMsgPhone msg = gson.fromJson(info.toString(), ReturnMsgPhone.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // GETNOTICECOUNTSUCESS maps to pushBean, and it is the only case that does; the
                // lower-case class name must be written as it stands when casting.
                case GETNOTICECOUNTSUCESS:
                    try {
                        pushBean msg = gson.fromJson(info.toString(), pushBean.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The order information is parsed into PushOrderBean, a target no other action
                // shares.
                case GETORDERINFO:
                    try {
                        PushOrderBean msg = gson.fromJson(info.toString(), PushOrderBean.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The target here is OrderStatus, separate from the ReturnMsg that
                // UPDATEORDERSTATUS returns.
                case ORDERSTATUS:
                    try {
                        OrderStatus orderStatus = gson.fromJson(info.toString(), OrderStatus.class);
                        obj = orderStatus;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The feedback submission is parsed into FeedBackMsg, a class that no other case
                // returns.
                case FEEDBACK:
                    try {
                        FeedBackMsg msg = gson.fromJson(info.toString(), FeedBackMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                case LOGIN:
                    try {
                        // The whole reply is logged at debug level before parsing, so it reaches
                        // logcat even when parsing then fails.
                        Log.d("LOGIN", "" + info.toString());
                        UserBean bean = gson.fromJson(info.toString(), UserBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Password login repeats LOGIN exactly, including the LOGIN log tag, so logcat
                // entries from the two cannot be told apart by tag.
                case PASSWORDLOGIN:
                    try {
                        Log.d("LOGIN", "" + info.toString());
                        UserBean bean = gson.fromJson(info.toString(), UserBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Registration produces a UserBean like login does but does not log the raw reply,
                // so a failed parse leaves only the printed message.
                case REGISTER:
                    try {
                        UserBean userBean = gson.fromJson(info.toString(), UserBean.class);
                        obj = userBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // Password recovery also returns UserBean, so the same cast applies as for LOGIN
                // and REGISTER.
                case FORGOT:
                    try {
                        UserBean userBean = gson.fromJson(info.toString(), UserBean.class);
                        obj = userBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // ADDID returns the common ReturnMsg with no logging of the reply.
                case ADDID:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // DISPOSE is parsed the same way as ADDID, into ReturnMsg.
                case DISPOSE:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                case POSTCODE:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                        // This log runs only after a successful parse, because an exception jumps
                        // straight to the catch. If fromJson returned null, the string
                        // concatenation prints null rather than throwing.
                        Log.e("POSTCODE", "" + msg + ",info  " + info);
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // The mobile-number check returns ReturnMsg, unlike
                // CheckCurMobileNumBindingStatus, which returns ReturnMsgPhone.
                case CHECKMOBILE:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // SUBINFORMSALER yields ReturnMsg.
                case SUBINFORMSALER:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // The stock area list is parsed into PublicResultBean, like the steel lookups
                // above.
                case STOCKAREA:
                    try {
                        PublicResultBean bean = gson.fromJson(info.toString(), PublicResultBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // The buyer variant yields ReturnMsg1, while SUBINFORMSALER just above yields
                // ReturnMsg, so the two sides need different casts.
                case SUBINFORMBUYER:
                    try {
                        ReturnMsg1 stockBean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = stockBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;
                // SteelOrder is the target here, and no other case uses it.
                case GETDATA:
                    try {
                        SteelOrder steelOrder = gson.fromJson(info.toString(), SteelOrder.class);
                        obj = steelOrder;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // ROBORDER reports its outcome through the common ReturnMsg.
                case ROBORDER:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The user-info update also returns ReturnMsg, while ShowUserInfo returns
                // ShowUserBean.
                case UPDATEUSERINFO:
                    try {
                        ReturnMsg msg = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Marking a push message read yields ReturnMsg3, the same class as
                // UpdateCgBaoJiaReadStatus.
                case UpdatePushMsgReadStatus:
                    try {
                        ReturnMsg3 msg = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The class here is ReturnMessage, not ReturnMsg; the names are close, so the cast
                // needs care.
                case GetPushMsgUnreadNumber:
                    try {
                        ReturnMessage msg = gson.fromJson(info.toString(), ReturnMessage.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Deleting a push message yields ReturnMsg3, matching the read-status update above
                // it.
                case DeletePushMsg:
                    try {
                        ReturnMsg3 msg = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // USERCITY completes the PublicResultBean group.
                case USERCITY:
                    try {
                        PublicResultBean msg = gson.fromJson(info.toString(), PublicResultBean.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;

                // The user count is parsed into UserCountBean.
                case USERCOUNT:
                    try {
                        UserCountBean userCountBean = gson.fromJson(info.toString(), UserCountBean.class);
                        obj = userCountBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Closed orders parse into myOrderList, whose lower-case name must be used as it
                // stands when casting.
                case CLOSEDORDER:
                    try {
                        myOrderList mOrder = gson.fromJson(info.toString(), myOrderList.class);
                        obj = mOrder;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The purchase-info upload returns ReturnMsgQuick, the only case that uses it,
                // while QuickRelease further down returns ReturnMsg3.
                case UPLOAD_CAIGOUINFO:
                    try {
                        ReturnMsgQuick msg = gson.fromJson(info.toString(), ReturnMsgQuick.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;

                // The nearby-map actions use three classes: GETMAPNEAR keeps QuotedPriceBean,
                // GETMAPNEAR_v4_2 returns MapBean and GET_MAP_NEARBY returns MapNearBean.
                case GETMAPNEAR:
                    try {
                        QuotedPriceBean msg = gson.fromJson(info.toString(), QuotedPriceBean.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The city list is parsed into CityBean as a single object. GET_CITY below instead
                // returns a list of PurchaseCityBean.
                case Post_City_List:
                    try {
                        CityBean msg = gson.fromJson(info.toString(), CityBean.class);
                        obj = msg;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // QUOTEVOICE returns ReturnMsg1, the same class as the revoke and delete cases.
                case QUOTEVOICE:
                    try {
                        ReturnMsg1 bean = gson.fromJson(info.toString(), ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // QUOTEDPRICE_v4_2, GET_CAIGOU, GET_BAOJI and MAPPRICE_v4_2 all return
                // MyFindBean_v4_2.
                case QUOTEDPRICE_v4_2:
                    try {
                        // The reply is logged at error level, not debug, before parsing, so it
                        // appears in logcat whether or not parsing succeeds.
                        Log.e("QUOTEDPRICE_v4_2", info.toString());
                        MyFindBean_v4_2 myFindBean_v4_2 = gson.fromJson(info.toString(), MyFindBean_v4_2.class);
                        obj = myFindBean_v4_2;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // GET_CAIGOU shares MyFindBean_v4_2 with the case above and also logs the raw
                // reply at error level first, under its own tag.
                case GET_CAIGOU:
                    try {
                        Log.e("dong12", info.toString());
                        MyFindBean_v4_2 myFindBean_v4_2 = gson.fromJson(info.toString(), MyFindBean_v4_2.class);
                        obj = myFindBean_v4_2;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The channel info list is parsed into MyNoticeBean.
                case GetCgChannelInfoList:
                    try {
                        MyNoticeBean myNoticeBean = gson.fromJson(info.toString(), MyNoticeBean.class);
                        obj = myNoticeBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The push-message records are parsed into MyMessageBean, separate from the
                // ReturnMessage used for the unread count.
                case GetPushMsgRecordList:
                    try {
                        MyMessageBean myMessageBean = gson.fromJson(info.toString(), MyMessageBean.class);
                        obj = myMessageBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The detail reply is parsed into MyDetailFindFragmentBean.
                case GET_DETAILFIND:
                    try {
                        MyDetailFindFragmentBean detailFindFragmentBean = gson.fromJson(info.toString(), MyDetailFindFragmentBean.class);
                        obj = detailFindFragmentBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // GET_BAOJI has the same MyFindBean_v4_2 target as GET_CAIGOU but does not log the
                // raw reply.
                case GET_BAOJI:
                    try {
                        MyFindBean_v4_2 myFindBean_v4_2 = gson.fromJson(info.toString(), MyFindBean_v4_2.class);
                        obj = myFindBean_v4_2;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The quote detail and GetCaigouDetail both yield MyFindDetailBean.
                case GetBAOJIADetail:
                    try {
                        MyFindDetailBean myFindDetailBean = gson.fromJson(info.toString(), MyFindDetailBean.class);
                        obj = myFindDetailBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The two list-by actions, by purchase detail and by quote, both return
                // GetBaojiaListByCaigouDetailIdBean.
                case GETBAOJIALISTBYCAIGOU:
                    try {
                        GetBaojiaListByCaigouDetailIdBean myFindDetailBean = gson.fromJson(info.toString(), GetBaojiaListByCaigouDetailIdBean.class);
                        obj = myFindDetailBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // This case is identical to the one above, so a caller can cast either reply to
                // the same class.
                case GETBAOJIALISTBYBAOJIA:
                    try {
                        GetBaojiaListByCaigouDetailIdBean myFindDetailBean = gson.fromJson(info.toString(), GetBaojiaListByCaigouDetailIdBean.class);
                        obj = myFindDetailBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // GetCaigouDetail gives MyFindDetailBean, but QUOTEDETAIL_v4_2 and
                // GetITPCaigouById give CaiGouDetailBean, so detail callers must know which action
                // they sent.
                case GetCaigouDetail:
                    try {
                        MyFindDetailBean myFindDetailBean = gson.fromJson(info.toString(), MyFindDetailBean.class);
                        obj = myFindDetailBean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The raw reply is logged before parsing, and the catch logs again under the same
                // tag. A failure therefore leaves the input and the failure line next to each
                // other in logcat.
                case QUOTEDETAIL_v4_2:
                    try {
                        Log.e("getcaigoubyid", info.toString());
                        CaiGouDetailBean bean = gson.fromJson(info.toString(), CaiGouDetailBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.e("getcaigoubyid", "数据解析失败");
                        System.out.println("数据解析失败");
                    }
                    break;
                // GetITPCaigouById returns CaiGouDetailBean like QUOTEDETAIL_v4_2 but without
                // logging.
                case GetITPCaigouById:
                    try {
                        CaiGouDetailBean bean = gson.fromJson(info.toString(), CaiGouDetailBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;

                // The quote action ending in v4_2 returns ReturnMsg3, unlike NOWQUOTE's
                // ReturnMsg2.
                case NowQuoted_v4_2:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Adding an ITP quote also returns ReturnMsg3.
                case AddITPBaoJia:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // GETMAPNEAR_v4_2 is parsed into MapBean.
                case GETMAPNEAR_v4_2:
                    try {
                        MapBean bean = gson.fromJson(info.toString(), MapBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // MAPPRICE_v4_2 is the fourth action that yields MyFindBean_v4_2.
                case MAPPRICE_v4_2:
                    try {
                        MyFindBean_v4_2 bean = gson.fromJson(info.toString(), MyFindBean_v4_2.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The hot-city list is parsed into HotCityBean.
                case GETHOTCITY:
                    try {
                        HotCityBean bean = gson.fromJson(info.toString(), HotCityBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The QR code reply is parsed into GetQRCodeBean.
                case GetQRCode:
                    try {
                        GetQRCodeBean bean = gson.fromJson(info.toString(), GetQRCodeBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                case GETXIANGXI:
                    try {
                        GetXiangXiBean bean = gson.fromJson(info.toString(), GetXiangXiBean.class);
                        // The log call comes after fromJson, so a reply that fails to parse is
                        // never logged here; only the printed message appears.
                        Log.d("---", "parseResponse: " + info.toString());
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Editing the purchase text returns ReturnMsgEdit, a class no other case uses.
                case EditorCgText:
                    try {
                        ReturnMsgEdit bean = gson.fromJson(info.toString(), ReturnMsgEdit.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                case QuickRelease:
                    // This log call is outside the try, so it runs for every QuickRelease reply,
                    // whether or not the parse that follows succeeds.
                    Log.d("---  -", info.toString());
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Editing a detail item returns ReturnMsgXiangxi, unlike the ReturnMsg1 that
                // deleting one returns.
                case EditorCgDetailItem:
                    try {
                        ReturnMsgXiangxi bean = gson.fromJson(info.toString(), ReturnMsgXiangxi.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Saving the purchase main record returns ReturnMsg3.
                case SaveCgMain:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The province list is parsed into ProvinceBean as a single object.
                case GETPROVINCE:
                    try {
                        ProvinceBean bean = gson.fromJson(info.toString(), ProvinceBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // A single contact comes back as ContactsDetailBean, while the list below comes
                // back as ContactListBean.
                case GetContactsById:
                    try {
                        ContactsDetailBean bean = gson.fromJson(info.toString(), ContactsDetailBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The contact list is parsed into ContactListBean.
                case GetContactsList:
                    try {
                        ContactListBean bean = gson.fromJson(info.toString(), ContactListBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // The ITP purchase list is parsed into ITPListBean.
                case GetITPCaigouList:
                    try {
                        ITPListBean bean = gson.fromJson(info.toString(), ITPListBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // AddContacts, EditContacts, AddCgNotificationContact, SaveCgChannelTypeInfo and
                // DeleteContacts all parse into ReturnMsg3, so one status check covers every
                // contact change.
                case AddContacts:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                case EditContacts:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                case AddCgNotificationContact:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                case SaveCgChannelTypeInfo:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                case DeleteContacts:
                    try {
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;

                // The purchase list is logged at debug level, then parsed into OrderListBean.
                case GetCaigouList:
                    try {
                        Log.d("GetCaigouList", info.toString());
                        OrderListBean bean = gson.fromJson(info.toString(), OrderListBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;
                // Adding a purchase user logs the reply and then returns ReturnMsg3.
                case AddCaigouUser:

                    try {
                        Log.d("AddCaigouUser", info.toString());
                        ReturnMsg3 bean = gson.fromJson(info.toString(), ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");
                    }
                    break;

                // From here on most cases log the raw reply at debug level before parsing, under a
                // tag named after the action. The centralized purchase list is parsed into
                // PurchaseListBean.
                case CENTRALIZE_PURCHASE_LIST:
                    try {
                        Log.d("PURCHASE_LIST", info.toString());
                        PurchaseListBean bean = gson.fromJson(info.toString(), PurchaseListBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        System.out.println("数据解析失败");

                    }
                    break;

                // The centralized purchase detail is parsed into PurcahseDeatilBean; the class
                // name must be written as it stands when casting.
                case CENTRALIZE_PURCHASE_DETAIL:
                    try {
                        Log.d("PURCHASE_DETAIL", info.toString());
                        PurcahseDeatilBean bean = gson.fromJson(info.toString(), PurcahseDeatilBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        // The catch also logs the raw reply under an _err tag as well as printing,
                        // so the text that failed to parse can be found in logcat.
                        Log.d("PURCHASE_DETAIL_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // This case logs under the PURCHASE_DETAIL tags, the same ones as the detail case
                // above, so filtering logcat by that tag shows both actions. The result is
                // ContractBean.
                case CENTRALIZE_PURCHASE_CONTRACT:
                    try {
                        Log.d("PURCHASE_DETAIL", info.toString());
                        ContractBean bean = gson.fromJson(info.toString(), ContractBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("PURCHASE_DETAIL_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // POST_PURCHASE_ORDER_INFO and SUBMIT_CONTRACT both return PostPurchaseOrder.
                case POST_PURCHASE_ORDER_INFO:
                    try {
                        Log.d("PURCHASE_ORDER_INFO", info.toString());
                        PostPurchaseOrder bean = gson.fromJson(info.toString(), PostPurchaseOrder.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("PURCHASE_ORDER_INFO_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // Submitting a contract uses the same PostPurchaseOrder target as posting order
                // info, with its own log tags.
                case SUBMIT_CONTRACT:
                    try {
                        Log.d("SUBMIT_CONTRACT", info.toString());
                        PostPurchaseOrder bean = gson.fromJson(info.toString(), PostPurchaseOrder.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("SUBMIT_CONTRACT_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // JI_CAI_PAY and NEW_PAY_PROOF return PurchasePayBean, but GET_PAY_PROOF returns
                // PurchasePaymentBean, so reading a proof and creating one need different casts.
                case JI_CAI_PAY:
                    try {
                        Log.d("JI_CAI_PAY", info.toString());
                        PurchasePayBean bean = gson.fromJson(info.toString(), PurchasePayBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("JI_CAI_PAY_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // Creating a payment proof is parsed like JI_CAI_PAY.
                case NEW_PAY_PROOF:
                    try {
                        Log.d("NEW_PAY_PROOF", info.toString());
                        PurchasePayBean bean = gson.fromJson(info.toString(), PurchasePayBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("NEW_PAY_PROOF_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;

                case ENTERPRISE_INFO:
                    // No try surrounds this parse, so malformed JSON makes fromJson throw
                    // JsonSyntaxException out of parseResponse to the caller, instead of returning
                    // null as the guarded cases do.
                    CompanyInfoBean companyInfo = gson.fromJson(info.toString(), CompanyInfoBean.class);
                    obj = companyInfo;
                    break;
                // Editing enterprise info returns ReturnMsg, while reading it returns
                // CompanyInfoBean.
                case EDIT_ENTER_PRISE_INFO:
                    try {
                        Log.d("edit_enterpriseinfo", info.toString());
                        ReturnMsg bean = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("edit_enterpriseinfo_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // The reply for this action is expected to be a top-level JSON array rather than
                // an object.
                case GET_CITY:
                    try {
                        Log.d("GET_CITY", info.toString());
                        ArrayList<PurchaseCityBean> result = new ArrayList<PurchaseCityBean>();
                        // This case uses a separate Gson with a TypeToken. The anonymous subclass
                        // keeps the element type, so each element becomes a PurchaseCityBean
                        // rather than a generic map. For example, a reply starting with [ parses
                        // into a list, while one starting with { makes Gson throw and the catch
                        // leaves null.
                        ArrayList resultOutput = new Gson().fromJson(info.toString(),
                                new TypeToken<ArrayList<PurchaseCityBean>>() {
                                }.getType());
                        // The caller receives an ArrayList, not a bean, so it must cast to a list
                        // type. This is the only case whose result is a collection.
                        obj = resultOutput;

                    } catch (Exception e) {
                        // This catch only logs; unlike most cases it prints no failure message to
                        // standard output.
                        Log.d("GET_CITY_err", info.toString());
                    }
                    break;
                // The order list by status is parsed into PurcahseOrderStatusBean. Its catch logs
                // the reply under an _err tag and prints nothing.
                case GET_ORDERlIST:
                    try {
                        Log.d("GET_ORDERlIST", info.toString());
                        PurcahseOrderStatusBean bean = gson.fromJson(info.toString(), PurcahseOrderStatusBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("GET_ORDERlIST_err", info.toString());
                    }
                    break;
                // Reading a payment proof returns PurchasePaymentBean. The catch reuses the
                // success tag, without _err, so success and failure lines share one tag.
                case GET_PAY_PROOF:
                    try {
                        Log.d("GET_PAY_PROOF", info.toString());
                        PurchasePaymentBean bean = gson.fromJson(info.toString(), PurchasePaymentBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("GET_PAY_PROOF", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // POST_DELETEORDER returns ReturnMsg, the same class as DELETE_ORDER below,
                // although the two are separate actions with separate log tags.
                case POST_DELETEORDER:
                    try {
                        Log.d("post_deleteorder", info.toString());
                        ReturnMsg bean = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("post_deleteorder_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // The payment message is parsed into PayMessageBean.
                case PAYMESSAGE:
                    try {
                        Log.d("paymessage", info.toString());
                        PayMessageBean bean = gson.fromJson(info.toString(), PayMessageBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("paymessage_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // The help reply is parsed into BefHelpBean.
                case BEFHELP:
                    try {
                        Log.d("BEFHELP", info.toString());
                        BefHelpBean bean = gson.fromJson(info.toString(), BefHelpBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("BEFHELP_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // ZL is parsed into ZLBean.
                case ZL:
                    try {
                        Log.d("ZL", info.toString());
                        ZLBean bean = gson.fromJson(info.toString(), ZLBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("ZL_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // A single bank-info reply comes back as BankInfosBean, while the list below comes
                // back as BeanInfoList.
                case BANK_MESSAGE:
                    try {
                        Log.d("BANK_MESSAGE", info.toString());
                        BankInfosBean bean = gson.fromJson(info.toString(), BankInfosBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("BANK_MESSAGE_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // The bank info list is parsed into BeanInfoList.
                case BANK_INFO_LIST:
                    try {
                        Log.d("BANK_INFO_LIST", info.toString());
                        BeanInfoList bean = gson.fromJson(info.toString(), BeanInfoList.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("BANK_INFO_LIST_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // Adding and deleting a bank card both return ReturnMsg, so one status check
                // serves both.
                case ADD_BANK_CARD:
                    try {
                        Log.d("ADD_BANK_CARD", info.toString());
                        ReturnMsg bean = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("ADD_BANK_CARD_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // Deleting a bank card is parsed the same way as adding one.
                case DEL_BANK_CARD:
                    try {
                        Log.d("DEL_BANK_CARD", info.toString());
                        ReturnMsg bean = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("DEL_BANK_CARD_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // The price comparison is parsed into ComparePriceBean.
                case COMPARE_PRICE:
                    try {
                        Log.d("COMPARE_PRICE", info.toString());
                        ComparePriceBean bean = gson.fromJson(info.toString(), ComparePriceBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("COMPARE_PRICE_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                // REPORT returns the common ReturnMsg.
                case REPORT:
                    try {
                        Log.d("REPORT", info.toString());
                        ReturnMsg bean = gson.fromJson(info.toString(), ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("REPORT_err", info.toString());
                        System.out.println("数据解析失败");

                    }
                    break;
                case COMMENT:
                    try {
                        // From here the String goes straight to Log.d and fromJson without
                        // toString(); for a String the result is the same.
                        Log.d("COMMENT", info);
                        ReturnMsg bean = gson.fromJson(info, ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("COMMENT_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The notification list is parsed into NotificationBean.
                case GET_NOTIFIACTION:
                    try {
                        Log.d("GET_NOTIFIACTION", info);
                        NotificationBean bean = gson.fromJson(info, NotificationBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("GET_NOTIFIACTION_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // Reading the subscription returns SubscribeBean, while posting one returns
                // ReturnMsg1, so read and write callers cast differently.
                case GET_SUBSCRIBE_INFO:
                    try {
                        Log.d("GET_SUBSCRIBE_INFO", info);
                        SubscribeBean bean = gson.fromJson(info, SubscribeBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("GET_SUBSCRIBE_INFO_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                case POST_SUBSCRIBE_INFO:
                    try {
                        Log.d("POST_SUBSCRIBE_INFO", info);
                        ReturnMsg1 bean = gson.fromJson(info, ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("POST_SUBSCRIBE_INFO_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // Adopting a quotation returns ReturnMsg1.
                case ADOPT_QUOTATION:
                    try {
                        Log.d("ADOPT_QUOTATION", info);
                        ReturnMsg1 bean = gson.fromJson(info, ReturnMsg1.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("ADOPT_QUOTATION_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // Creating an order returns ReturnMsg3. The error tag drops the underscores of the
                // action name, so it does not match the success tag.
                case CREATE_CAI_GOU_ORDER:
                    try {
                        Log.d("CREATE_CAI_GOU_ORDER", info);
                        ReturnMsg3 bean = gson.fromJson(info, ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CREATECAIGOUORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The score reply is parsed into ScoreBean.
                case MY_SCORE:
                    try {
                        Log.d("MY_SCORE", info);
                        ScoreBean bean = gson.fromJson(info, ScoreBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("MY_SCORE_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The exchange history is parsed into ExchangeRecordBean.
                case EXCHANGE_RECORD:
                    try {
                        Log.d("EXCHANGE_RECORD", info);
                        ExchangeRecordBean bean = gson.fromJson(info, ExchangeRecordBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("EXCHANGE_RECORD_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;


                // The score mall list is parsed into IntegralBean. Its log tags start with a
                // space, so a logcat filter must include that space to match.
                case SCORE_MALL_LIST:
                    try {
                        Log.d(" SCORE_MALL_LIST", info);
                        IntegralBean bean = gson.fromJson(info, IntegralBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d(" SCORE_MALL_LIST_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;

                // Checking an exchange record returns ReturnMsg3.
                case CHECK_EXCHANGE_RECORD:
                    try {
                        Log.d(" CHECK_EXCHANGE_RECORD", info);
                        ReturnMsg3 bean = gson.fromJson(info, ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CHECK_EXCHANGE_RECORD_", info);
                        System.out.println("数据解析失败");

                    }
                    break;

                // SEND_EXCHANGE_INFO logs under the CHECK_EXCHANGE_RECORD tags, so its entries mix
                // with the check case in logcat; it also returns ReturnMsg3.
                case SEND_EXCHANGE_INFO:
                    try {
                        Log.d(" CHECK_EXCHANGE_RECORD", info);
                        ReturnMsg3 bean = gson.fromJson(info, ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CHECK_EXCHANGE_RECORD_", info);
                        System.out.println("数据解析失败");

                    }
                    break;

                // The tag " CANCEL_ORDER" here, with its leading space, is reused by several cases
                // below, including DELETE_ORDER, CLOSE_ORDER and the map and banner lookups.
                // Filtering by it shows all of them together.
                case CANCEL_ORDER:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        ReturnMsg bean = gson.fromJson(info, ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // DELETE_ORDER returns ReturnMsg like CANCEL_ORDER and shares its log tags.
                case DELETE_ORDER:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        ReturnMsg bean = gson.fromJson(info, ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // Closing an order follows the same ReturnMsg pattern and the same tags as
                // cancelling one.
                case CLOSE_ORDER:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        ReturnMsg bean = gson.fromJson(info, ReturnMsg.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // Confirming goods returns ReturnMsg3 under its own SURE_GOODS tags.
                case SURE_GOODS:
                    try {
                        Log.d(" SURE_GOODS", info);
                        ReturnMsg3 bean = gson.fromJson(info, ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("SURE_GOODS_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;

                // Adding shipment info returns ReturnMsg3, while reading it (GET_SEND_GOODS)
                // returns SendGoodsBean.
                case ADD_SEND_GOODS:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        ReturnMsg3 bean = gson.fromJson(info, ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The shipment reply is parsed into SendGoodsBean and logged under the shared
                // cancel-order tags.
                case GET_SEND_GOODS:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        SendGoodsBean bean = gson.fromJson(info, SendGoodsBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The customer-service contact reply is parsed into ReturnMsg3 and logged under
                // the shared cancel-order tags.
                case GET_CUSTOMER_SERVICE_QQ:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        ReturnMsg3 bean = gson.fromJson(info, ReturnMsg3.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The banner list is parsed into BannerBean.
                case GET_BANNER_LIST:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        BannerBean bean = gson.fromJson(info, BannerBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // GET_MAP_NEARBY is the third nearby-map action and returns MapNearBean.
                case GET_MAP_NEARBY:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        MapNearBean bean = gson.fromJson(info, MapNearBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The rating list for a purchase is parsed into GetRateListByCgIdBean.
                case GET_RATELIST_BY_CGID:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        GetRateListByCgIdBean bean = gson.fromJson(info, GetRateListByCgIdBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The accusation list for a purchase is parsed into GetAccusationListByCgIdBean.
                case GET_ACCUSATION_LIST_BY_CGID:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        GetAccusationListByCgIdBean bean = gson.fromJson(info, GetAccusationListByCgIdBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        System.out.println("数据解析失败");

                    }
                    break;
                // The share-record reply is parsed into AddShareRecordBean.
                case ADD_SHARERE_CORD:
                    try {
                        Log.d(" CANCEL_ORDER", info);
                        AddShareRecordBean bean = gson.fromJson(info, AddShareRecordBean.class);
                        obj = bean;
                    } catch (Exception e) {
                        Log.d("CANCEL_ORDER_err", info);
                        // The printed text here differs from the message every other case prints,
                        // so this failure can be told apart in standard output.
                        System.out.println("分享小程序数据解析失败");

                    }
                    break;

            }
        }
        // This is the method's single exit. obj holds the bean from the matched case, or null for
        // null input, an unmatched action or a caught failure.
        return obj;
    }


}
