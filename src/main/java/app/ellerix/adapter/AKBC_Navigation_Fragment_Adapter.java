/*
 * Shows navigation rows built from data models that each carry a display name and a drawable
 * resource id. The constructor reads the active-user value from shared preferences once, falling
 * back to "Guest". Binding uses that value to change only the row at index 3. A guest sees the
 * sign-in label with an arrow there, while anyone else sees the model's own name with no arrow.
 * Because the value is read once, a change of login state only shows in a newly built adapter.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ellerix.model.AKBC_Navigation_Data_Model;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Navigation_Fragment_Adapter extends RecyclerView.Adapter<AKBC_Navigation_Fragment_Adapter.NavItemViewHolder> {

    private Context context;
    private List<AKBC_Navigation_Data_Model> dataModelList;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in the constructor and compared with "Guest" ignoring case, so "guest" and "GUEST"
     * both count as a guest.
     */
    private String loginType;

    public AKBC_Navigation_Fragment_Adapter(Context context, List<AKBC_Navigation_Data_Model> DataModelList) {
        this.context = context;
        this.dataModelList = DataModelList;
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        loginType = sharedPreferences.getString(context.getString(R.string.str_preference_user_active), "Guest");

    }

    @NonNull
    @Override
    public NavItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_navigation_frag, viewGroup, false);
        return new NavItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NavItemViewHolder viewHolder, int i) {


        AKBC_Navigation_Data_Model model = dataModelList.get(i);

        // Index 3 is the fourth row, so the order of the list decides which entry turns into
        // sign-in. For example, with five entries and a guest user, row 3 shows the sign-in string
        // and its model's icon with the arrow visible, while rows 0 to 2 and 4 show their own
        // names. A list of fewer than four entries never shows the sign-in case.
        if (i == 3) {
            if (loginType.equalsIgnoreCase("Guest")) {
                viewHolder.ivArrow.setVisibility(View.VISIBLE);
                viewHolder.tvNavName.setText(context.getString(R.string.sign_in));
                viewHolder.ivNavigation.setImageDrawable(ContextCompat.getDrawable(context, model.icon));
            } else {
                // The arrow has to be hidden explicitly here and in the branch below, because
                // RecyclerView may hand this holder a view that was last bound as the guest row
                // with the arrow visible.
                viewHolder.ivArrow.setVisibility(View.GONE);
                viewHolder.tvNavName.setText(model.name);
                // The icon always comes from the model, even in the guest branch, so only the text
                // and the arrow differ.
                viewHolder.ivNavigation.setImageDrawable(ContextCompat.getDrawable(context, model.icon));
            }
        } else {
            viewHolder.ivArrow.setVisibility(View.GONE);
            viewHolder.tvNavName.setText(model.name);
            viewHolder.ivNavigation.setImageDrawable(ContextCompat.getDrawable(context, model.icon));
        }
    }

    @Override
    public int getItemCount() {
        return dataModelList.size();
    }

    /**
     * item holder class or View Holder
     */
    public class NavItemViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tvNavName;
        private ImageView ivNavigation;
        private ImageView ivArrow;

        public NavItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvNavName = itemView.findViewById(R.id.tv_nav_name);
            this.ivNavigation = itemView.findViewById(R.id.iv_navigation);
            this.ivArrow = itemView.findViewById(R.id.iv_arrow);
        }

    }

}
