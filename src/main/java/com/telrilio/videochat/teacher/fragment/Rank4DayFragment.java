/*
 * Shows the daily ranking: a header with the current user's rank and the top three entries, and
 * below it a list of the remaining entries. onActivityCreated builds the RecyclerView and its
 * adapter around rankList and requests one page. On success, updateHeader inflates a fresh header,
 * binds the annotated fields to it through ButterKnife, fills it from the response and hands it to
 * the adapter. The first three entries are then removed and the rest are added as list rows. A
 * failure, an error or a null list reveals the empty view.
 */
package com.telrilio.videochat.teacher.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.GlideUtils;
import com.telrilio.base.widget.DividerItemDecoration;
import com.telrilio.biz.api.LearnRankApi;
import com.telrilio.biz.core.BaseFragment;
import com.telrilio.biz.pojo.LearnRankInfo;
import com.telrilio.biz.pojo.MyLearnRankInfoList;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.adapter.MyRankAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 今日排行榜
 */
public class Rank4DayFragment extends BaseFragment {
    /**
     * Sent to getLearnRankList as the page argument.
     */
    private int page = 1;
    public MyRankAdapter adapter;
    public ArrayList<LearnRankInfo> rankList;
    boolean isRefreshing = false;
    RecyclerView recyclerView;
    View emptyView;

    @BindView(R.id.my_image)
    ImageView myAvatarIv;
    @BindView(R.id.my_name)
    TextView myNameTv;
    @BindView(R.id.my_score)
    TextView myScoreTv;
    @BindView(R.id.my_money)
    TextView myMoneyTv;
    @BindView(R.id.first_image)
    ImageView firstAvatarIv;
    @BindView(R.id.second_image)
    ImageView secondAvatarIv;
    @BindView(R.id.third_image)
    ImageView thirdAvatarIv;
    @BindView(R.id.first_name)
    TextView firstNameTv;
    @BindView(R.id.second_name)
    TextView secondNameTv;
    @BindView(R.id.third_name)
    TextView thirdNameTv;
    @BindView(R.id.first_money)
    TextView firstMoneyTv;
    @BindView(R.id.second_money)
    TextView secondMoneyTv;
    @BindView(R.id.third_money)
    TextView thirdMoneyTv;
    @BindView(R.id.rank_layout)
    LinearLayout rankLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_myrank4day, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rank_list);
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rankList is recreated each time the activity is created and is handed to the adapter
        // below.
        rankList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter is built on rankList, while rows arrive later through addItems in the load
        // callback.
        adapter = new MyRankAdapter(getActivity(), rankList);
        recyclerView.setAdapter(adapter);
        loadRank(page);
    }

    private void updateHeader(RecyclerView rankListView, MyLearnRankInfoList myRanks) {
        // A new header view is inflated for each response, and ButterKnife.bind repoints every
        // @BindView field at it, so those fields are valid only after this call.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myrank_header, rankListView, false);
        ButterKnife.bind(this, headerView);

        LearnRankInfo item = myRanks.myRank;
        // The full response list, which still contains the top three.
        ArrayList<LearnRankInfo> lists = myRanks.lists;

        SpannableString spRank = null;
        if (item != null) {
            myNameTv.setText(item.user_name);
            GlideUtils.loadAvatarRoundRect(getActivity(), myAvatarIv,
                    item.avatar);
            // An sn of 0 shows a plain no-ranking message instead of a styled number.
            if (item.sn == 0) {
                myScoreTv.setText(getString(R.string.no_today_ranking));
            } else {
                String rank = getString(R.string.my_ranked) + item.sn;
                // The spans start right after the my_ranked label, so only the number is styled.
                // For example, with a 5-character label and sn 12, rank has length 7, and the
                // range 5 to 7 covers just the two digits, which become bold, colored and 14dip.
                int start = getString(R.string.my_ranked).length();
                spRank = new SpannableString(rank);
                spRank.setSpan(new StyleSpan(Typeface.BOLD), start, rank.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spRank.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#24c123")), start, rank.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spRank.setSpan(new AbsoluteSizeSpan(14, true), start, rank.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                myScoreTv.setText(spRank);
            }

            UserUtils.setMoneyText(getActivity(), myMoneyTv, item.peso);
        }
        // Each top slot is filled only if the list is long enough, so with two entries the third
        // slot keeps its layout defaults.
        if (lists != null && lists.size() > 0) {
            firstNameTv.setText(lists.get(0).user_name);
            GlideUtils.loadAvatarRoundRect(getActivity(), firstAvatarIv, lists.get(0).avatar);
            UserUtils.setMoneyText(getActivity(), firstMoneyTv, lists.get(0).peso);
            if (lists.size() > 1) {
                secondNameTv.setText(lists.get(1).user_name);
                GlideUtils.loadAvatarRoundRect(getActivity(), secondAvatarIv, lists.get(1).avatar);
                UserUtils.setMoneyText(getActivity(), secondMoneyTv, lists.get(1).peso);
            }
            if (lists.size() > 2) {
                thirdNameTv.setText(lists.get(2).user_name);
                GlideUtils.loadAvatarRoundRect(getActivity(), thirdAvatarIv, lists.get(2).avatar);
                UserUtils.setMoneyText(getActivity(), thirdMoneyTv, lists.get(2).peso);
            }
        } else {
            // An empty or null list hides the podium row and shows the empty view, yet the header
            // is still handed to the adapter below.
            rankLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setHeaderView(headerView);
    }

    private void loadRank(int page) {
        // All request arguments except page are fixed values; page here is the method parameter,
        // which shadows the field of the same name.
        ApiFactory.getInstance().getApi(LearnRankApi.class)
                .getLearnRankList(1, 1, 10, page)
                .enqueue(new ApiCallback<MyLearnRankInfoList>(MyLearnRankInfoList.class) {
                    @Override
                    public void onSuccess(MyLearnRankInfoList data) {
                        showRank(data);
                    }

                    public void showRank(MyLearnRankInfoList data) {
                        // Returns before touching any view when isPageInvalid reports true.
                        if (isPageInvalid()) {
                            return;
                        }
                        updateHeader(recyclerView, data);
                        // Collects up to the first three entries, which updateHeader above has
                        // already read. removeAll then drops them from the response list, so they
                        // appear only in the header, not again as list rows.
                        List<LearnRankInfo> top3Rank = new ArrayList<LearnRankInfo>();
                        if (data.lists != null) {

                            if (data.lists.size() > 0) {
                                top3Rank.add(data.lists.get(0));
                            }
                            if (data.lists.size() > 1) {
                                top3Rank.add(data.lists.get(1));
                            }
                            if (data.lists.size() > 2) {
                                top3Rank.add(data.lists.get(2));
                            }
                            data.lists.removeAll(top3Rank);
                            adapter.addItems(data.lists);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String msg) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
