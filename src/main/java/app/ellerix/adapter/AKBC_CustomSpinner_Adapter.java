/*
 * Spinner adapter that shows each navigation model as an icon plus a name, using the
 * item_country_row layout both for the closed spinner and for its drop-down list. The two views
 * differ only in which text view they fill and in extra left padding on the icon in drop-down
 * rows.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ellerix.model.AKBC_Navigation_Data_Model;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_CustomSpinner_Adapter extends ArrayAdapter<AKBC_Navigation_Data_Model> {
    private Context context;
    private ArrayList<AKBC_Navigation_Data_Model> list;


    public AKBC_CustomSpinner_Adapter(Context context, ArrayList<AKBC_Navigation_Data_Model> list) {
        super(context, R.layout.item_country_row, list);
        this.context = context;
        this.list = list;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored; the icon and name come
        // from the model at position.
        View row = LayoutInflater.from(context).inflate(R.layout.item_country_row, parent, false);
        ImageView iv_flag = (ImageView) row.findViewById(R.id.iv_flag);
        TextView tv_text = (TextView) row.findViewById(R.id.tv_text);
        tv_text.setVisibility(View.VISIBLE);
        iv_flag.setImageResource(list.get(position).getIcon());
        tv_text.setText(list.get(position).getName());
        return row;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_country_row, parent, false);
        ImageView iv_flag = (ImageView) row.findViewById(R.id.iv_flag);
        // Drop-down rows fill tv_drop_down_text instead of tv_text and give iv_flag 10 pixels of
        // left padding.
        TextView tv_text = (TextView) row.findViewById(R.id.tv_drop_down_text);
        iv_flag.setPadding(10, 0, 0, 0);
        tv_text.setVisibility(View.VISIBLE);
        iv_flag.setImageResource(list.get(position).getIcon());
        tv_text.setText(list.get(position).getName());
        return row;
    }
}
