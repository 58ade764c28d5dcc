/*
 * Extends the call screen so that it reports call progress through a SocketHelper and posts the
 * call length when the screen is destroyed. Call-state callbacks send status messages. Once
 * talking starts, it sends a start message and starts a heartbeat every 60 seconds, and
 * termination stops both the timer and the socket. If the call ends for one of the listed reasons
 * after talking began, onDestroy posts a CallEndEvent with the length in whole minutes. An
 * incoming call also closes an open MemoDetailsActivity and may show a notice that closes itself
 * after three seconds.
 */
package com.telrilio.videochat.teacher.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.biz.event.CallEndEvent;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.CallEndInfo;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.socket.SocketHelper;
import com.telrilio.biz.util.CallUtils;
import com.telrilio.videochat.teacher.R;
import com.cyvabex.cloud.juscall.CallDoodleActivity;
import com.cyvabex.cloud.lemon.MtcCallExt;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Describe: 电话聊天界面
 */

public class CallTeacherActivity extends CallDoodleActivity{

    /**
     * Set only in mtcCallDelegateTermedEnd, when talking had started and the reason is one of the
     * listed codes; it decides whether onDestroy posts a CallEndEvent.
     */
    private boolean hasTalked = false;
    /**
     * Whole minutes, truncated: 150 seconds of talk gives 2, and under 60 seconds gives 0.
     */
    private long callDuration;

    private SocketHelper socketHelper;
    private User user;

    private static final int MSG_TIMER = 6;
    private static final long TIMER_PERIOD = 60;
    private ScheduledExecutorService scheduler;//定时器设置定时向服务器发送心跳包
    /**
     * Runs on the thread that built the activity, so heartbeats started from the scheduler's
     * thread are sent from here. It is also handed to socketHelper, but only MSG_TIMER is acted
     * on, and nothing is handled once the activity is finishing.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (isFinishedOrDestroyed()){
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER:
                    sendHeartbeat();
                    break;
            }
        }
    };
    /**
     * Runs on the scheduler thread and only passes a MSG_TIMER message to handler.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = MSG_TIMER;
            handler.sendMessage(message);
        }

    };
    protected boolean isFinishedOrDestroyed() {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return this == null || isFinishing() || isDestroyed();
        } else {
            return this == null || isFinishing();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mtcCallDelegateConnectingEnd and onEnd use socketHelper without a null check, so it is
        // created before the base class starts.
        if (socketHelper == null){
            socketHelper = new SocketHelper();
        }
        user = UserManager.getInstance().getUser();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further heartbeats; handler also drops any message already queued, because the
        // activity is finishing.
        stopTimer();
        if (socketHelper != null){
            socketHelper.release();
        }
        if(logoutDialog != null && logoutDialog.isShowing()){
            logoutDialog.dismiss();
            LogUtil.d("XYZ","onDestroy dismiss");
        }
        // Only a call that reached talking and ended for a listed reason is reported, once, when
        // the screen closes.
        if (hasTalked){
            postCallEnd(mCallId, callDuration,getOtherSideUid(), mCourseId);
            LogUtil.e("onStop:callId = "+mCallId+"; uid = "+getOtherSideUid()+"; courseId = "+mCourseId);
        }
    }

    @Override
    public void mtcCallDelegateIncomingEnd(int hCall, String userData) {
        super.mtcCallDelegateIncomingEnd(hCall, userData);
        if (socketHelper == null){
            socketHelper = new SocketHelper();
        }
        // From here on, socketHelper can post messages to handler.
        socketHelper.setHandler(handler);
        user = UserManager.getInstance().getUser();
        socketHelper.send("Incoming");

        // An open memo screen is always closed; the notice is shown first only when its finishFlag
        // is not 1.
        if(MemoDetailsActivity.instance != null){
            if(MemoDetailsActivity.instance.finishFlag != 1){
                showLogoutTips();
            }
            MemoDetailsActivity.instance.finish();
        }
    }

    Dialog logoutDialog;
    private void showLogoutTips() {
        // Not cancelable, so only the delayed dismiss or onDestroy closes it.
        logoutDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.comment_logout_tips))
                .cancelable(false)
                .show();
        dismissLogoutTipsLater();
    }

    /**
     * 温馨提醒框消失处理
     */
    private void dismissLogoutTipsLater() {
        Runnable runnable=new Runnable(){
            @Override
            public void run() {
                if(logoutDialog.getContext()!=null){
                    logoutDialog.dismiss();
                    LogUtil.d("XYZ","Runnable dismiss");
                }
            }
        };
        Handler handler=new Handler(getMainLooper());
        // Runs on the main looper 3000 ms (3 seconds) later.
        handler.postDelayed(runnable, 3000);

    }

    @Override
    public void mtcCallDelegateConnectingEnd(int hCall) {
        super.mtcCallDelegateConnectingEnd(hCall);
        socketHelper.send("Connecting");
    }

    @Override
    public void mtcCallDelegateTalkingEnd(int hCall) {
        super.mtcCallDelegateTalkingEnd(hCall);

        // The server call id is read once talking starts, so the start message, the end message
        // and the CallEndEvent all use it.
        mCallId = MtcCallExt.Mtc_CallGetServerCallId(hCall);
        socketHelper.send(CallUtils.buildCallMessage("start", mCallId, getOtherSideUid(), user.userInfo.uid, mCourseId));
        // The first heartbeat comes TIMER_PERIOD (60) seconds after talking begins, and another
        // follows every 60 seconds.
        startTimer();
    }

    @Override
    public void mtcCallDelegateTermedEnd(int hCall, int wReason, String userData) {
        super.mtcCallDelegateTermedEnd(hCall, wReason, userData);
        // Stopped first, so no heartbeat follows the Termed message.
        stopTimer();
        if (socketHelper != null) {
            socketHelper.send("Termed");
            socketHelper.stop();
        }

        // Only these reason codes count as a completed talk; any other reason leaves hasTalked
        // false, and nothing is reported.
        switch (wReason) {
            case -3:
            case 1000:
            case 1107:
                mStopTalkingTime = System.currentTimeMillis();
                // mStartTalkingTime above zero means talking began; for example, 150000 ms between
                // start and stop stores callDuration 2.
                if (mStartTalkingTime > 0) {
                    callDuration = (mStopTalkingTime - mStartTalkingTime) / 1000 / 60;
                    hasTalked = true;
                    LogUtil.e("" + hasTalked);
                }
                break;
        }
    }

    @Override
    public void onEnd(View view) {
        // Sent before the base class ends the call.
        socketHelper.send(CallUtils.buildCallMessage("end", mCallId, getOtherSideUid(), user.userInfo.uid, mCourseId));
        super.onEnd(view);
    }

    /**
     * 向服务器发送心跳包
     */

    public void sendHeartbeat() {
        // Reached only through handler's MSG_TIMER case while a call is talking.
        socketHelper.send("#1b");
    }

    public void startTimer() {
        // Makes a new single-thread scheduler each time talking starts; stopTimer shuts it down.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(timerTask, TIMER_PERIOD, TIMER_PERIOD, TimeUnit.SECONDS);
    }

    public void stopTimer() {
        // Does nothing when the timer never started or has already been shut down.
        if (scheduler != null && scheduler.isShutdown() == false) {
            scheduler.shutdown();
        }
    }

    /**
     * 老师上传通话时长
     * @param callId
     * @param time
     */

    public void postCallEnd(String callId, long time, int studentUid, int courseId){
        // Hands the call result to subscribers through CallEndEvent. time is in whole minutes and
        // studentUid is the other side's uid.
        CallEndInfo callEndInfo = new CallEndInfo();
        callEndInfo.callId = callId;
        callEndInfo.callTime = time;
        callEndInfo.studentUid = studentUid; // 对方用户id
        callEndInfo.courseId = courseId;
        EventBus.getDefault().post(new CallEndEvent(callEndInfo));
    }
}
