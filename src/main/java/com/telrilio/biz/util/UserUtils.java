/*
 * Static helpers over User records with no state of their own. mergeUser folds a partial server
 * reply into a record already held, one section at a time. The avatar overloads funnel into
 * GlideUtils. Money text comes from a string resource, and a profile check tests four fields
 * across two sections.
 */
package com.telrilio.biz.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrilio.base.R;
import com.telrilio.base.utils.GlideUtils;
import com.telrilio.biz.pojo.Avatar;
import com.telrilio.biz.pojo.User;

/** Helpers on user records. */
public class UserUtils {

    /**
     * Copies every section source holds (non-null) into target, in place: a partial reply (e.g.
     * only userInfo) leaves target's other sections as they were.
     */
    public static void mergeUser(User target, User source) {
        // Returns early when either side is missing; the identity check skips a self-merge, which
        // would only copy each section onto itself.
        if (target == null || source == null || target == source) {
            return;
        }
        // Each section is replaced whole, not field by field: a source userInfo that carries only
        // a new name still replaces all of target's userInfo.
        if (source.userInfo != null) {
            target.userInfo = source.userInfo;
        }
        if (source.teacher != null) {
            target.teacher = source.teacher;
        }
        if (source.avatar != null) {
            target.avatar = source.avatar;
        }
        if (source.remark != null) {
            target.remark = source.remark;
        }
        if (source.video != null) {
            target.video = source.video;
        }
        if (source.credits != null) {
            target.credits = source.credits;
        }
        if (source.photo != null) {
            target.photo = source.photo;
        }
        if (source.token != null) {
            target.token = source.token;
        }
    }

    /** A null avatar or url shows the default avatar. */
    public static void loadAvatar(Context context, ImageView view, Avatar avatar) {
        // s_url is the only Avatar field read; a null avatar passes a null url, so the String
        // overload decides what is shown.
        loadAvatar(context, view, avatar == null ? null : avatar.s_url);
    }

    /** A null or empty url shows the default avatar. */
    public static void loadAvatar(Context context, ImageView view, String url) {
        GlideUtils.loadAvatarRoundRect(context, view, url);
    }

    /** Shows the teacher's credits (earnings) as money. */
    public static void showCredits(Context context, TextView view, float credits) {
        setMoneyText(context, view, credits);
    }

    /** E.g. 12.5 shows "12.50 Peso". */
    public static void setMoneyText(Context context, TextView view, float amount) {
        // The pattern behind biz_money does all of the formatting, including decimal places and
        // currency text; this code only passes the float in.
        view.setText(context.getString(R.string.biz_money, amount));
    }

    /**
     * True when the fields the profile screen marks "to add" are filled: name, job, Skype and the
     * self-introduction.
     */
    public static boolean isProfileComplete(User user) {
        // The null checks come first, so the field reads after them never touch a missing section;
        // TextUtils.isEmpty counts both null and "" as not filled.
        return user != null && user.userInfo != null && user.teacher != null
                && !TextUtils.isEmpty(user.userInfo.user_name) && !TextUtils.isEmpty(user.userInfo.job)
                && !TextUtils.isEmpty(user.teacher.skype) && !TextUtils.isEmpty(user.teacher.profile);
    }

    /** The call-engine account of a teacher: "t_" + uid. */
    public static String getCyvabexUser(User user) {
        // For uid 42 this returns "t_42".
        return "t_" + user.userInfo.uid;
    }
}
