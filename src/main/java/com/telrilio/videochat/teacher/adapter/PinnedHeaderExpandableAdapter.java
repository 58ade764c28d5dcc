/*
 * Feeds a PinnedHeaderExpandableListView with course menus, where each CourseMenu is a group. A
 * group's children are its submenus or, for menu id 11, the levels of its first submenu. getChild,
 * getChildView and getChildrenCount all apply that same id-11 rule, so they must change together.
 * The selected child is kept in selectedGroup and selectedChild and drawn highlighted. The list
 * view asks getPinnedHeaderState which header mode to use, and stores and reads each group's
 * header state through setHeaderState and getHeaderState.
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
import com.telrilio.biz.pojo.Level;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpandableListView.HeaderAdapter{
    private ArrayList<CourseMenu> menus ;
    private Context context;
    private LayoutInflater inflater;
    private PinnedHeaderExpandableListView listView;
    /**
     * The value -1 matches no group, so no child is highlighted until setSelectedPosition is
     * called.
     */
    private  int selectedGroup = -1;
    private int selectedChild;

    public PinnedHeaderExpandableAdapter(ArrayList<CourseMenu> menus, Context context, PinnedHeaderExpandableListView listView) {
        this.menus = menus;
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(this.context);
    }
    public void setSelectedPosition(int groupItem, int childItem) {
        selectedGroup = groupItem;
        selectedChild = childItem;
        // Redraws the rows so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }
    // Menu id 11 lists the levels of its first submenu instead of the submenus themselves
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Callers get a Level for id 11 and a CourseMenu otherwise, so they must check the type
        // before casting.
        return menus.get(groupPosition).id == 11 ? menus.get(groupPosition).submenu.get(0).sublevel.get(childPosition)
                :menus.get(groupPosition).submenu.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; the layout is inflated only for a fresh row.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_course_content,null);
        }
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        TextView textView = (TextView) convertView.findViewById(R.id.course_content);
        // Both branches set the background, because a reused row may still carry the highlight
        // from an earlier position.
        if (selectedGroup == groupPosition && selectedChild == childPosition)
            layout.setBackgroundResource(R.color.color_ea);
        else
            layout.setBackgroundResource(R.color.white);
        if (menus.get(groupPosition).id == 11){
            Level level = menus.get(groupPosition).submenu.get(0).sublevel.get(childPosition);
            // For example, a level titled Beginner with courseNum 5 shows as "Beginner (5)".
            textView.setText(level.levelTitle + " ("+level.courseNum+")");
        }else {
            ArrayList<CourseMenu> submenus = menus.get(groupPosition).submenu;
            // The number in brackets is the submenu's subcourse count, and a null list counts as
            // 0. For example, a submenu Grammar with 3 subcourses reads "Grammar (3)".
            textView.setText(submenus.get(childPosition).en_title+" ("+(submenus.get(childPosition).subcourse == null ? 0
                    : submenus.get(childPosition).subcourse.size()) +")");
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A negative group position or a null menu list gives no children.
        if (groupPosition < 0 || menus == null){
            return 0;
        }else {
            if (menus.get(groupPosition).id == 11){
                return menus.get(groupPosition).submenu.get(0).sublevel.size();
            }else if (menus.get(groupPosition).submenu == null){
                return 0;
            }else{
                return menus.get(groupPosition).submenu.size();
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menus.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return menus.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_course_title, null);
        }
        ImageView title_arrow = (ImageView) convertView.findViewById(R.id.title_arrow);
        // The arrow is set on every bind because a reused row may have last shown a group in the
        // other state.
        if (isExpanded){
            title_arrow.setImageResource(R.drawable.expand_on);
        }else
            title_arrow.setImageResource(R.drawable.expand_off);
        TextView course_title = (TextView) convertView.findViewById(R.id.course_title);
        course_title.setText(menus.get(groupPosition).en_title);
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
    private SparseIntArray headerStates = new SparseIntArray();

    /**
     * For a group with no children, getChildrenCount is 0, so the group row at child -1 matches
     * the first test. That group gives the pushed-up state even when it is collapsed.
     */
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Gives 2 at the last child, 0 for a collapsed group row (child -1), and 1 otherwise. For
        // example, a group with 3 children at childPosition 2 gives 2.
        return childPosition == getChildrenCount(groupPosition) - 1 ? PinnedHeaderExpandableListView.PINNED_HEADER_PUSHED_UP
                : childPosition == -1 && !listView.isGroupExpanded(groupPosition) ? PinnedHeaderExpandableListView.PINNED_HEADER_GONE
                : PinnedHeaderExpandableListView.PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Only the group title is shown; the child position and alpha passed in are not used.
        String title =menus.get(groupPosition).en_title;
        ((TextView) header.findViewById(R.id.header_tv)).setText(title);
    }

    @Override
    public void setHeaderState(int groupPosition, int state) {
        // States are keyed by group position, so a stored state stays with a position, not with a
        // menu object.
        headerStates.put(groupPosition, state);
    }

    @Override
    public int getHeaderState(int groupPosition) {
        // A group that has no stored state reads as 0.
        return headerStates.indexOfKey(groupPosition) >= 0 ? headerStates.get(groupPosition) : 0;
    }
}
