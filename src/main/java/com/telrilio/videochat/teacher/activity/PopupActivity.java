/*
 * Runs the flow shown after a call ends: it reads the call id from the intent, fetches that call's
 * order, and submits a review when the call lasted long enough. It then fetches the earnings
 * ranking and shows the comment popup. The network callbacks pass results through the fields
 * pesoAmount, reviewId and rankList, which must be filled before showCommentPopup reads them. The
 * steps run in the order loadOrder, then the optional submitReview, then loadRanking, then the
 * popup. Dismissing the popup or stopping the activity finishes it.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.telrilio.base.Env;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.UIHelper;
import com.telrilio.biz.api.OrderApi;
import com.telrilio.biz.api.ReviewApi;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.EarningList;
import com.telrilio.biz.pojo.Order;
import com.telrilio.biz.pojo.ReviewBack;
import com.telrilio.biz.util.RefreshUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.RefreshReviewsEvent;
import com.telrilio.videochat.teacher.fragment.CommentPopup;
import com.bralavia.basepopuplib.base.BasePopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupActivity extends AppCompatActivity implements BasePopupWindow.OnDismissListener {

    private static final int MSG_RETRY = 1;

    /**
     * Set from the loaded order; it stays 0 if the order never loads.
     */
    private float pesoAmount;
    private CommentPopup commentPopup;
    private String callId = "";
    /**
     * Remains -1 when no review was submitted or the submit failed, and is passed to the popup as
     * is.
     */
    private int reviewId = -1;
    /**
     * With 2, a failed order request is retried at most twice, so there are three attempts in
     * total before the screen closes.
     */
    private int retryCount = 2;
    private int studentUid;
    private int courseId;
    private long durationSeconds;
    /**
     * Stays null until a ranking request succeeds, so after a ranking failure the popup receives
     * null.
     */
    private ArrayList<HashMap<String, Object>> rankList;

    /**
     * Each delayed retry message uses up one retry and calls loadOrder again; once no retries
     * remain, the loading dialog is closed and the activity finishes.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RETRY:
                    if (retryCount > 0) {
                        retryCount--;
                        loadOrder(callId);
                    } else {
                        UIHelper.dismissDialogLoading();
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        // The dialog is dismissed in every loadRanking callback, when retries run out, when the
        // callId is missing, or in onStop.
        UIHelper.showDialogLoading(this, getString(R.string.str_loading));
        readIntent(getIntent());
    }

    void readIntent(Intent intent) {
        callId = intent.getStringExtra("callId");
        courseId = intent.getIntExtra("courseId", -1); //适应课程
        studentUid = intent.getIntExtra("studentUid", -1);
        // The order is only requested for a non-empty callId; without one the screen closes.
        if (callId != null && !callId.equals("")) {
            loadOrder(callId);
        } else {
            UIHelper.dismissDialogLoading();
            finish();
        }
        LogUtil.e("PopupActivity:callId = " + callId + "; courseId = " + courseId + "; studentUid = " + studentUid);
    }

    /**
     * The null check keeps a later ranking callback from opening a second popup; only the values
     * from the first call are used.
     */
    void showCommentPopup(float peso, int reviewId) {
        if (commentPopup == null) {
            commentPopup = new CommentPopup(this, peso, reviewId, rankList);
            commentPopup.setOnDismissListener(this);
            commentPopup.showPopupWindow();
        }
    }

    private void loadOrder(final String callId) {
        ApiFactory.getInstance().getApi(OrderApi.class).getOrder(0, callId, "orderInfo")
                .enqueue(new ApiCallback(Order.class) {
                    @Override
                    public void onSuccess(Object o) {
                        Order order = (Order) o;
                        pesoAmount = order.orderInfo.peso;
                        // Example: a start_time of 1000 and an end_time of 1700 give 700, which
                        // passes either threshold below.
                        durationSeconds = order.orderInfo.end_time - order.orderInfo.start_time;
                        // The threshold is 600 when Env.RELEASE_TYPE is 3 and 120 otherwise; a
                        // shorter call skips the review and goes straight to the ranking.
                        double minReviewSeconds = (Env.RELEASE_TYPE == 3) ? (10 * 60) : (2 * 60);
                        if (durationSeconds >= minReviewSeconds) { //大于设置的最小时长才评价
                            // courseId is -1 when the intent did not carry it, and 0 is sent in
                            // that case.
                            if (courseId != -1) { //适应课程
                                submitReview(callId, courseId);
                            } else {
                                submitReview(callId, 0);
                            }
                        } else {
                            loadRanking();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Both error paths schedule a retry one second later through retryHandler
                        // rather than calling loadOrder directly.
                        retryHandler.sendEmptyMessageDelayed(MSG_RETRY, 1000);
                    }

                    @Override
                    public void onFailure(String msg) {
                        retryHandler.sendEmptyMessageDelayed(MSG_RETRY, 1000);
                    }
                });
    }

    private void submitReview(String callId, int courseId) {
        ApiFactory.getInstance().getApi(ReviewApi.class).submitReview(studentUid, 1, callId, courseId)
                .enqueue(new ApiCallback(ReviewBack.class) {
                    @Override
                    public void onSuccess(Object o) {
                        ReviewBack reviewBack = (ReviewBack) o;
                        reviewId = reviewBack.review_id;
                        // After a successful submit, review lists are told to refresh and the
                        // current user's data is refreshed before the ranking loads.
                        EventBus.getDefault().post(new RefreshReviewsEvent());
                        RefreshUtils.refresh(UserManager.getInstance().getUser().userInfo.uid);
                        loadRanking();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed submit still continues to the ranking, so the popup opens with
                        // reviewId still -1.
                        loadRanking();
                    }

                    @Override
                    public void onError(String msg) {
                        loadRanking();
                    }
                });
    }

    public void loadRanking() {
        ApiFactory.getInstance().getApi(OrderApi.class).getEarningList("user.userInfo.user_name_short").enqueue(new ApiCallback(EarningList.class) {
            @Override
            protected boolean isActivityAlive() {
                // Delegates to isActivityGone, reporting the activity as alive only while it is
                // neither finishing nor destroyed.
                return !isActivityGone();
            }

            @Override
            public void onSuccess(Object o) {
                EarningList earningList = (EarningList) o;
                UIHelper.dismissDialogLoading();
                rankList = new ArrayList<HashMap<String, Object>>();
                // Each row holds a 1-based rank, a short name and an income; for example, the
                // first entry with peso 25.5 becomes "NO.1" and "25.5Peso".
                if (earningList != null && earningList.lists.size() > 0)
                    for (int i = 0; i < earningList.lists.size(); i++) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("ItemRank", "NO." + (i + 1));
                        item.put("ItemName", earningList.lists.get(i).user.userInfo.user_name_short);
                        item.put("ItemIncome", earningList.lists.get(i).peso + "Peso");
                        rankList.add(item);
                    }
                showCommentPopup(pesoAmount, reviewId);
                LogUtil.e("onSuccess mReviewId = " + reviewId);
            }

            @Override
            protected void onFailure(String error) {
                UIHelper.dismissDialogLoading();
                // Without a ranking the popup is still shown, using whatever rankList already
                // holds.
                showCommentPopup(pesoAmount, reviewId);
                LogUtil.e("onFailure mReviewId = " + reviewId);
            }

            @Override
            protected void onError(String msg) {
                UIHelper.dismissDialogLoading();
                showCommentPopup(pesoAmount, reviewId);
                LogUtil.e("onError mReviewId = " + reviewId);
            }
        });
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends the whole flow: the dialog is closed and the activity finishes
        // instead of staying in the back stack.
        super.onStop();
        UIHelper.dismissDialogLoading();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pending retry messages are removed so that loadOrder is not started again after the
        // activity is destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        // Closing the comment popup closes this activity as well.
        finish();
    }

    public boolean isActivityGone() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
        // alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? this == null || isFinishing() || isDestroyed() :
                this == null || isFinishing();
    }
}
