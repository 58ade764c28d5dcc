/*
 * Shows course units as an expandable list under a pinned header and announces slide decks when a
 * lesson is picked. newInstance packs menuId and levelId into the arguments, and onCreate reads
 * them back. onActivityCreated adds the header, then builds the list, which starts the network
 * load. The units list is shared with the adapter, so the load callback appends to it and only
 * notifies. A child click marks the row selected in the adapter; when the course id differs from
 * the last one, it posts a pre-load event, then a post-load event carrying that course's pages.
 */
package com.telrilio.videochat.teacher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.CourseApi;
import com.telrilio.biz.core.BaseFragment;
import com.telrilio.biz.pojo.MajorCourseUnit;
import com.telrilio.biz.pojo.Page;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.adapter.MajorCourseAdapter;
import com.telrilio.videochat.teacher.event.onPostLoadPPTEvent;
import com.telrilio.videochat.teacher.event.onPreLoadPPTEvent;
import com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MajorCourseFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    public ArrayList<MajorCourseUnit> units;
    public int selectedGroup = -1;
    public int selectedCourseId = -1;
    PinnedHeaderExpandableListView listView;
    private MajorCourseAdapter adapter;
    private int menuId;
    private int levelId;

    public static MajorCourseFragment newInstance(int menuId, int levelId) {
        MajorCourseFragment fragment = new MajorCourseFragment();
        Bundle args = new Bundle();
        args.putInt("menuId", menuId);
        args.putInt("levelId", levelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both ids keep their default 0 and are sent to the API as such.
        if (getArguments() != null) {
            menuId = getArguments().getInt("menuId");
            levelId = getArguments().getInt("levelId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_expandablelistview, container, false);
        listView = (PinnedHeaderExpandableListView) view.findViewById(R.id.explistview);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps use listView, which onCreateView has already assigned by this point.
        initHeaderView();
        setupList();
    }

    private void initHeaderView() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_course_header,
                listView, false);
        listView.setHeaderView(headerView);
    }

    private void setupList() {
        // addUnits appends to this instance and then notifies the adapter built on it, so the
        // field must not be reassigned after this point.
        units = new ArrayList<MajorCourseUnit>();
        adapter = new MajorCourseAdapter(units, getActivity().getApplicationContext(), listView);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        loadCourses();
    }

    private void loadCourses() {
        showLoading();
        // CourseApi is asked for this menu and level. The TypeToken gives the callback the generic
        // list type, which a class literal cannot express.
        ApiFactory.getInstance().getApi(CourseApi.class)
                .getMajorCourses(menuId,levelId)
                .enqueue(new ApiCallback<ArrayList<MajorCourseUnit>>(new TypeToken<List<MajorCourseUnit>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(ArrayList<MajorCourseUnit> unitCourseInfos) {
                        addUnits(unitCourseInfos);
                    }

                    public void addUnits(ArrayList<MajorCourseUnit> data) {
                        // The loading indicator is hidden on every outcome: success, failure and
                        // error.
                        hideLoading();
                        units.addAll(data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                    }
                });
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        adapter.setSelectedItem(groupPosition, childPosition);
        //当前courseId
        int courseId = units.get(groupPosition).unitcourse.get(childPosition).courseInfo.id;
        // Clicking the course already shown posts no events, though the adapter selection above is
        // still updated. Returning false leaves the click unconsumed.
        if (selectedCourseId != courseId) {
            selectedCourseId = courseId;
            EventBus.getDefault().post(new onPreLoadPPTEvent());

            ArrayList<Page> pages = units.get(groupPosition).unitcourse.get(childPosition).ppt;
            EventBus.getDefault().post(new onPostLoadPPTEvent(pages));
        }
        return false;
    }
}
