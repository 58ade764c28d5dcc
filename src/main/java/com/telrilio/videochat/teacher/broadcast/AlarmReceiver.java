/*
 * Runs on each alarm broadcast. It holds a wake lock for 60 seconds and then, if the current user
 * is a teacher with online equal to 1, keeps the Mtc client signed in. Client state 2 gets a
 * refresh. Any other state triggers a new login using the stored profile user name and password,
 * against the server address from Env.
 */
package com.telrilio.videochat.teacher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrilio.base.Env;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.cyvabex.cloud.juspush.MtcWakeLock;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUeDb;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 60*1000 ms is 60 seconds. The lock is taken before any check, so the alarm of a
        // logged-out or offline user still holds it.
        MtcWakeLock.acquire(context, 60*1000);
        User user = UserManager.getInstance().getUser();
        System.out.println("cyvabexAlarm AlarmReceiver ok");
        // Keeps an online teacher connected: refresh when logged in, otherwise log in again
        if(user!=null && user.teacher!=null && user.teacher.online ==1){
            int cliStat = MtcCli.Mtc_CliGetState();
            if(cliStat == 2){
                MtcCli.Mtc_CliRefresh();
                System.out.println("cyvabexAlarm CliRefresh ok");
            }else{
                String curUserName = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                String password = MtcUeDb.Mtc_UeDbGetPassword();
                JSONObject params = new JSONObject();
                try {
                    params.put("key_network_address", Env.getEnv().SERVER_CYVABEX);
                    params.put("key_password", password );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boolean rc = MtcApi.login(curUserName, params);
                if(rc == true){
                    System.out.println("cyvabexAlarm logining ok");
                }
            }
        }
    }
}
