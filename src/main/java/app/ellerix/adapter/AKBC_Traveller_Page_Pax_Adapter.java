/*
 * Binds one row per traveller in the shared Utils.mList_travelers list. Each row gets a numbered
 * adult, child or infant label and shows either an "enter name" prompt or the traveller's family
 * name, with optional meal, baggage and seat buttons. A button is drawn dark with a check mark
 * when Utils.mList_SSR_Selected holds an entry of that type for the traveller's family name.
 * Tapping the row opens the single-passenger details screen, and tapping a service button opens
 * the SSR screen on the matching tab; the pricing and SSR lists given to the constructor are
 * forwarded as intent extras. Item count and row data both come from static lists in Utils, so
 * those lists must be filled before the adapter binds.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.activity.AKBC_SSR_Activity;
import app.ellerix.activity.AKBC_Traveller_Single_Pax_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

/**
 * Every row uses one layout, item_list_travellerpage_pax. The passenger state and the menu choices
 * switch its sub-layouts on and off instead of using separate view types.
 */
public class AKBC_Traveller_Page_Pax_Adapter extends RecyclerView.Adapter<AKBC_Traveller_Page_Pax_Adapter.MyViewHolder> {
	Context context;
	/**
	 * Set to the bound position on every bind and again in each click handler before launching, so
	 * the "position" or "pos" extra always names the row that was tapped.
	 */
	int lastPosition = -1;
	/**
	 * For travellers who are not infants and have a name, this chooses between the full row with
	 * service buttons and the compact name-only row. It is also forwarded to the details screen.
	 */
	private boolean isSsr_aplicable = false;
	private ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
	/**
	 * The third and fourth outbound pricing lists are only set by the twelve-argument constructor.
	 * With the other constructor they stay null, and the click handlers put null under their keys.
	 */
	private ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
	private ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;
	private ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
	private ArrayList<AKBC_FlightListItem> mArrayList_total;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage;
	private boolean isSeatAvailable = false;
	/**
	 * Not read while binding; only forwarded to the launched screens.
	 */
	private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected;
	private String CameFrom;
	// Running counters used to number adults, children and infants while binding
	private int ac = 1;
	private int cc = 1;
	private int ic = 1;

	/**
	 * Leaves mArrayList_pricing_ow3 and mArrayList_pricing_ow4 null.
	 */
	public AKBC_Traveller_Page_Pax_Adapter(Context paxtrip,
										   boolean ssr_applicabilty,
										   String CameFrom,
										   ArrayList<AKBC_FlightListItem> list_p,
										   ArrayList<AKBC_FlightListItem> r_list_p,
										   ArrayList<AKBC_SSRListItem> list_mm,
										   ArrayList<AKBC_SSRListItem> list_base,
										   boolean isSeatAvailable,
										   ArrayList<AKBC_SSR_Selected> mList_Seat_Selected,
										   ArrayList<AKBC_FlightListItem> total_list_p) {

		this.context = paxtrip;
		this.isSsr_aplicable = ssr_applicabilty;
		this.CameFrom = CameFrom;
		this.mArrayList_pricing_ow = list_p;
		this.mArrayList_pricing_ret = r_list_p;
		this.mArrayList_total = total_list_p;
		this.arraylist_ssr_meal = list_mm;
		this.arraylist_ssr_baggage = list_base;
		this.isSeatAvailable = isSeatAvailable;
		this.mList_Seat_Selected = mList_Seat_Selected;
	}

	/**
	 * Same as the shorter constructor, plus the two extra outbound pricing lists.
	 */
	public AKBC_Traveller_Page_Pax_Adapter(Context paxtrip,
										   boolean ssr_applicabilty,
										   String CameFrom,
										   ArrayList<AKBC_FlightListItem> list_p,
										   ArrayList<AKBC_FlightListItem> r_list_p,
										   ArrayList<AKBC_SSRListItem> list_mm,
										   ArrayList<AKBC_SSRListItem> list_base,
										   boolean isSeatAvailable,
										   ArrayList<AKBC_SSR_Selected> mList_Seat_Selected,
										   ArrayList<AKBC_FlightListItem> total_list_p,
										   ArrayList<AKBC_FlightListItem> list_p_ow3,
										   ArrayList<AKBC_FlightListItem> list_p_ow4) {

		this.context = paxtrip;
		this.isSsr_aplicable = ssr_applicabilty;
		this.CameFrom = CameFrom;
		this.mArrayList_pricing_ow = list_p;
		this.mArrayList_pricing_ret = r_list_p;
		this.mArrayList_total = total_list_p;
		this.arraylist_ssr_meal = list_mm;
		this.arraylist_ssr_baggage = list_base;
		this.isSeatAvailable = isSeatAvailable;
		this.mList_Seat_Selected = mList_Seat_Selected;
		this.mArrayList_pricing_ow3 = list_p_ow3;
		this.mArrayList_pricing_ow4 = list_p_ow4;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		//Creating the LayoutInflater instance
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		//Getting the Root layout of the list view item
		View view = layoutInflater.inflate(R.layout.item_list_travellerpage_pax, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onViewDetachedFromWindow(MyViewHolder holder) {
		super.onViewDetachedFromWindow(holder);

	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int pos) {
		this.lastPosition = pos;
		// pos is valid here because getItemCount reports the size of this same static list.
		final AKBC_Travelers_Details md = Utils.mList_travelers.get(pos);

		// The counters are recomputed from the rows before this position, so a label reflects the
		// row's place in the list whatever the bind order. Rows Adult, Adult, Child read
		// "Adult 1", "Adult 2", "Child 1".
		ac = 1;
		cc = 1;
		ic = 1;
		// Person strings are matched by prefix, so a type that starts with none of the three words
		// adds to no counter. For example, rows Adult, Child, Child bound at pos 2 leave ac=2 and
		// cc=2, and the row reads "Child 2".
		for (int k = 0; k < pos; k++) {
			String person = Utils.mList_travelers.get(k).getPerson();
			if (person.startsWith("Adult")) ac++;
			if (person.startsWith("Child")) cc++;
			if (person.startsWith("Infant")) ic++;
		}
		// Stays empty when the person type matches none of the three prefixes, so such a row shows
		// no label.
		String paxType_with_no = "";
		if (md.getPerson().startsWith("Adult")) {
			paxType_with_no = context.getString(R.string.str_adult) + " " + String.valueOf(ac);
			ac++;
		}
		if (md.getPerson().startsWith("Child")) {
			paxType_with_no = context.getString(R.string.str_child) + " " + String.valueOf(cc);
			cc++;

		}
		if (md.getPerson().startsWith("Infant")) {
			paxType_with_no = context.getString(R.string.str_infant) + " " + String.valueOf(ic);
			ic++;
		}

		// An empty first name means the traveller has not been filled in yet. The row then shows
		// the prompt with the edit icon, and tv_adult carries only the numbered label.
		boolean isName_empty = md.getFirstName().isEmpty();
		if (isName_empty) {
			holder.mainLayout.setVisibility(View.GONE);
			holder.mLayout_pax.setVisibility(View.VISIBLE);
			holder.img_edit_name.setVisibility(View.VISIBLE);
			holder.tv_entername.setVisibility(View.VISIBLE);
			holder.tv_pax_type_selected.setVisibility(View.GONE);
			holder.tv_adult.setText(paxType_with_no);
		} else {
			// Infants never get service buttons; they always use the compact layout with the label
			// above the family name.
			boolean isInfant = md.getPerson().startsWith("Infant");
			if (!isInfant) {

				if (isSsr_aplicable) {
					// Meal and baggage buttons appear only when their option lists are non-empty.
					// The seat button depends only on isSeatAvailable.
					if (arraylist_ssr_meal != null && arraylist_ssr_meal.size() > 0)
						holder.btn_meal.setVisibility(View.VISIBLE);
					if (arraylist_ssr_baggage != null && arraylist_ssr_baggage.size() > 0)
						holder.btn_baggage.setVisibility(View.VISIBLE);
					holder.ssr_layout.setVisibility(View.VISIBLE);
					holder.mLayout_pax.setVisibility(View.GONE);

					holder.mainLayout.setVisibility(View.VISIBLE);
					holder.tv_pax_type_selected.setVisibility(View.GONE);
					holder.tv_pax_type.setText(paxType_with_no);
					holder.tv_pax_name.setText(md.getFamily());

					if (isSeatAvailable)
						holder.btn_seat.setVisibility(View.VISIBLE);
					else
						holder.btn_seat.setVisibility(View.GONE);


				} else {

					// Compact layout: the numbered label moves to tv_pax_type_selected and
					// tv_adult shows the family name instead.
					holder.ssr_layout.setVisibility(View.GONE);
					holder.mLayout_pax.setVisibility(View.VISIBLE);
					holder.img_edit_name.setVisibility(View.GONE);
					holder.mainLayout.setVisibility(View.GONE);
					holder.tv_entername.setVisibility(View.GONE);
					holder.tv_pax_type_selected.setVisibility(View.VISIBLE);
					holder.tv_pax_type_selected.setText(paxType_with_no);

					holder.tv_adult.setText(md.getFamily());

					// In this branch a seat-capable flight shows only the seat button, and meal
					// and baggage stay hidden.
					if (isSeatAvailable) {
						holder.btn_seat.setVisibility(View.VISIBLE);
						holder.btn_meal.setVisibility(View.GONE);
						holder.btn_baggage.setVisibility(View.GONE);
					} else {
						holder.btn_seat.setVisibility(View.GONE);
					}
				}
			} else {
				holder.ssr_layout.setVisibility(View.GONE);
				holder.mLayout_pax.setVisibility(View.VISIBLE);
				holder.img_edit_name.setVisibility(View.GONE);
				holder.tv_entername.setVisibility(View.GONE);
				holder.mainLayout.setVisibility(View.GONE);
				holder.tv_pax_type_selected.setVisibility(View.VISIBLE);
				holder.tv_pax_type_selected.setText(paxType_with_no);
				holder.tv_adult.setText(md.getFamily());
			}
		}
		holder.view_below_pax.setVisibility(View.VISIBLE);

		// The flags come from scanning every selected service and matching on family name,
		// ignoring case, rather than on position. Two travellers whose family names match this way
		// show the same selections, and duplicate entries simply set a flag again.
		boolean is_meal_selected=false;
		boolean is_baggage_selected=false;
		boolean is_seat_selected=false;

		if (Utils.mList_SSR_Selected.size() > 0) {
			for (int i = 0; i < Utils.mList_SSR_Selected.size(); i++) {
				// getPaxName and getSSRType must be non-null, or the comparison throws.
				if (Utils.mList_SSR_Selected.get(i).getPaxName().equalsIgnoreCase(md.getFamily())) {
					if (Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("MEAL"))
					{
						is_meal_selected=true;
					}
					if (Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("BAGGAGE"))
					{
						is_baggage_selected=true;
					}
					if (Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("SEAT"))
					{
						is_seat_selected=true;
					}
				}
			}
		}

		// Both branches set background, text colour and text on each bind. A recycled button
		// therefore never keeps the previous row's styling. When selected, the label is prefixed
		// with a check mark.
		if (is_meal_selected){
			holder.btn_meal.setBackgroundColor(context.getResources().getColor(R.color.black_light));
			holder.btn_meal.setTextColor(context.getResources().getColor(R.color.white));
			String set_txt = "\u2713" + context.getString(R.string.str_mealtxt);
			holder.btn_meal.setText(set_txt);

		}else{
			holder.btn_meal.setBackgroundResource(R.drawable.backwithborderred);
			holder.btn_meal.setTextColor(context.getResources().getColor(R.color.grey));
			holder.btn_meal.setText(context.getString(R.string.str_mealtxt));
		}

		if (is_baggage_selected){
			holder.btn_baggage.setBackgroundColor(context.getResources().getColor(R.color.black_light));
			holder.btn_baggage.setTextColor(context.getResources().getColor(R.color.white));
			String set_txt = "\u2713" + context.getString(R.string.str_baggagetxt);
			holder.btn_baggage.setText(set_txt);
		}else{
			holder.btn_baggage.setBackgroundResource(R.drawable.backwithborderred);
			holder.btn_baggage.setTextColor(context.getResources().getColor(R.color.grey));
			holder.btn_baggage.setText(context.getString(R.string.str_baggagetxt));
		}

		if (is_seat_selected){
			holder.btn_seat.setBackgroundColor(context.getResources().getColor(R.color.black_light));
			holder.btn_seat.setTextColor(context.getResources().getColor(R.color.white));
			String set_txt = "\u2713" + context.getString(R.string.str_seattxt);
			holder.btn_seat.setText(set_txt);
		}else{
			holder.btn_seat.setBackgroundResource(R.drawable.backwithborderred);
			holder.btn_seat.setTextColor(context.getResources().getColor(R.color.grey));
			holder.btn_seat.setText(context.getString(R.string.str_seattxt));
		}
		// Tapping the row body opens the details screen for this traveller, passing every pricing
		// and SSR list so that screen can continue the booking flow.
		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String owDepTimeval = "";
				// The value is the first ten characters of the first outbound segment's departure
				// time, or an empty string when there is no outbound segment. A departure time
				// shorter than ten characters makes substring throw.
				if (mArrayList_pricing_ow.size() > 0) {
					owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
				}

				lastPosition = pos;
				Intent mIntent = new Intent(context, AKBC_Traveller_Single_Pax_Details.class);
				mIntent.putExtra("position", lastPosition);
				mIntent.putExtra("CameFrom", CameFrom);

				mIntent.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
				mIntent.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
				mIntent.putExtra("mArrayList_pricing_ow3", mArrayList_pricing_ow3);
				mIntent.putExtra("mArrayList_pricing_ow4", mArrayList_pricing_ow4);
				mIntent.putExtra("ArrayList_Total", mArrayList_total);
				mIntent.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
				mIntent.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
				mIntent.putExtra("mList_Seat_Selected", mList_Seat_Selected);
				mIntent.putExtra("isSsr_aplicable", isSsr_aplicable);
				mIntent.putExtra("owDepTimeval", owDepTimeval);
				context.startActivity(mIntent);
			}
		});

		// The three service buttons launch the same screen with identical extras except "tab",
		// which is "MEAL", "BAGGAGE" or "SEAT" and selects the page to open. paxName and paxType
		// let that screen tie the choice back to this traveller.
		holder.btn_meal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastPosition = pos;
				Intent mIntent = new Intent(context, AKBC_SSR_Activity.class);
				mIntent.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
				mIntent.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
				// Sent as a string, unlike the int "position" extra from the row click; row 3 is
				// sent as "3".
				mIntent.putExtra("pos", "" + lastPosition);
				mIntent.putExtra("paxName", md.getFamily());
				mIntent.putExtra("paxType", md.getPerson());
				mIntent.putExtra("tab", "MEAL");
				mIntent.putExtra("mList_Seat_Selected", mList_Seat_Selected);
				mIntent.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
				mIntent.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
				mIntent.putExtra("mArrayList_pricing_ow3", mArrayList_pricing_ow3);
				mIntent.putExtra("mArrayList_pricing_ow4", mArrayList_pricing_ow4);
				context.startActivity(mIntent);
			}
		});

		// Same launch as the meal button, opening the baggage tab.
		holder.btn_baggage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lastPosition = pos;
				Intent mIntent = new Intent(context, AKBC_SSR_Activity.class);
				mIntent.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
				mIntent.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
				mIntent.putExtra("pos", "" + lastPosition);
				mIntent.putExtra("paxName", md.getFamily());
				mIntent.putExtra("paxType", md.getPerson());
				mIntent.putExtra("tab", "BAGGAGE");
				mIntent.putExtra("mList_Seat_Selected", mList_Seat_Selected);
				mIntent.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
				mIntent.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
				mIntent.putExtra("mArrayList_pricing_ow3", mArrayList_pricing_ow3);
				mIntent.putExtra("mArrayList_pricing_ow4", mArrayList_pricing_ow4);
				context.startActivity(mIntent);

			}
		});

		// Same launch as the meal button, opening the seat tab.
		holder.btn_seat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastPosition = pos;
				Intent mIntent = new Intent(context, AKBC_SSR_Activity.class);
				mIntent.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
				mIntent.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
				mIntent.putExtra("pos", "" + lastPosition);
				mIntent.putExtra("paxName", md.getFamily());
				mIntent.putExtra("paxType", md.getPerson());
				mIntent.putExtra("tab", "SEAT");
				mIntent.putExtra("mList_Seat_Selected", mList_Seat_Selected);
				mIntent.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
				mIntent.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
				mIntent.putExtra("mArrayList_pricing_ow3", mArrayList_pricing_ow3);
				mIntent.putExtra("mArrayList_pricing_ow4", mArrayList_pricing_ow4);
				context.startActivity(mIntent);
			}
		});
	}


	@Override
	public int getItemCount() {
		// Read from the static list each time, so the list must not change size without a matching
		// notify call on this adapter.
		return Utils.mList_travelers.size();
	}

	/**
	 * Looks up every child view once per inflated row, so binding only changes visibility, text
	 * and styling.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout mLayout_pax;
		FontTextView tv_pax_name, tv_adult, tv_pax_type_selected;
		FontTextView tv_pax_type;
		RelativeLayout mainLayout;

		Button btn_seat, btn_meal, btn_baggage;
		RelativeLayout ssr_layout, mLayout;
		ImageView img_edit_name;
		FontTextView tv_entername;
		View view_below_pax;


		public MyViewHolder(View view) {
			super(view);
			tv_pax_name = (FontTextView) view.findViewById(R.id.tv_pax_name);
			tv_pax_type = (FontTextView) view.findViewById(R.id.tv_pax_type);
			btn_meal = (Button) view.findViewById(R.id.btn_meal);
			btn_baggage = (Button) view.findViewById(R.id.btn_baggage);
			btn_seat = (Button) view.findViewById(R.id.btn_seat);
			ssr_layout = (RelativeLayout) view.findViewById(R.id.ssr_layout);
			mLayout = (RelativeLayout) view.findViewById(R.id.mLayout);
			img_edit_name = (ImageView) view.findViewById(R.id.img_edit_name);
			tv_entername = (FontTextView) view.findViewById(R.id.tv_entername);
			mLayout_pax = (RelativeLayout) view.findViewById(R.id.mLayout_pax);
			tv_adult = (FontTextView) view.findViewById(R.id.tv_adult);
			mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
			view_below_pax = (View) view.findViewById(R.id.view_below_pax);
			tv_pax_type_selected = (FontTextView) view.findViewById(R.id.tv_pax_type_selected);

			// The condensed typeface is set once when the holder is created; binding never changes
			// it.
			Typeface face_cn=Utils.getTypeFace_itemUniformCondensedNormal();
			btn_seat.setTypeface(face_cn);
			btn_baggage.setTypeface(face_cn);
			btn_meal.setTypeface(face_cn);
		}
	}
}
