/*
 * Wraps one RecyclerView row, finding its list_item TextView once in the constructor so that each
 * bind only sets the text.
 */
package app.ellerix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

public class TextItemViewHolder extends RecyclerView.ViewHolder {


    private TextView textView;

    public TextItemViewHolder(View itemView){
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.list_item);
    }

    public void bind(String text) {
        textView.setText(text);
    }

}
