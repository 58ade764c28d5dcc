/*
 * Shows a title-less dialog whose only content is a ListView of strings. Builder gathers the
 * context, items and a single tap listener, and create passes them to the package-private
 * constructor. That constructor fills the list through an ArrayAdapter and forwards each tap
 * together with the dialog itself. Items start as an empty array, so a builder without setItems
 * still yields a working, empty list.
 */
package com.tools.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A dialog listing text items. */
public class IListDialog extends Dialog {

    public interface OnItemClickListener {
        /** position is the item's index; dialog is passed so the listener can dismiss it. */
        void onItemClick(Dialog dialog, AdapterView<?> parent, View view, int position, long id);
    }

    IListDialog(Context context, String[] items, final OnItemClickListener listener) {
        super(context);
        // Requested before setContentView below, since the platform rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A null listener makes taps do nothing instead of throwing.
            if (listener != null) {
                listener.onItemClick(IListDialog.this, parent, view, position, id);
            }
        });
        setContentView(list);
    }

    public static class Builder {

        private final Context context;
        private String[] items = new String[0];
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the items and the listener of a tap on one. */
        public Builder setItems(String[] items, OnItemClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        /** Builds the dialog (the caller shows it). */
        public IListDialog create() {
            return new IListDialog(context, items, listener);
        }
    }
}
