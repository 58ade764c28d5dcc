/*
 * Shows the current user's comments as a paged pull-to-refresh list, twenty per page, and lets the
 * user copy or translate a comment from a per-row menu. initData registers with EventBus and
 * starts the first load. onRefresh fetches a page using a page counter and hands the list to
 * onLoadSuccess, and the end of a call triggers another refresh through onEvent. Rows come from
 * CommentViewHolder, whose item click opens showItemMenu, and the chosen index goes to
 * handleMenuAction. Translation state lives in each CommentObject's commentInfo.translation, where
 * empty means none; a placeholder, a result or an empty string is written there before
 * notifyItemChanged redraws that row.
 */
package com.telrilio.videochat.teacher.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.TimeUtils;
import com.telrilio.biz.api.CommentApi;
import com.telrilio.biz.core.BaseListActivity;
import com.telrilio.biz.event.CallEndEvent;
import com.telrilio.biz.manager.TranslateYoudaoService;
import com.telrilio.biz.manager.YoudaoCallback;
import com.telrilio.biz.pojo.CommentList;
import com.telrilio.biz.pojo.CommentObject;
import com.telrilio.biz.pojo.YoudaoTrans;
import com.telrilio.biz.pull.BaseViewHolder;
import com.telrilio.biz.pull.PullRecycler;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.imchat.util.ToastUtil;
import com.telrilio.shareStudent.helper.UmengAnalyticsUtil;
import com.telrilio.videochat.teacher.R;
import com.tools.util.StringUtil;
import com.tools.widget.IListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的点评列表
 */
public class MyCommentsActivity extends BaseListActivity<CommentObject> {
    /**
     * Holds the most recently shown menu dialog; each showItemMenu call replaces it.
     */
    private IListDialog listDialog;

    /**
     * Ignores the passed resource and always uses the comments title.
     */
    @Override
    protected void initTitle(int titleResId) {
        super.initTitle(R.string.title_activity_comments);
    }

    /**
     * EventBus finds onEvent methods by name. When a call ends, recycler.setRefreshing() runs
     * again, the same as at start-up.
     */
    public void onEvent(CallEndEvent evt) {
        recycler.setRefreshing();
    }

    /**
     * EventBus registration comes before the first refresh and is undone in onDestroy; the
     * analytics event is logged once per initData call.
     */
    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        UmengAnalyticsUtil.logEvent(this, "my_comments");
        recycler.setRefreshing();
    }

    /**
     * ACTION_PULL_TO_REFRESH restarts the counter at 1; any other action continues from
     * currentPage. currentPage++ sends the current page and advances it. For example, a pull to
     * refresh sends 1 and leaves currentPage at 2, and the next load sends 2.
     */
    @Override
    public void onRefresh(final int action) {
        // Makes sure dataList exists before the loaded callback and the row binder use it.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            currentPage = 1;
        }
        // Asks for currentPage with a page size of 20; the other two arguments are passed as fixed
        // values.
        ApiFactory.getInstance().getApi(CommentApi.class)
                .getCommentList(currentUser.userInfo.uid, currentPage++, 20, 1, "user.userInfo,user.remark,user.avatar,commentInfo")
                .enqueue(new ApiCallback(CommentList.class) {
                    @Override
                    public void onSuccess(Object data) {
                        onLoaded((CommentList) data);
                    }

                    public void onLoaded(CommentList commentList) {
                        onLoadSuccess(action, commentList.lists);
                    }

                    // Failure and error take the same path. currentPage is rolled back, so the next
                    // load asks for the failed page again.
                    @Override
                    public void onFailure(String error) {
                        // For example, a load that sent page 3 left currentPage at 4; this puts it
                        // back to 3.
                        currentPage--;
                        onLoadFailed();
                    }

                    @Override
                    public void onError(String error) {
                        currentPage--;
                        onLoadFailed();
                    }
                });
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot false lets the list add the row itself, while the parent still supplies the
        // layout parameters.
        View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_comments, parent, false);
        return new CommentViewHolder(commentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops CallEndEvent from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showItemMenu(final int position) {
        IListDialog.Builder builder = new IListDialog.Builder(MyCommentsActivity.this);
        // The string array is chosen by whether this row already has a translation, so the labels
        // can differ while index 1 still toggles translation in handleMenuAction.
        builder.setItems(TextUtils.isEmpty(dataList.get(position).commentInfo.translation) ?
                        getResources().getStringArray(R.array.mycomments_context_menu) :
                        getResources().getStringArray(R.array.mycomments_2_context_menu),
                new IListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, AdapterView<?> parent, View view, int index, long id) {
                        // The tapped index is passed on as the action number; the dialog closes
                        // after the action runs.
                        handleMenuAction(index, position);
                        dialog.dismiss();
                    }
                });
        listDialog = builder.create();
        listDialog.show();
    }

    /**
     * Index 0 copies, index 1 toggles translation and index 2 shows a toast; any other index does
     * nothing, and every path returns false.
     */
    public boolean handleMenuAction(int action, int position) {
        final CommentObject object = dataList.get(position);
        switch (action) {
            case 0: //copy
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                String content = object.commentInfo.content;
                if (!StringUtil.isEmpty(object.commentInfo.translation)) {
                    // Content and translation are joined with no separator, e.g. "Hi" and "Salut"
                    // give "HiSalut", and that string is also used as the clip label.
                    content = object.commentInfo.content + object.commentInfo.translation;
                }
                clipboard.setPrimaryClip(ClipData.newPlainText(content, content));
                break;

            case 1: //translate
                // An empty translation starts a request; a non-empty one, including the
                // "Translating..." placeholder, is cleared.
                if (TextUtils.isEmpty(object.commentInfo.translation))
                    translateComment(object, position);
                else clearTranslation(object, position);
                break;

            case 2: //delete
                ToastUtil.showToast(this, R.string.str_delete);
                break;
        }
        return false;
    }

    private void clearTranslation(final CommentObject object, int position) {
        // The empty string is what bind and the menu both read as no translation, so the line is
        // hidden and translation is offered again.
        object.commentInfo.translation = "";
        adapter.notifyItemChanged(position);
    }

    private void translateComment(final CommentObject object, final int position) {
        final String content = object.commentInfo.content;
        // The placeholder is written and drawn before the request goes out, so the row shows it
        // until a callback replaces it.
        object.commentInfo.translation = "Translating...";
        adapter.notifyItemChanged(position);
        TranslateYoudaoService.getInstance().getApi().translate(content).enqueue(new YoudaoCallback() {
            @Override
            protected void onSuccess(YoudaoTrans result) {
                if (result != null && !StringUtil.isEmpty(result.translation)) {
                    // Only the first translation string is kept.
                    object.commentInfo.translation = result.translation[0];
                } else {
                    // No translation came back: the placeholder goes, so the menu offers
                    // translation again.
                    object.commentInfo.translation = "";
                }
                // position was captured when the request started, so the callback redraws that
                // index.
                adapter.notifyItemChanged(position);
            }

            @Override
            protected void onFailure(String msg) {
                // Failure and error both show a toast and reset the translation to empty, so the
                // row hides its translation line.
                showToast("Translate failed");
                object.commentInfo.translation = "";
                adapter.notifyItemChanged(position);
            }

            @Override
            protected void onError(String err) {
                showToast("Translate failed");
                object.commentInfo.translation = "";
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * An inner class, so bind can read the activity's dataList; ButterKnife.bind fills the
     * annotated fields through the matching view binding.
     */
    class CommentViewHolder extends BaseViewHolder {

        @BindView(R.id.item_avatar)
        ImageView avatarView;
        @BindView(R.id.item_name)
        TextView nameText;
        @BindView(R.id.item_content)
        TextView content;
        @BindView(R.id.item_content_trans)
        TextView translation;
        @BindView(R.id.item_time)
        TextView time;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final int position) {
            CommentObject object = dataList.get(position);
            UserUtils.loadAvatar(getApplicationContext(), avatarView, object.user.avatar);

            // A non-empty remark name takes precedence over the user name.
            nameText.setText(TextUtils.isEmpty(object.user.remark.remark_name) ?
                    object.user.userInfo.user_name :
                    object.user.remark.remark_name);
            content.setText(object.commentInfo.content);
            // The else branch matters because holders are reused for other positions: without
            // GONE, a translation from an earlier row would stay visible.
            if (!StringUtil.isEmpty(object.commentInfo.translation)) {
                translation.setVisibility(View.VISIBLE);
                translation.setText(object.commentInfo.translation);
            } else {
                translation.setVisibility(View.GONE);
            }
            time.setText(TimeUtils.formatRecordTime0day(getApplicationContext(), object.commentInfo.create_time));
        }

        @Override
        public void onItemClick(View v, int position) {
            // A tap passes the position to showItemMenu, which reads the same dataList entry.
            showItemMenu(position);
        }
    }
}
