/*
 * Adapts two parallel lists, the group titles and a list of child texts per group, to an
 * ExpandableListView. The constructor keeps the caller's list objects, so the owner changes them
 * and calls notifyDataSetChanged to refresh. Group rows show a title and an up or down icon that
 * follows the expanded state, and child rows show one string each.
 */
package com.tormevex.ytata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KeyWordDetailExpandableListAdapter extends
BaseExpandableListAdapter {

    private Context context;
    private List<String> groupTitles = new ArrayList<String>();
    private List<List<String>> groupChildren = new ArrayList<List<String>>();

    public KeyWordDetailExpandableListAdapter(Context context,
	    List<String> groupTitles, List<List<String>> groupChildren) {
	super();
	// The lists are kept by reference, not copied; groupChildren needs an entry for every title
	// index, or getChildrenCount throws for that group.
	this.groupTitles = groupTitles;
	this.groupChildren = groupChildren;
	this.context = context;
    }

    @Override
    public int getGroupCount() {
	return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
	return groupChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
	return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int parentPosition, int childPosition) {
	return groupChildren.get(parentPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
	return groupPosition;
    }

    /**
     * The id is only the position within the group, so children of different groups share ids;
     * hasStableIds returning false tells the list not to rely on them.
     */
    @Override
    public long getChildId(int parentPosition, int childPosition) {
	return childPosition;
    }

    @Override
    public boolean hasStableIds() {
	return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
	    View convertview, ViewGroup parentView) {
	// A recycled row is reused as is and only a missing one is inflated, so text and icon are set
	// on every call.
	if (convertview == null) {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    convertview = inflater.inflate(R.layout.keyword_detail_parent_view_row,
		    null);
	}

	TextView parentTextView = (TextView) convertview
		.findViewById(R.id.parentText);
	ImageView parentImageview = (ImageView) convertview
		.findViewById(R.id.parentIV);

	parentTextView.setText(groupTitles.get(groupPosition));

	if (isExpanded) {
	    parentImageview.setImageResource(R.drawable.icon_up);
	} else {
	    parentImageview.setImageResource(R.drawable.icon_down);
	}
	return convertview;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent) {

	if (convertView == null) {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    convertView = inflater.inflate(R.layout.keyword_detail_child_view_row, null);
	}
	TextView tv = (TextView) convertView.findViewById(R.id.childText);

	tv.setText(groupChildren.get(groupPosition).get(
		childPosition));
	return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
	return true;
    }
}
