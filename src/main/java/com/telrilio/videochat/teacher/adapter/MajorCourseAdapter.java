/*
 * Feeds an expandable course list with pinned group headers: each MajorCourseUnit is a group, and
 * its unitcourse entries are the children. A group row shows unitTitle, a space and the child
 * count in parentheses, with an arrow that follows the expanded state. A child row shows the
 * course content and highlights the single child chosen through setSelectedItem. The list view
 * passed in answers expansion queries, and it calls back the pinned header methods to place and
 * label the floating header.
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

import com.telrilio.biz.pojo.MajorCourseUnit;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;

/**
 * 课程ExpandableListView中的Adapter
 *
 */
public class MajorCourseAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Queried only for group expansion while working out the pinned header state.
     */
    private PinnedHeaderExpandableListView listView;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MajorCourseUnit> courseUnits;

    // 页面初始状态都未选中，设置为-1
    private int selectedGroup = -1;
    /**
     * Read only together with selectedGroup, so its default of 0 highlights nothing while
     * selectedGroup is still -1.
     */
    private int selectedChild;

    /**
     * 存放每个分组的固定状态
     */
    private SparseIntArray headerStates = new SparseIntArray();

    public MajorCourseAdapter(ArrayList<MajorCourseUnit> courseUnits, Context context,
                                 PinnedHeaderExpandableListView listView) {
        super();
        this.courseUnits = courseUnits;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置选中的item
     *
     */
    public void setSelectedItem(int group, int child) {
        // Setting a new pair drops the old highlight; the full notify redraws every visible row.
        this.selectedGroup = group;
        this.selectedChild = child;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseUnits.get(groupPosition).unitcourse.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but both views are looked up again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_content,
                    null);
        }

        LinearLayout item_layout = (LinearLayout) convertView
                .findViewById(R.id.item_layout);
        TextView course_content = (TextView) convertView
                .findViewById(R.id.course_content);

        // The background is set in both branches, so a reused row never keeps an old highlight.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            item_layout.setBackgroundResource(R.color.color_ea);
        } else {
            item_layout.setBackgroundResource(R.color.white);
        }

        // Every child shows only courseInfo.content; there is no title variant here.
        course_content.setText(courseUnits.get(groupPosition).unitcourse.get(childPosition).courseInfo.content);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A negative position or a null list gives 0 children; a positive position has to be a
        // valid index into courseUnits.
        if (groupPosition >= 0 && courseUnits != null && courseUnits.get(groupPosition).unitcourse != null){
            return courseUnits.get(groupPosition).unitcourse.size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseUnits.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return courseUnits.size();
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
        // For example, unitTitle Unit 2 with 3 children shows Unit 2 (3).
        course_title.setText(courseUnits.get(groupPosition).unitTitle + " (" + getChildrenCount(groupPosition) + ")");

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
        // In a group with 3 children, child 2 pushes the header up; in an empty group, the group
        // row itself (-1) also matches 0 - 1.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return PinnedHeaderExpandableListView.PINNED_HEADER_PUSHED_UP;
        }
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return PinnedHeaderExpandableListView.PINNED_HEADER_GONE;
        } else {
            return PinnedHeaderExpandableListView.PINNED_HEADER_VISIBLE;
        }
    }

    /**
     * The pinned header text matches the group row, including the space before the parenthesis.
     */
    @Override
    public void configurePinnedHeader(View header, int groupPosition,
                                      int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.header_tv)).setText(courseUnits.get(groupPosition).unitTitle + " (" + getChildrenCount(groupPosition) + ")");
    }

    @Override
    public void setHeaderState(int groupPosition, int state) {
        // Stores the state reported by the list view, keyed by group position.
        headerStates.put(groupPosition, state);
    }

    @Override
    public int getHeaderState(int groupPosition) {
        // A group that was never stored reads as 0.
        if (headerStates.indexOfKey(groupPosition) >= 0) {
            return headerStates.get(groupPosition);
        } else {
            return 0;
        }
    }
}
