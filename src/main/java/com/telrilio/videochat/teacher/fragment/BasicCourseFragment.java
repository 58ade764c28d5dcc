/*
 * Shows course menus in a PinnedHeaderExpandableListView and loads a course's slides when a child
 * is picked. The menus go in through newInstance as arguments and are read back in onCreate. They
 * then drive a BasicCourseAdapter, which is built in onActivityCreated after the header view is
 * set. A child click logs an analytics event and marks the row selected. For a new course id it
 * also posts onPreLoadPPTEvent and requests the slide list, whose result arrives as
 * onPostLoadPPTEvent.
 */
package com.telrilio.videochat.teacher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.CourseApi;
import com.telrilio.biz.core.BaseFragment;
import com.telrilio.biz.pojo.CourseMenu;
import com.telrilio.biz.pojo.PptList;
import com.telrilio.shareStudent.helper.UmengAnalyticsUtil;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.adapter.BasicCourseAdapter;
import com.telrilio.videochat.teacher.event.onPostLoadPPTEvent;
import com.telrilio.videochat.teacher.event.onPreLoadPPTEvent;
import com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class BasicCourseFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    private ArrayList<CourseMenu> menus;
    PinnedHeaderExpandableListView listView;
    private BasicCourseAdapter adapter;
    public int selectedGroup = -1;
    /**
     * Starts at -1, so the first pick loads its slides unless the course id is itself -1.
     */
    public int selectedCourseId = -1;

    public static BasicCourseFragment newInstance(ArrayList<CourseMenu> courseMenus) {

        Bundle args = new Bundle();
        BasicCourseFragment fragment = new BasicCourseFragment();
        // Keeping the menus in the arguments lets onCreate read them back, including when Android
        // recreates the fragment.
        args.putParcelableArrayList("courseMenus",courseMenus);
        fragment.setArguments(args);
        return fragment;
    }
    public BasicCourseFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, menus stays null.
            menus = args.getParcelableArrayList("courseMenus");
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
        // This runs after onCreateView, so listView is already set when the header and the adapter
        // are attached to it.
        setupHeader();
        setupAdapter();
    }
    private void setupHeader() {
        listView.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.item_course_header,listView,false));
    }
    private void setupAdapter() {
        adapter = new BasicCourseAdapter(menus, getActivity().getApplicationContext(),listView);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // Opens the first group so its children show without a tap.
        listView.expandGroup(0);
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        HashMap<String, String> map = new HashMap<>();
        // A pid of 2 logs the title and content, and a pid of 1 logs only the content. For any
        // other pid the map stays empty, but the event is still logged. For example, title "Unit
        // 1" and content "Greetings" log the course item "Unit 1 Greetings".
        if (menus.get(groupPosition).pid == 2){
            String courseTitle = menus.get(groupPosition).subcourse.get(childPosition).courseInfo.title;
            String courseContent = menus.get(groupPosition).subcourse.get(childPosition).courseInfo.content;
            String course =courseTitle +" "+courseContent;
            map.put("menu item", menus.get(groupPosition).en_title);
            map.put("course item", course);
        }else if (menus.get(groupPosition).pid == 1){
            String courseContent = menus.get(groupPosition).subcourse.get(childPosition).courseInfo.content;
            map.put("menu item", menus.get(groupPosition).en_title);
            map.put("course item", courseContent);
        }
        UmengAnalyticsUtil.logEvent(getActivity(), map, "course");
        this.adapter.setSelectedItem(groupPosition, childPosition);
        // The id is always taken from subcourse, whatever the pid.
        int courseId = menus.get(groupPosition).subcourse.get(childPosition).courseInfo.id;
        // Only reload the slides when a different course is picked
        if (this.selectedCourseId != courseId) {
            this.selectedCourseId = courseId;
            EventBus.getDefault().post(new onPreLoadPPTEvent());
            loadPpt(selectedCourseId);
        }
        // Returning false reports the click as not handled, so the list's own click handling still
        // runs.
        return false;
    }
    private void loadPpt(int courseId) {
        // Every outcome posts onPostLoadPPTEvent, so a subscriber that reacted to
        // onPreLoadPPTEvent always hears back. Failures and errors carry null pages.
        ApiFactory.getInstance().getApi(CourseApi.class).getPptList(2,courseId).enqueue(new ApiCallback(PptList.class) {
            @Override
            public void onSuccess(Object data) {
                handlePpt((PptList)data);
            }
            public void handlePpt(PptList data) {
                EventBus.getDefault().post(new onPostLoadPPTEvent(data.lists));
            }

            @Override
            public void onFailure(String msg) {
                EventBus.getDefault().post(new onPostLoadPPTEvent(null));
            }

            @Override
            public void onError(String msg) {
                EventBus.getDefault().post(new onPostLoadPPTEvent(null));
            }
        });
    }
}
