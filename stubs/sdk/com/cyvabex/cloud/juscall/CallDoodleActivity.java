package com.cyvabex.cloud.juscall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Stand-in for the video-call SDK's call screen (device stand-in, plain, no media): the peer, the
 * call's state, Answer and Hang up. Its hooks run on the main thread in the SDK's order: incoming
 * (from onCreate), connecting (on answer), talking, termed (then the screen finishes).
 */
public class CallDoodleActivity extends Activity {

    /** Null until a subclass sets the server's id. */
    protected String mCallId;
    /** "course_id" of the caller's userData, -1 without one. */
    protected int mCourseId = -1;
    /** Epoch ms; 0 until talking. */
    protected long mStartTalkingTime;
    protected long mStopTalkingTime;

    private int hCall;
    private MtcCallDelegate.Call call;
    private boolean answered;
    private boolean ended;
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hCall = getIntent().getIntExtra(MtcCallDelegate.EXTRA_CALL, -1);
        call = MtcCallDelegate.getCall(hCall);
        if (call == null) {
            finish();
            return;
        }
        call.screen = this;
        try {
            mCourseId = new JSONObject(call.userData).optInt("course_id", -1);
        } catch (Exception e) {
            mCourseId = -1;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView peer = new TextView(this);
        peer.setText(call.peer);
        state = new TextView(this);
        state.setText("Incoming call");
        Button answer = new Button(this);
        answer.setText("Answer");
        answer.setOnClickListener(v -> answer());
        Button end = new Button(this);
        end.setText("Hang up");
        end.setOnClickListener(this::onEnd);
        root.addView(peer);
        root.addView(state);
        root.addView(answer);
        root.addView(end);
        setContentView(root);
        mtcCallDelegateIncomingEnd(hCall, call.userData);
    }

    private void answer() {
        if (answered || ended) {
            return;
        }
        answered = true;
        state.setText("Connecting");
        mtcCallDelegateConnectingEnd(hCall);
        state.post(() -> {
            if (!ended) {
                mStartTalkingTime = System.currentTimeMillis();
                call.talking = true;
                state.setText("Talking");
                mtcCallDelegateTalkingEnd(hCall);
            }
        });
    }

    /** The Hang up button: ends the call normally (1000). */
    public void onEnd(View view) {
        termed(1000);
    }

    void termed(int reason) {
        if (ended || call == null) {
            return;
        }
        ended = true;
        if (call.talking) {
            mStopTalkingTime = System.currentTimeMillis();
        }
        MtcCallDelegate.ended(hCall);
        mtcCallDelegateTermedEnd(hCall, reason, call.userData);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        termed(1000);
    }

    /** The peer (call user "s_&lt;uid&gt;") as an app uid; -1 if the name holds none. */
    public int getOtherSideUid() {
        String peer = call == null ? "" : call.peer;
        try {
            return Integer.parseInt(peer.substring(peer.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void mtcCallDelegateIncomingEnd(int hCall, String userData) {
    }

    public void mtcCallDelegateConnectingEnd(int hCall) {
    }

    public void mtcCallDelegateTalkingEnd(int hCall) {
    }

    public void mtcCallDelegateTermedEnd(int hCall, int wReason, String userData) {
    }
}
