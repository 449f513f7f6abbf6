/*
 * Backs an expandable list of holiday search groups, each header title mapping to a list of child
 * strings in a HashMap. Child rows show their text and hide the separator under the last child.
 * Group rows show the title and an arrow that points up or down with the expanded state, and are
 * styled by whether the group has children. Arrow clicks are forwarded to OnIndicatorClick with
 * the group position kept in the arrow's tag.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.HashMap;
import java.util.List;

public class AKBC_Holiday_Search_Adapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public AKBC_Holiday_Search_Adapter(Context context, List<String> listDataHeader,
                                       HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, not tied to the data, in line with hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // convertView is reused when given; inflating with a null parent leaves a new row without
        // layout params from a parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_list_holiday_search_child, null);
        }

        FontTextView txtListChild = (FontTextView) convertView.findViewById(R.id.lblListItem);
        View separatorView = convertView.findViewById(R.id.v_child_separator);

        // The separator is optional in the layout; when present it is hidden under the last child
        // so a group does not end with a dividing line.
        if (separatorView != null) {
            if (isLastChild) {
                separatorView.setVisibility(View.INVISIBLE);
            } else {
                separatorView.setVisibility(View.VISIBLE);
            }
        }

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_list_holiday_search_group, null);
        }

        final RelativeLayout rl_group = (RelativeLayout) convertView.findViewById(R.id.ll_title);
        final FontTextView lblListHeader = (FontTextView) convertView.findViewById(R.id.lblListHeader);
        // set bold text for parent group name
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // The bold typeface set above is replaced further down by one of the two Utils typefaces,
        // chosen by child count.
        lblListHeader.setText(headerTitle);

        final ImageView indicator = (ImageView) convertView.findViewById(R.id.explist_indicator);
        indicator.setSelected(isExpanded);
        // The tag carries the group position to the click listener, which reads it back from the
        // clicked view.
        indicator.setTag(groupPosition);
        indicator.setVisibility(View.VISIBLE);

        // bottom line separator visibility to parent
        View separator = convertView.findViewById(R.id.v_parent_separator);
        if (separator != null) {
            // Only the last group hides its bottom separator; e.g. with 4 headers, group 3 hides
            // it and groups 0 to 2 show it.
            if (_listDataHeader.size() - 1 == groupPosition) {
                separator.setVisibility(View.INVISIBLE);
            } else {
                separator.setVisibility(View.VISIBLE);
            }
        }

        // if no child is there then group indicator set to be invisible
        if (indicator != null) {

            // A group with no children gets no arrow, the medium typeface and a light grey
            // background; otherwise the arrow shows, the normal typeface is used and the
            // background is white. All of these are set on every bind, so a reused view never
            // keeps another group's styling.
            if (this.getChildrenCount(groupPosition) == 0) {
                indicator.setVisibility(View.INVISIBLE);
                lblListHeader.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

                rl_group.setBackgroundResource(R.color.light_grey);
            } else {
                indicator.setImageResource(R.drawable.ic_arrow_down);
                indicator.setVisibility(View.VISIBLE);
                lblListHeader.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());

                rl_group.setBackgroundResource(R.color.white);
            }
        }

        // if there is any click listener on the indicator, then it will trigger from here
        indicator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final int groupPosition = (int) v.getTag();
                // isExpanded is the value captured when this view was last bound, not read at
                // click time.
                AKBC_Holiday_Search_Adapter.this.OnIndicatorClick(isExpanded, groupPosition);
            }
        });

        // Runs last, so the arrow matches the expanded state and replaces the down arrow set above
        // for groups with children.
        if (isExpanded) {
            indicator.setImageResource(R.drawable.ic_arrow_up);
        } else {
            indicator.setImageResource(R.drawable.ic_arrow_down);
        }

        return convertView;
    }

    public void OnIndicatorClick(boolean isCurrentlyExpanded, int groupPosition) {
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
