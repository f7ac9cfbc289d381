/*
 * Feeds an ExpandableListView from two collections. The ordered list of heading strings gives the
 * groups. The map from each heading to its list of strings gives that group's children. Every
 * child lookup goes through the heading, so two equal headings share one child list. Both view
 * methods reuse the recycled row when the list passes one, and only set its text.
 */
package com.pellebex.oklife.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pellebex.oklife.R;

import java.util.HashMap;
import java.util.List;

// The drawer menu: one group row per heading, one child row per sub-item of that heading.
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the heading at groupPosition, then takes the child at childPosition from that
        // heading's list.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, so they shift whenever rows move; hasStableIds returning false
        // tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates list_item only when there is no recycled row; a reused row's label is
        // overwritten on the next lines.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        // A heading with no entry in the map counts as zero children instead of throwing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Same reuse rule as for children: list_group is inflated only when no recycled row is
        // passed in.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
