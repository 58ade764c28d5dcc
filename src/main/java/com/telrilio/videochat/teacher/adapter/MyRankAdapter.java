/*
 * Shows a ranking list of LearnRankInfo entries on top of BaseRecyclerViewWhitHeaderAdapter, which
 * handles the optional header row, the mapping from position to data index, and item clicks. Each
 * row shows the rank number sn, a rounded avatar loaded through GlideUtils, the user name, and the
 * peso amount formatted by UserUtils.
 */
package com.telrilio.videochat.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrilio.base.utils.GlideUtils;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.LearnRankInfo;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;

import java.util.ArrayList;

/**
 * 排行adapter
 *
 */
public class MyRankAdapter extends BaseRecyclerViewWhitHeaderAdapter<LearnRankInfo> {
    /**
     * Read once from UserManager when the adapter is built, so a later change of user does not
     * reach this field.
     */
    User user = UserManager.getInstance().getUser();


    public MyRankAdapter(Context context, ArrayList<LearnRankInfo> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, LearnRankInfo item) {
        // Only MyHolder rows are filled; the header never gets here, because the base class
        // returns early for it.
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).numberView.setText("" + item.sn);
            // mContext comes from the base class constructor.
            GlideUtils.loadAvatarRoundRect(mContext, ((MyHolder) holder).avatarView, item.avatar);
            ((MyHolder) holder).nameView.setText(item.user_name);
            // The peso amount is written into the rank_time view through UserUtils.
            UserUtils.setMoneyText(mContext, ((MyHolder) holder).timeView, item.peso);
        }
    }

    /**
     * Extends the base class's BaseViewHolder and looks its views up once per holder rather than
     * on every bind.
     */
    class MyHolder extends BaseViewHolder {
        TextView numberView;
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        RelativeLayout rankItemLayout;

        public MyHolder(View itemView) {
            super(itemView);
            rankItemLayout = (RelativeLayout) itemView.findViewById(R.id.rank_item_layout);
            numberView = (TextView) itemView.findViewById(R.id.rank_number);
            avatarView = (ImageView) itemView.findViewById(R.id.rank_avatar);
            nameView = (TextView) itemView.findViewById(R.id.rank_name);
            timeView = (TextView) itemView.findViewById(R.id.rank_time);
        }
    }
}
