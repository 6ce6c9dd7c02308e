// Replacement for the Hyphenate EaseUI kit: the conversation list screen. A ListView built in code
// (no app resources) shows the logged-in user's conversations from the chat stand-in, newest
// first, each with its name (from updataUI, else the conversation id), last message and unread
// count; a click goes to the item click listener.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds the sorted list on each onResume and each updataUI call. Names given to updataUI add to
 * the names already held and none is removed, so a later map without an id keeps that id's earlier
 * name. Rows are sorted by last message time, newest first. A conversation with no last message
 * counts as time 0, so it sorts after any conversation that has one. A click hands the listener
 * the conversation at the clicked position of that sorted list.
 */
public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    protected final List<EMConversation> conversationList = new ArrayList<EMConversation>();
    protected ListView conversationListView;
    protected TextView emptyView;
    private final Map<String, String> names = new HashMap<String, String>();
    private EaseConversationListItemClickListener itemClickListener;
    private final ConversationAdapter adapter = new ConversationAdapter();

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        conversationListView = new ListView(context);
        emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setGravity(android.view.Gravity.CENTER);
        root.addView(conversationListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        conversationListView.setEmptyView(emptyView);
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the conversations; call on the UI thread. */
    public void refresh() {
        List<EMConversation> list = new ArrayList<EMConversation>(
                EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(time(b), time(a));
            }
        });
        conversationList.clear();
        conversationList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Shows the given names (conversation id to display name) and refreshes. */
    public void updataUI(Map<String, String> nameMap) {
        if (nameMap != null) {
            names.putAll(nameMap);
        }
        refresh();
    }

    private static long time(EMConversation c) {
        EMMessage last = c.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                TextView name = new TextView(context);
                name.setTypeface(Typeface.DEFAULT_BOLD);
                name.setTextSize(16);
                TextView message = new TextView(context);
                message.setTextColor(Color.GRAY);
                message.setSingleLine(true);
                row.addView(name);
                row.addView(message);
            }
            EMConversation conversation = getItem(position);
            String id = conversation.conversationId();
            String shown = names.get(id);
            int unread = conversation.getUnreadMsgCount();
            ((TextView) row.getChildAt(0)).setText((shown != null && shown.length() > 0 ? shown : id)
                    + (unread > 0 ? "  (" + unread + ")" : ""));
            EMMessage last = conversation.getLastMessage();
            ((TextView) row.getChildAt(1)).setText(last != null && last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            return row;
        }
    }
}
