/*
 * Shows the teacher's credits and PayPal email and keeps that email in step with
 * AddPaypalActivity. The field paypalEmail decides, on each click of the email row, whether
 * AddPaypalActivity opens to add or to update. onEvent(PayPalEmailEvent) overwrites that field,
 * writes the email into currentUser and saves the user through UserManager, so the stored user and
 * the screen agree. The screen stays registered while AddPaypalActivity is on top and until
 * onDestroy.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.PayPalEmailEvent;

import de.greenrobot.event.EventBus;

/**
 * The teacher's earnings and the PayPal email they are paid to. The email row opens
 * AddPaypalActivity: to add one, or to change the one saved here.
 */
public class MyEarningsActivity extends BaseActivity {

    private TextView paypalText;
    private String paypalEmail;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_my_earnings, R.string.title_activity_my_earnings);
    }

    @Override
    protected void initViews() {
        // Registering first lets the event arrive while this screen sits under AddPaypalActivity.
        EventBus.getDefault().register(this);
        paypalText = (TextView) findViewById(R.id.paypal_tv);
        UserUtils.showCredits(this, (TextView) findViewById(R.id.earnings_tv), currentUser.credits.credits);
        paypalEmail = currentUser.credits.paypal_email;
        // A null email keeps the layout's own text; an empty string is not null, so it is shown
        // and the row opens in update mode.
        if (paypalEmail != null) {
            paypalText.setText(paypalEmail);
        }
        findViewById(R.id.item_paypal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyEarningsActivity.this, AddPaypalActivity.class);
                // Only the update mode carries the current email along as an extra.
                if (paypalEmail == null) {
                    intent.putExtra(AddPaypalActivity.EXTRA_TYPE, AddPaypalActivity.TYPE_ADD);
                } else {
                    intent.putExtra(AddPaypalActivity.EXTRA_TYPE, AddPaypalActivity.TYPE_UPDATE);
                    intent.putExtra(AddPaypalActivity.EXTRA_EMAIL, paypalEmail);
                }
                startActivity(intent);
            }
        });
    }

    public void onEvent(PayPalEmailEvent event) {
        paypalEmail = event.getEmail();
        // currentUser is edited in place and then saved, so later screens read the new email.
        currentUser.credits.paypal_email = paypalEmail;
        UserManager.getInstance().saveUser(currentUser);
        paypalText.setText(paypalEmail);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
