/*
 * Shows a popup that slides in from the bottom with three text entries, each of which shows a
 * short toast naming itself when tapped. The constructor lets the base class build the view and
 * then binds the entries' clicks to this object.
 */
package com.bralavia.basepopuplib.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.bralavia.basepopuplib.R;
import com.bralavia.basepopuplib.base.BasePopupWindow;
import com.bralavia.basepopuplib.utils.ToastUtils;

/**
 * 创建PopupWindow的步骤
 * <p>
 * 1 初始化动画
 * 2 初始化背景变色部分
 * 3 初始化yourView
 * 4 设置点击事件（可选）
 *
 * 注意:如果布局中的View的内容可能超过了设定的大小，
 *      记得外层嵌套滚动结构比如ScrollView，不然会显示不全。
 * <p>
 */
public class SlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {

    private View contentView;

    public SlideFromBottomPopup(Activity activity) {
        super(activity);
        bindClickListeners();
    }

    //1 初始化动画
    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    //2 初始化背景变色部分
    @Override
    protected View getClickToDismissView() {
        // Only the click_to_dismiss child is returned here, not the whole layout.
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    //3 初始化yourView
    @Override
    public View onCreatePopupView() {
        // The inflated view is stored so that later lookups for the dismiss area, the animated
        // view and the entries can find their children.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_slide_from_bottom, null);
        return contentView;
    }

    @Override
    public View initAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    //4 设置点击事件(可选)
    private void bindClickListeners() {
        // Listeners are bound only when the content view has already been inflated; otherwise no
        // entry reacts to taps.
        if (contentView != null) {
            contentView.findViewById(R.id.tx_1).setOnClickListener(this);
            contentView.findViewById(R.id.tx_2).setOnClickListener(this);
            contentView.findViewById(R.id.tx_3).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id; clicks from any other view are ignored.
        if (id == R.id.tx_1) {
            ToastUtils.show(context, "click tx_1");
        } else if (id == R.id.tx_2) {
            ToastUtils.show(context, "click tx_2");
        } else if (id == R.id.tx_3) {
            ToastUtils.show(context, "click tx_3");
        }
    }
}
