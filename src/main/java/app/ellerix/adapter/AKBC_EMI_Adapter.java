/*
 * Feeds an expandable list in which each group is a parent entry with a name and each child is one
 * instalment plan from that parent's item list. getGroupView and getChildView inflate a row layout
 * only when no recycled view is passed in, then fill its text views from the item at that
 * position. A second list, passed in separately, sets only the colour and enabled state of the
 * group headers, and only its first entry counts. Clicks on a group's indicator are routed to
 * OnIndicatorClick, whose body is empty here.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import app.ellerix.model.AKBC_EMI_Parent;
import app.ellerix.model.AKBC_Emi_info;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_EMI_Adapter extends BaseExpandableListAdapter {
    /**
     * Read only in getGroupView, and only its first element; a null or empty list leaves each
     * header's colour and enabled state as the recycled view already had them.
     */
    public ArrayList<AKBC_Emi_info> mList_bank_emi = new ArrayList<AKBC_Emi_info>();
    private Context context;
    private ArrayList<AKBC_EMI_Parent> deptList;

    public AKBC_EMI_Adapter(Context context, ArrayList<AKBC_EMI_Parent> deptList, ArrayList<AKBC_Emi_info> mList_bank_emi) {
        this.context = context;
        this.deptList = deptList;
        this.mList_bank_emi = mList_bank_emi;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come from each parent's own item list, so a child position is valid only within
        // its group.
        ArrayList<AKBC_Emi_info> productList = deptList.get(groupPosition).getItemList();
        return productList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within a group, and hasStableIds reports them as stable.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final AKBC_Emi_info childUser = (AKBC_Emi_info) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bank_emi_sub_list_item, null);
        }
        FontTextView txtTenure = (FontTextView) convertView.findViewById(R.id.txtTenure);
        FontTextView txtInterest = (FontTextView) convertView.findViewById(R.id.txtInterest);
        FontTextView txtAmount = (FontTextView) convertView.findViewById(R.id.txtAmount);
        // Tenure, monthly amount and interest are trimmed, but the yearly amount is not. A null
        // from any of these getters throws here. For tenure "6", monthly "500" and interest "12"
        // the rows read "6 EMIs" and the rupee sign followed by "500/month (12%)".
        txtTenure.setText(childUser.getTenure().trim() + " EMIs");
        txtInterest.setText("\u20B9 " + childUser.getCal_amount_month().trim() + "/month (" + childUser.getInterest().trim() + "%)");
        txtAmount.setText("\u20B9 " + childUser.getCal_amount_year());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<AKBC_Emi_info> productList = deptList.get(groupPosition).getItemList();
        return productList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return deptList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return deptList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        AKBC_EMI_Parent group = (AKBC_EMI_Parent) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bank_emi_list_header, null);
        }
        FontTextView txtBankname = (FontTextView) convertView.findViewById(R.id.txtBankname);
        // Two name codes get fixed labels, one gaining a " Bank" suffix and the other shown as is.
        // Any other name is shown unchanged; the match uses equals, so case matters.
        if (group.getName().equals("HDFC")) {
            txtBankname.setText("HDFC Bank");
        } else if (group.getName().equals("AMEX")) {
            txtBankname.setText("AMEX");
        } else {
            txtBankname.setText(group.getName());
        }
        // Every header gets the same state, because element 0 alone decides it whatever the group.
        if (mList_bank_emi != null && mList_bank_emi.size() > 0) {
            if (!mList_bank_emi.get(0).isEmiAppleacable()) {
                txtBankname.setEnabled(false);
                txtBankname.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                txtBankname.setEnabled(true);
                txtBankname.setTextColor(context.getResources().getColor(R.color.darkest_grey));
            }
        }

        ImageView indicator = (ImageView) convertView.findViewById(R.id.explist_indicator);

        // The selected state mirrors expansion, so the indicator can be drawn open or closed.
        indicator.setSelected(isExpanded);
        // The group position stored in the tag is read back in the click handler.
        indicator.setTag(Integer.valueOf(groupPosition));
        indicator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Integer pos = (Integer) v.getTag();
                // isExpanded is the value captured when this header was bound, not the state at
                // click time.
                OnIndicatorClick(isExpanded, pos);

            }
        });
        return convertView;
    }

    /**
     * Receives the bind-time expansion state and the group position; the body does nothing in this
     * class, and a subclass can override it.
     */
    public void OnIndicatorClick(boolean isExpanded, int pos) {

    }

    public void OnTextClick() {

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child reports itself selectable, so child clicks reach the list's listeners.
        return true;
    }

}
