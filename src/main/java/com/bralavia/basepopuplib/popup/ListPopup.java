/*
 * Builds a popup holding a list of rows and reports taps on those rows through a single listener.
 * Each row is either plain text or a text that carries an integer code. Builder collects the rows
 * in order, and build() creates the popup; its constructor finds the ListView in the inflated
 * layout and gives it an adapter backed by the builder's own list. A tap on a text row reports its
 * position, a tap on a coded row reports its code, and nothing is reported while no listener is
 * set. Show and exit use matching animator sets on the inner animated view.
 */
package com.bralavia.basepopuplib.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavia.basepopuplib.R;
import com.bralavia.basepopuplib.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ListPopup extends BasePopupWindow {
    private ListView listView;
    private OnListPopupItemClickListener itemClickListener;

    private ListPopup(Activity activity) {
        super(activity);
    }

    /**
     * The base constructor runs first so that popupView exists before the list is looked up in it;
     * the builder's rows are bound after that.
     */
    private ListPopup(Activity activity,Builder builder){
        this(activity);

        listView = (ListView) popupView.findViewById(R.id.popup_list);
        setupList(activity,builder);

    }

    private void setupList(Activity activity,Builder builder){
        // With a null or empty item list, the ListView gets neither an adapter nor a click
        // listener, so the popup shows no rows.
        if (builder.getItems()==null||builder.getItems().size()==0){
            return;
        }

        final ListPopupAdapter adapter = new ListPopupAdapter(activity,builder.getItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener!=null){
                    // The raw item is read from the adapter's list rather than through getItem,
                    // because getItem returns only the row text and loses the type. For rows added
                    // as addTextItem("A") then addEventItem(7, "B"), tapping A reports 0 (its
                    // position) and tapping B reports 7 (its code).
                    Object item=adapter.getItems().get(position);
                    if (item instanceof String){
                        itemClickListener.onItemClick2(position);
                    }
                    if (item instanceof clickItemEvent){
                        itemClickListener.onItemClick2(((clickItemEvent)item).getCode());
                    }

                }

            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        // No view Animation is given here; the entrance is built as an Animator in
        // initShowAnimator.
        return null;
    }

    @Override
    public Animator initShowAnimator() {
        // The three animators run together on animaView. It swings from 90 degrees about the X
        // axis to flat and rises 250 pixels into place over 400 ms, while fading in over 600 ms,
        // so the whole set lasts 600 ms.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator rotationX = ObjectAnimator.ofFloat(animaView, "rotationX", 90, 0)
                .setDuration(400);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(animaView, "translationY",
                250, 0).setDuration(400);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animaView, "alpha", 0, 1).setDuration(600);
        set.playTogether(rotationX, translationY, alpha);
        return set;
    }

    @Override
    protected View getClickToDismissView() {
        // The whole popup root is handed back as the click-to-dismiss view.
        return popupView;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_list);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public Animator initExitAnimator() {
        // Mirror of the show set: the view turns from flat to 90 degrees and moves down 250 pixels
        // over 400 ms, while fading out over 600 ms.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(animaView, "rotationX", 0, 90)
                .setDuration(400);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(animaView, "translationY",
                0, 250).setDuration(400);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animaView, "alpha", 1, 0).setDuration(600);
        set.playTogether(rotationX, translationY, alpha);
        return set;
    }

    public static class Builder {
        private Activity activity;

        /**
         * Rows are kept in insertion order and may mix String and clickItemEvent entries; the
         * adapter later reads this same list object.
         */
        private List<Object> items=new ArrayList<Object>();

        public Builder(Activity activity){
            this.activity=activity;
        }

        public Builder addTextItem(String text){
            items.add(text);
            return this;
        }
        public Builder addEventItem(int code,String text){
            items.add(new clickItemEvent(code, text));
            return this;
        }
        public List<Object> getItems(){
            return items;
        }
        public ListPopup build(){
            return new ListPopup(activity,this);
        }

    }

    /**
     * A row that shows its text but reports its code, not its position, when tapped.
     */
    public static class clickItemEvent {
        private int code;
        private String text;

        public clickItemEvent(int code, String text) {
            this.code = code;
            this.text = text;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public interface OnListPopupItemClickListener {
        /**
         * Receives the row position for text rows and the stored code for coded rows.
         */
        void onItemClick2(int code);
    }

    public OnListPopupItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnListPopupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ListPopupAdapter extends BaseAdapter{

        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            // Returns the row's display text, not the stored object.
            return getItemText(position);
        }

        class ViewHolder{
            public TextView textView;
        }

        public ListPopupAdapter(Context context, @NonNull List<Object> items){
            this.context=context;
            this.items=items;
            inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return items.size();
        }

        public  String getItemText(int position){
            // A String row is shown as itself, a clickItemEvent as its text, and any other object
            // as an empty string.
            return  items.get(position) instanceof String ?(String)items.get(position) :
                    (items.get(position) instanceof clickItemEvent ? ((clickItemEvent)items.get(position)).getText():"");
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder =null;
            // A recycled row view already carries its ViewHolder in its tag, so the TextView
            // lookup happens only when a row is first inflated.
            if (convertView==null){
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_popup_list,parent,false);
                viewHolder.textView=(TextView) convertView.findViewById(R.id.item_tx);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.textView.setText(getItemText(position));
            return convertView;
        }

        public List<Object> getItems() {
            return items;
        }
    }

}
