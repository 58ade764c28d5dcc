/*
 * Feeds an expandable course list with pinned group headers: each CourseMenu is a group, and its
 * subcourse entries are the children. A group row shows en_title with the child count and an arrow
 * that follows the expanded state. A child row shows the course text, and the one child set
 * through setSelectedItem gets a highlighted background. The PinnedHeaderExpandableListView passed
 * in is asked whether a group is expanded. That view calls back getPinnedHeaderState,
 * configurePinnedHeader and the header state getter and setter to draw the floating header.
 */
package com.telrilio.videochat.teacher.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrilio.biz.pojo.CourseMenu;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;

/**
 * 课程ExpandableListView中的Adapter
 *
 */
public class BasicCourseAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Used only to ask whether a group is expanded when working out the pinned header state.
     */
    private PinnedHeaderExpandableListView listView;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CourseMenu> courseMenus;

    // 页面初始状态都未选中，设置为-1
    private int selectedGroup = -1;
    /**
     * Only matters together with selectedGroup; while selectedGroup is -1 nothing is highlighted,
     * because group positions start at 0.
     */
    private int selectedChild;

    /**
     * 存放每个分组的固定状态
     */
    private SparseIntArray headerStates = new SparseIntArray();

    public BasicCourseAdapter(ArrayList<CourseMenu> courseMenus, Context context,
                              PinnedHeaderExpandableListView listView) {
        super();
        this.courseMenus = courseMenus;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置选中的item
     *
     */
    public void setSelectedItem(int group, int child) {
        // Only one child is highlighted at a time; the full notify redraws both the old row and
        // the new one.
        this.selectedGroup = group;
        this.selectedChild = child;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseMenus.get(groupPosition).subcourse.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, but its views are still looked up on every
        // call.
        if (convertView == null) {
            // It is inflated with a null parent, so the layout params of the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_course_content,
                    null);
        }

        LinearLayout item_layout = (LinearLayout) convertView
                .findViewById(R.id.item_layout);
        TextView course_content = (TextView) convertView
                .findViewById(R.id.course_content);

        // The row is highlighted only when both indices match the pair set by setSelectedItem.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            item_layout.setBackgroundResource(R.color.color_ea);
        } else {
            item_layout.setBackgroundResource(R.color.white);
        }
        // Groups with pid 2 show the title followed by the content, so title Unit 1 with content
        // Greetings gives Unit 1 Greetings; pid 1 and every other pid show only the content.
        if(courseMenus.get(groupPosition).pid == 2){
            course_content.setText(courseMenus.get(groupPosition).subcourse.get(childPosition).courseInfo.title + " " + courseMenus.get(groupPosition).subcourse.get(childPosition).courseInfo.content);
        }else if(courseMenus.get(groupPosition).pid == 1){
            course_content.setText(courseMenus.get(groupPosition).subcourse.get(childPosition).courseInfo.content);
        }else{
            course_content.setText(courseMenus.get(groupPosition).subcourse.get(childPosition).courseInfo.content);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a negative group position such as -1 and for null lists; a positive index
        // has to be within courseMenus.
        if (groupPosition >= 0 && courseMenus != null && courseMenus.get(groupPosition).subcourse != null){
            return courseMenus.get(groupPosition).subcourse.size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseMenus.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return courseMenus.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_title, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.title_arrow);
        if (isExpanded) {
            imageView.setImageResource(R.drawable.expand_on);
        } else {
            imageView.setImageResource(R.drawable.expand_off);
        }
        TextView course_title = (TextView) convertView.findViewById(R.id.course_title);
        // For example, en_title Basics with 5 children shows Basics(5).
        course_title.setText(courseMenus.get(groupPosition).en_title + "(" + getChildrenCount(groupPosition) + ")");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns 2 at the last child (childPosition equals the child count less one). Returns 0 for
     * the group row itself (childPosition -1) while collapsed, and 1 in all other cases.
     */
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // In a group with 4 children, child 3 pushes the header up; in a group with no children,
        // the group row's childPosition of -1 equals 0 - 1, so it also returns pushed up.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return PinnedHeaderExpandableListView.PINNED_HEADER_PUSHED_UP;
        }
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return PinnedHeaderExpandableListView.PINNED_HEADER_GONE;
        } else {
            return PinnedHeaderExpandableListView.PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition,
                                      int childPosition, int alpha) {
        // The pinned header shows the same title-and-count text as the group row it stands for.
        String title = courseMenus.get(groupPosition).en_title;
        ((TextView) header.findViewById(R.id.header_tv)).setText(title + "(" + getChildrenCount(groupPosition) + ")");
    }

    @Override
    public void setHeaderState(int groupPosition, int state) {
        // Whatever state the list view reports is stored per group position.
        headerStates.put(groupPosition, state);
    }

    @Override
    public int getHeaderState(int groupPosition) {
        // indexOfKey tells a stored value apart from a missing key, and a group that was never
        // stored gives 0.
        if (headerStates.indexOfKey(groupPosition) >= 0) {
            return headerStates.get(groupPosition);
        } else {
            return 0;
        }
    }
}
