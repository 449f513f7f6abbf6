/*
 * Shows an array of class names, each beside a radio button, and checks only the row at
 * selectedIndex. The className given at construction is a one-time preselection: the first getView
 * call whose row text matches it case-insensitively moves selectedIndex to that row and clears the
 * stored name. After that, only setSelectedIndex changes the selection.
 */
package app.ellerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

public class AKBC_Class_Adapter extends ArrayAdapter<String> {

    private Context context;
    private String[] listOfValues;
    /**
     * -1 means no row is selected.
     */
    int selectedIndex = -1;
    private String className="";

    public AKBC_Class_Adapter(Context context, String[] listOfValues,String className) {
        super(context, R.layout.custom_listview_class, listOfValues);
        this.context = context;
        this.listOfValues = listOfValues;
        this.className = className;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        // context must be an Activity, because the inflater is taken through a cast.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();

        // convertView is reused when supplied; the text, font and check state are set again on
        // every call, so a reused row keeps none of its old values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_listview_class, parent, false);
        }

        FontTextView className = (FontTextView) convertView.findViewById(R.id.tv_class_name);
        className.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Bold.otf"));

        RadioButton selectedConfigValue = (RadioButton) convertView.findViewById(R.id.rb_class_option);

        className.setText(listOfValues[position]);

        // Checked and selected are always set together, to the same value.
        if (selectedIndex == position) {
            selectedConfigValue.setChecked(true);
            selectedConfigValue.setSelected(true);
        } else {
            selectedConfigValue.setChecked(false);
            selectedConfigValue.setSelected(false);
        }

        // This runs after the selectedIndex check, so the preselected row draws as checked the
        // first time. Rows drawn earlier keep their state until they are drawn again.
        if (this.className != null && this.className.length() > 0
                && this.className.equalsIgnoreCase(listOfValues[position])) {
            selectedConfigValue.setChecked(true);
            selectedConfigValue.setSelected(true);
            selectedIndex = position;
            this.className="";
        }


        return convertView;
    }

    /**
     * Only stores the index; rows already on screen change only when getView runs for them again.
     */
    public void setSelectedIndex (int ind) {
        selectedIndex = ind;
    }
}
