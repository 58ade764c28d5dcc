/*
 * The Builder fills the fields of one ActionSheet, and show then adds that sheet under the tag
 * actionSheet; onCreateDialog builds the buttons from those fields. cancelled starts true and only
 * a title's click clears it, so any other dismissal reaches onDismiss as cancelled, the back key
 * included.
 */
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the ActionSheet library (not served by any registry): a plain sheet of buttons at
 * the bottom, the titles in order and a cancel button. A title reports its 0-based index, then the
 * sheet's dismissal (not cancelled); Cancel, or a touch outside when allowed, reports a cancelled
 * dismissal only.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelTitle;
    private String[] titles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout sheet = new LinearLayout(getActivity());
        sheet.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            sheet.addView(button(titles[i], () -> {
                cancelled = false;
                dismiss();
                if (listener != null) {
                    listener.onOtherButtonClick(this, index);
                }
            }));
        }
        sheet.addView(button(cancelTitle, this::dismiss));
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private Button button(String title, Runnable onClick) {
        Button b = new Button(getActivity());
        b.setText(title);
        b.setOnClickListener(v -> onClick.run());
        return b;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            sheet.cancelTitle = context.getString(android.R.string.cancel);
        }

        public Builder setCancelButtonTitle(int resId) {
            sheet.cancelTitle = context.getString(resId);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.titles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
