/*
 * Serves an ExpandableListView from two parallel lists owned by the caller. groupTitles gives each
 * group's heading, and the entry at the same index of groupChildren gives that group's articles.
 * Counts and items are read from those lists on every call, so groupChildren needs an entry for
 * every index of groupTitles.
 */
package com.tormevex.ytata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytool.book.data.NovelActicle;

import java.util.List;

/**
 * The sections of a novel as groups and their articles as children, read from the caller's lists.
 */
public class BookDetailExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupTitles;
    private List<List<NovelActicle>> groupChildren;

    public BookDetailExpandableListAdapter(Context context,
	    List<String> groupTitles, List<List<NovelActicle>> groupChildren) {
	super();
	this.groupTitles = groupTitles;
	this.groupChildren = groupChildren;
	this.context = context;
    }

    @Override
    public int getGroupCount() {
	// The group count comes from the titles alone. For example, 3 titles with only 2 child lists
	// fail as soon as group 2's children are asked for.
	return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
	List<NovelActicle> children = groupChildren.get(groupPosition);
	// A null child list counts as no children, so that group expands to nothing and getChild is
	// never asked for it.
	return children == null ? 0 : children.size();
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

    @Override
    public long getChildId(int parentPosition, int childPosition) {
	// Child ids are positions within their own group, so the same id repeats across groups;
	// hasStableIds returns false to match.
	return childPosition;
    }

    @Override
    public boolean hasStableIds() {
	return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
	    View convertview, ViewGroup parentView) {
	// A recycled view is reused as it comes. The text and the up/down arrow are reset on every
	// call, so a view taken from another group still shows the right state.
	if (convertview == null) {
	    convertview = LayoutInflater.from(context).inflate(R.layout.book_detail_parent_row, parentView, false);
	}
	((TextView) convertview.findViewById(R.id.parentText)).setText(groupTitles.get(groupPosition));
	((ImageView) convertview.findViewById(R.id.parentIV))
		.setImageResource(isExpanded ? R.drawable.icon_up : R.drawable.icon_down);
	return convertview;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent) {
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(R.layout.book_detail_child_row, parent, false);
	}
	NovelActicle acticle = (NovelActicle) getChild(groupPosition, childPosition);
	((TextView) convertView.findViewById(R.id.childText)).setText(acticle.getTitle());
	return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
	return true;
    }
}
