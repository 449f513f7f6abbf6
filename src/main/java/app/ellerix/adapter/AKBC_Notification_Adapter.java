/*
 * Fills a ListView with notification entries, showing each one's title, message, and optional
 * validity and promo code, and routes a tap on a row to a screen chosen by the entry's index id.
 * getView reuses row views through a ViewHolder stored in the view's tag. The index id chooses the
 * screen: "Holidays", "Cabs" and "Visa" open their own activities, and "Update" opens the app's
 * store page through RateApp. Any other id opens the notification details activity with the entry
 * passed as an extra.
 */
package app.ellerix.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.ellerix.activity.AKBC_AkbarCabs_Activity;
import app.ellerix.activity.AKBC_Holidays_Activity;
import app.ellerix.activity.AKBC_Notification_Details;
import app.ellerix.activity.AKBC_Visa_Activity;
import app.ellerix.database.NotificationDetails;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Notification_Adapter extends BaseAdapter {
    Context mContext;
    /**
     * Set to -1 until a row is tapped; the click handler writes the tapped position here and reads
     * the entry back through it straight away.
     */
    int mSelectedItem = -1;

    private List<NotificationDetails> mNitificationList;

    public AKBC_Notification_Adapter(Context context, List<NotificationDetails> listNotofication) {
        this.mContext = context;
        this.mNitificationList = listNotofication;

    }


    @Override
    public int getCount() {
        return mNitificationList.size();
    }

    @Override
    public Object getItem(int i) {
        return mNitificationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when entries are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once and cached in a holder kept in the view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.item_list_offers_page, parent,
                    false);
            holder = new ViewHolder();
            holder.txtTitle = (FontTextView) convertView.findViewById(R.id.txtTitle);
            holder.txtValidityDate = (FontTextView) convertView.findViewById(R.id.txtValidity);
            holder.txtPromocode = (FontTextView) convertView.findViewById(R.id.txtPromocode);
            holder.fullRow = (RelativeLayout) convertView.findViewById(R.id.mLayout);
            holder.txtMessage = (FontTextView) convertView.findViewById(R.id.txtMessage);
            holder.txtValidity_val = (FontTextView) convertView.findViewById(R.id.txtValidity_val);
            holder.txtPromocode_val = (FontTextView) convertView.findViewById(R.id.txtPromocode_val);
            holder.rv_promo = convertView.findViewById(R.id.rv_promo);
            holder.rv_validity = convertView.findViewById(R.id.rv_validity);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows its previous entry, which is why every field below is set
            // or cleared in both branches.
            holder = (ViewHolder) convertView.getTag();
        }

        // Records which position this holder was last bound to.
        holder.ref = position;
        // The background is reset to white on every bind so a recycled row does not keep a colour
        // from an earlier use.
        convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        NotificationDetails notiDetails = mNitificationList.get(position);

        holder.txtTitle.setText(notiDetails.getmTitle());
        // An empty validity hides the whole validity block and clears its value. A non-empty one
        // is shown with a leading space, so "X" shows as " X".
        if (!notiDetails.getmValidity().equals("")) {
            holder.rv_validity.setVisibility(View.VISIBLE);
            holder.txtValidity_val.setText(" " + notiDetails.getmValidity());
        } else {
            holder.rv_validity.setVisibility(View.GONE);
            holder.txtValidity_val.setText("");
        }


        // Both branches set the message text, so a recycled row never shows another entry's
        // message.
        if (!notiDetails.getmMessage().equals("")) {
            holder.txtMessage.setText(notiDetails.getmMessage());
        } else {
            holder.txtMessage.setText("");
        }
        // A promo code that is null or empty hides the promo block, and both cases also clear the
        // value text.
        if (notiDetails.getmPromocde() != null && !notiDetails.getmPromocde().equals("")) {
            holder.txtPromocode_val.setText(notiDetails.getmPromocde());
            holder.rv_promo.setVisibility(View.VISIBLE);
        } else {
            holder.rv_promo.setVisibility(View.GONE);
            holder.txtPromocode_val.setText("");
        }


        // A new listener replaces the old one on every bind, so the click always uses the position
        // of the current binding and not that of an earlier use of this row.
        holder.fullRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mSelectedItem = position;
                notifyDataSetChanged();

                NotificationDetails notificationDetails = mNitificationList.get(mSelectedItem);
                // The ids are compared ignoring case, so "visa" or "VISA" also opens the visa
                // screen.
                if (notificationDetails.getmIndexID().equalsIgnoreCase("Holidays")) {
                    Intent homeScreen = new Intent(mContext, AKBC_Holidays_Activity.class);
                    mContext.startActivity(homeScreen);
                } else if (notificationDetails.getmIndexID().equalsIgnoreCase("Cabs")) {
                    Intent menuScreen = new Intent(mContext, AKBC_AkbarCabs_Activity.class);
                    mContext.startActivity(menuScreen);
                } else if (notificationDetails.getmIndexID().equalsIgnoreCase("Visa")) {
                    Intent homeScreen = new Intent(mContext, AKBC_Visa_Activity.class);
                    mContext.startActivity(homeScreen);
                } else if (notificationDetails.getmIndexID().equalsIgnoreCase("Update")) {
                    RateApp();
                } else {
                    Intent detailsScreen = new Intent(mContext, AKBC_Notification_Details.class);
                    // putExtra with an object only compiles for Serializable or Parcelable types,
                    // so the details screen gets the whole entry back from the intent.
                    detailsScreen.putExtra("listObj", (notificationDetails));
                    mContext.startActivity(detailsScreen);
                }
            }
        });


        return convertView;

    }

    /**
     * Tries the market: URI first so an installed store app handles it. If no activity can take
     * that URI, startActivity throws ActivityNotFoundException, and the same page is opened as a
     * web address instead.
     */
    public void RateApp() {
        Uri uri = Uri.parse("market://details?id=com.bravonix.ElleRix");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // This fallback sits outside the try block, so if nothing can open the web address
            // either, the exception reaches the caller.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.bravonix.ElleRix")));
        }
    }


    /**
     * Static so it holds no reference to the adapter. Its fields are filled once when the row is
     * inflated and read back from the view tag on reuse.
     */
    public static class ViewHolder {
        int ref;
        FontTextView txtTitle, txtValidityDate, txtPromocode, txtMessage, txtValidity_val, txtPromocode_val;
        RelativeLayout fullRow, rv_promo, rv_validity;
    }
}
