/*
 * Hosts the one-to-one chat fragment for the member named by the "userId" extra. onCreate points
 * ResponseFactory's shared static context at this activity and asks the server for that member's
 * profile. It then attaches EaChatFragment with the intent extras as its arguments and installs a
 * helper that stamps each outgoing message with the user's own avatar and name from preferences.
 * When the profile answer arrives, its full name goes to the fragment on the UI thread and its
 * image is kept in UserImg.
 */
package com.valsano.qgb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ShowUserBean;
import com.valsano.qgb.fragment.EaChatFragment;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.httpRequest.volleyRequest.ResponseFactory;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 即时通讯聊天页面
 */
public class ECChatActivity extends FragmentActivity implements RequestListener {

    private EaChatFragment chatFragment;
    /**
     * cgId starts as "0" but is overwritten by getStringExtra, which yields null when the extra is
     * absent.
     */
    private String ID, UserImg = "", cgId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so it points at whichever screen assigned it last; here it is set
        // before getUser sends its request.
        ResponseFactory.mContext = this;

        setContentView(R.layout.activity_chat_new);
        if (getIntent() != null) {
            ID = getIntent().getStringExtra("userId");
            cgId = getIntent().getStringExtra("cgId");
        }
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        // The answer arrives later in onSuccess, after the fragment below has been added.
        getUser(ID);
        chatFragment = new EaChatFragment();
        // Hands userId, chatType and flags from the caller to the fragment.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.ec_layout_container, chatFragment).commit();

        // setHelper uses chatFragment, so it must run after the fragment is created above.
        initView();
    }

    private void initView() {
        setHelper();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void getUser(String usernames) {
        RequestData.getInstance().ShowUserInfo(this, usernames, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Only ShowUserInfo is handled; answers for other actions are ignored.
        switch (method) {
            case ShowUserInfo:
                if (null != obj) {
                    ShowUserBean showUserBean = (ShowUserBean) obj;
                    if (showUserBean != null) {
                        String FullName = showUserBean.getFullName();
                        UserImg = showUserBean.getUserImg();
                        refreshUI(FullName);
                    }
                }
                break;
        }
    }

    private void refreshUI(final String fullName) {
        // runOnUiThread runs at once on the UI thread and otherwise posts there, so the fragment's
        // views change only on the main thread, whatever thread delivered the answer.
        runOnUiThread(new Runnable() {
            public void run() {
                if (chatFragment != null) {
                    chatFragment.UI(fullName);
                }
            }
        });
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Only a toast; the chat stays usable without the profile name.
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    /**
     * 设置消息扩展属性（头像、用户名），方便显示不同人名和头像
     */
    private void setHelper() {
        // Of these callbacks, only onSetMessageAttributes changes anything.
        chatFragment.setChatFragmentListener(new EaChatFragment.EaseChatFragmentHelper() {

            @Override
            public void onSetMessageAttributes(EMMessage message) {
                try {
                    // Values come from preferences with "" as fallback, so a user with nothing
                    // stored sends empty strings; an exception is swallowed and the message goes
                    // on with whatever attributes were already set.
                    message.setAttribute("avatar", (String) SPUtils.get(ECChatActivity.this, "Favicon_Small", ""));
                    message.setAttribute("username", (String) SPUtils.get(ECChatActivity.this, "UserName", ""));
                } catch (Exception e) {
                }
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }

            @Override
            public void onAvatarClick(String username) {
            }

            @Override
            public void onAvatarLongClick(String username) {
            }

            // Returning false leaves the click to the fragment's default handling.
            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                //消息框点击事件，这里不做覆盖，如需覆盖，return true
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
                //消息框长按
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }
        });
    }

}
