/*
 * Restyles the TextViews that ArrayAdapter builds for a spinner: the closed view and each
 * drop-down row get the condensed typeface and dark grey text, and only the closed view is also
 * set to size 17.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {
    public MySpinnerAdapter(Context ctx, int txtViewResourceId, List<String> objects) {
        super(ctx, txtViewResourceId, objects) ;
    }

    @Override
    public View getView(int position, View cnvtView,  ViewGroup prnt)
    {
        // The cast needs the layout passed as txtViewResourceId to have a TextView as its root.
        TextView view = (TextView) super.getView(position, cnvtView, prnt);
        view.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        view.setTextColor(getContext().getResources().getColor(R.color.darkest_grey));
        // The number is read as scaled pixels (sp).
        view.setTextSize(17);
        return view;
    }
    @Override
    public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
        TextView view = (TextView) super.getDropDownView(pos, cnvtView, prnt);
        view.setTextColor(getContext().getResources().getColor(R.color.darkest_grey));
        view.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        return view;
    }
}
