/*
 * Shows a weekly ranking: a header with the current user's rank and the top three entries, and a
 * RecyclerView below it holding the remaining entries. onCreateView finds the list and the empty
 * view. onActivityCreated builds the adapter around the ranks list and requests page 1. The
 * network callback fills the header through bindMyRank, then appends the rest of the entries to
 * the adapter. The adapter must exist before the first response arrives, because bindMyRank hands
 * its header view to it. The empty view appears when the response has no entries or the request
 * fails.
 */
package com.telrilio.videochat.teacher.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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

public class Rank4WeekFragment extends BaseFragment {

    /**
     * Created in onActivityCreated before loadRank runs, so it is ready when bindMyRank sets the
     * header and onSuccess adds items.
     */
    public MyRankAdapter adapter;
    /**
     * recyclerView and emptyView are found by hand in onCreateView; the ButterKnife bindings in
     * this class point at views inside the header layout, not the root view.
     */
    RecyclerView recyclerView;
    View emptyView;
    /**
     * Passed to the adapter when it is built; entries from the network go in through
     * adapter.addItems, not through this field.
     */
    public ArrayList<LearnRankInfo> ranks;
    /******
     * header view
     *******/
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
    /**
     * Page number sent with the request; only page 1 rebuilds the header, and nothing in this
     * class moves it past 1.
     */
    private int page = 1;
    boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_myrank4week, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rank_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the adapter so the adapter is built with a non-null list.
        ranks = new ArrayList<LearnRankInfo>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new MyRankAdapter(getActivity(), ranks);
        recyclerView.setAdapter(adapter);
        // The field page is 1 at this point, so the first response also builds the header.
        loadRank(page);
    }

    /****
     * 绑定我的排行榜数据，包括第1
     *
     * @param recyclerView
     */
    private void bindMyRank(RecyclerView recyclerView, MyLearnRankInfoList myRankList) {
        // A new header is inflated on each call, with the RecyclerView as parent only for layout
        // parameters (attach is false); adapter.setHeaderView attaches it at the end.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myrank_header, recyclerView, false);
        // Binds the header fields declared above to views inside v; every header TextView and
        // ImageView used below is null until this runs.
        ButterKnife.bind(this, v);
        LearnRankInfo myRank = myRankList.myRank;
        ArrayList<LearnRankInfo> lists = myRankList.lists;

        if (myRank != null) {
            myNameTv.setText(myRank.user_name);
            GlideUtils.loadAvatarRoundRect(getActivity(), myAvatarIv, myRank.avatar);
            // An sn of 0 is treated as unranked and shows the no_week_ranking text instead of a
            // number.
            if (myRank.sn == 0) {
                myScoreTv.setText(getString(R.string.no_week_ranking));
            } else {
                String myRanking = getString(R.string.my_ranked) + myRank.sn;
                // The prefix length marks where the rank digits start: with a prefix of length 5
                // and sn 12, myRanking has length 7 and each span covers characters 5 to 7, the
                // two digits only.
                int preLength = getString(R.string.my_ranked).length();
                SpannableString spanString = new SpannableString(myRanking);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spanString.setSpan(boldSpan, preLength, myRanking.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#24c123"));
                spanString.setSpan(colorSpan, preLength, myRanking.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Size 14 with dip set to true, so the digits are sized in density-independent
                // pixels, not raw pixels.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                spanString.setSpan(sizeSpan, preLength, myRanking.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                myScoreTv.setText(spanString);

            }
            UserUtils.setMoneyText(getActivity(), myMoneyTv, myRank.peso);
        }
        // Slots are filled in order from the head of the list; with two entries the third slot
        // keeps what the layout defines, and with none the podium row is hidden and the empty view
        // shown.
        if (lists != null && lists.size() > 0) {
            //第1名
            firstNameTv.setText(lists.get(0).user_name);
            GlideUtils.loadAvatarRoundRect(getActivity(), firstAvatarIv, lists.get(0).avatar);
            UserUtils.setMoneyText(getActivity(), firstMoneyTv, lists.get(0).peso);

            ///第2名
            if (lists.size() > 1) {
                secondNameTv.setText(lists.get(1).user_name);
                GlideUtils.loadAvatarRoundRect(getActivity(), secondAvatarIv, lists.get(1).avatar);
                UserUtils.setMoneyText(getActivity(), secondMoneyTv, lists.get(1).peso);
            }

            ////第3名
            if (lists.size() > 2) {
                thirdNameTv.setText(lists.get(2).user_name);
                GlideUtils.loadAvatarRoundRect(getActivity(), thirdAvatarIv, lists.get(2).avatar);
                UserUtils.setMoneyText(getActivity(), thirdMoneyTv, lists.get(2).peso);
            }
        } else {
            rankLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Hands the bound header to the adapter, which is why bindMyRank depends on the adapter
        // created in onActivityCreated.
        adapter.setHeaderView(v);
    }

    /**
     * Requests one page of ranking data and handles it in the callback; the parameter shadows the
     * field, so the callback sees the page value the request was sent with.
     */
    private void loadRank(final int page) {
        ApiFactory.getInstance().getApi(LearnRankApi.class).getLearnRankList(2, 1, 10, page)
                .enqueue(new ApiCallback<MyLearnRankInfoList>(MyLearnRankInfoList.class) {
                    @Override
                    public void onSuccess(final MyLearnRankInfoList value) {
                        // Returns before touching any view when isPageInvalid reports true.
                        if (isPageInvalid()) {
                            return;
                        }
                        if (page == 1) {
                            bindMyRank(recyclerView, value);
                        }
                        // the top three are shown in the header, not in the list
                        List<LearnRankInfo> rankInfoList = new ArrayList<LearnRankInfo>();
                        // Removal is by equality, so with ten entries the header keeps the first
                        // three and the adapter gets the other seven; any later entry equal to one
                        // of the first three is removed as well.
                        if (value.lists != null) {
                            if (value.lists.size() > 0) {
                                rankInfoList.add(value.lists.get(0));
                            }
                            if (value.lists.size() > 1) {
                                rankInfoList.add(value.lists.get(1));
                            }
                            if (value.lists.size() > 2) {
                                rankInfoList.add(value.lists.get(2));
                            }
                            value.lists.removeAll(rankInfoList);
                            adapter.addItems(value.lists);
                        } else {
                            // A null list only shows the empty view; an empty non-null list
                            // reaches addItems with nothing to add, and on page 1 bindMyRank has
                            // already shown the empty view for it.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        loading = false;

                    }

                    @Override
                    public void onError(String errorInfo) {
                        // Errors and failures only reveal the empty view; the header and the list
                        // are left as they were.
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String failMsg) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
