/*
 * Feeds an ExpandableListView with one group per AKBC_SSR_Header and one child per entry in that
 * header's item list. Group rows show the departure and arrival cities, an airline logo loaded
 * from assets, and the description of the first child marked selected, if there is one. Child rows
 * show the item description, a price prefixed with the symbol for the stored country preference,
 * and a tick or circle for its selection flag. Selection is read from the model each time a row is
 * built, so callers change the flags and then refresh the list. A tap on a group row calls
 * OnIndicatorClick with that row's expanded state and position.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Header;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_SSR_Meal_Baggage_Adapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Held by reference, not copied: group and child counts and items are read live from the
     * caller's list on every call.
     */
    ArrayList<AKBC_SSR_Header> _listHeader;
    /**
     * Read once in the constructor, so a later change to the preference is not seen by this
     * adapter instance.
     */
    private String country_selected;
    SharedPreferences preferences;

    public AKBC_SSR_Meal_Baggage_Adapter(Context context,
                                         ArrayList<AKBC_SSR_Header> listHeader) {
        this._context = context;
        this._listHeader = listHeader;
        preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // Falls back to "INR" when the preference has never been written; this key picks the
        // currency symbol for child prices.
        country_selected = preferences.getString(_context.getString(R.string.str_preference_country_selected), "INR");
    }

    /**
     * Empty hook; no code in this adapter calls it.
     */
    public void OnTextClick() {

    }

    /**
     * Empty hook invoked by each group row's click listener with the expanded flag captured when
     * that row was bound and the group's position; override it, for example in an anonymous
     * subclass, to expand or collapse groups.
     */
    public void OnIndicatorClick(boolean isexp, int pos) {

    }

    @Override
    public int getGroupCount() {
        return this._listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listHeader.get(groupPosition).getItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listHeader.get(groupPosition).getItemList().get(childPosititon);
    }

    /**
     * Ids are plain positions; with hasStableIds returning false, the list does not rely on them
     * staying tied to the same data.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final AKBC_SSR_Header headerTitle = (AKBC_SSR_Header) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when there is no recycled view; otherwise the recycled row is rebound
            // below, so every view state it shows must be set again on each call.
            convertView = infalInflater.inflate(R.layout.item_explist_ssr, null);
        }
        // No view holder is used, so each child view is looked up again on every bind.
        FontTextView tv_ow_sector = convertView.findViewById(R.id.tv_ow_sector);
        FontTextView tv_ret_sector = convertView.findViewById(R.id.tv_ret_sector);
        ImageView img_airline = convertView.findViewById(R.id.img_airline);
        AppCompatImageView img_sector = convertView.findViewById(R.id.img_sector);
        RelativeLayout mLayout_grp = convertView.findViewById(R.id.mLayout_grp);
        RelativeLayout rv_selected = convertView.findViewById(R.id.rv_selected);
        FontTextView tv_mealname = convertView.findViewById(R.id.tv_mealname);
        ImageView img_selected = convertView.findViewById(R.id.img_selected);

        tv_ow_sector.setText(headerTitle.getDept_ciy());
        tv_ret_sector.setText(headerTitle.getArr_city());
        img_sector.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.ic_ow_section));
        // Any exception during the code mapping or asset load is printed and swallowed, leaving
        // whatever image the recycled row last had.
        try {
            String airline = headerTitle.getVac();
            // Several codes share one logo file, for example "CG8", "FG8" and "KG8" all load
            // "G8.png"; any other code X loads "X.png" unchanged.
            switch (airline) {
                case "C6E":
                    airline = "6E";
                    break;

                case "CG8":
                case "FG8":
                case "KG8":
                    airline = "G8";
                    break;

                case "CSG":
                case "PSG":
                case "TSG":
                    airline = "SG";
                    break;
            }
            Bitmap bitmap = Utils.getBitmapFromAsset(_context, airline + ".png");
            if (bitmap!=null) {
                img_airline.setImageBitmap(bitmap);
            }
            else {
                // Generic icon when no asset bitmap exists for the code.
                img_airline.setImageResource(R.drawable.flight_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hidden first because a recycled row may still show the selection of the group it
        // displayed before.
        img_selected.setVisibility(View.GONE);
        rv_selected.setVisibility(View.GONE);
        if (headerTitle.getItemList().size() > 0){
            // Stops at the first selected item, so at most one description shows even if several
            // children are flagged.
            for (int ii = 0; ii < headerTitle.getItemList().size(); ii++) {
                AKBC_SSRListItem data = headerTitle.getItemList().get(ii);
                if (data.getSelected()) {
                    rv_selected.setVisibility(View.VISIBLE);
                    tv_mealname.setText(data.getSsDes());
                    img_selected.setVisibility(View.VISIBLE);
                    break;
                }
                else {
                    img_selected.setVisibility(View.GONE);
                    rv_selected.setVisibility(View.GONE);
                }
            }
        }


        // Drives a state-based background so the row can look different when its group is
        // expanded.
        mLayout_grp.setSelected(isExpanded);
        // The position is stored as a tag and read back in the listener, which casts it to int.
        mLayout_grp.setTag(groupPosition);

        // A new listener is set on each bind and replaces the one from any earlier use of this
        // view.
        mLayout_grp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                OnIndicatorClick(isExpanded, pos);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final AKBC_SSRListItem childText = (AKBC_SSRListItem) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_explist_ssr_child, null);
        }

        FontTextView tv_mealname = convertView.findViewById(R.id.tv_mealname);
        FontTextView tv_amount = convertView.findViewById(R.id.tv_amount);
        ImageView img_selected = convertView.findViewById(R.id.img_selected);

        tv_mealname.setText(childText.getSsDes());
        // The price is parsed only for MEAL items with a non-empty charge; for example "0" or
        // "0.00" parse to 0.0 and show "Free" in green.
        if (childText.getSsCrg() != null && childText.getSsCrg().length() > 0 && childText.getSSRType().equals("MEAL")){


            double ssCrg = Double.parseDouble(childText.getSsCrg());
            Log.e("SSR Adapter", "ssCrg - "+ssCrg);

            if (ssCrg==0.0){
                tv_amount.setText("Free");
                tv_amount.setTextColor(_context.getResources().getColor(R.color.green));
            }
            else {
                // Shows the raw charge string, not the parsed number, so "250.50" with key "INR"
                // shows that key's symbol followed by "250.50".
                tv_amount.setText(Utils.getCurrencySymbol(country_selected)+childText.getSsCrg());
                tv_amount.setTextColor(_context.getResources().getColor(R.color.darkest_grey));
            }

        }
        else{
            // Non-meal items, and meals with no charge, skip parsing; a null charge shows the
            // currency symbol alone.
            tv_amount.setText(Utils.getCurrencySymbol(country_selected)+(childText.getSsCrg() != null ? childText.getSsCrg() : ""));
            tv_amount.setTextColor(_context.getResources().getColor(R.color.darkest_grey));
        }

        // Set on both branches so a recycled row never keeps the previous child's mark.
        if (childText.getSelected()) {
            img_selected.setImageResource(R.drawable.gst_red_tick);
        } else {
            img_selected.setImageResource(R.drawable.redcircle);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver child click events.
        return true;
    }
}
