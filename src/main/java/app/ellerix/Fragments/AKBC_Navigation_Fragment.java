/*
 * Builds the app's navigation drawer: a header with profile picture, user name, currency flag and
 * booking shortcut, plus two vertical lists, a main list of titles from a string array and a
 * secondary list of icon-and-title items. onCreateView inflates the layout and calls init, which
 * binds views, reads preferences and attaches the list click listeners. Each onResume then
 * re-reads preferences into the header, builds the secondary list data, sets adapters, and wires
 * header clicks. List clicks dispatch by position to activities, sharing, feedback or fragment
 * replacement in the host's container. Changing currency clears preferences (keeping language),
 * resets static data in Utils and the traveller table, then restarts the flow.
 */
package app.ellerix.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.activity.AKBC_Change_Password_Activity;
import app.ellerix.activity.AKBC_ChatBot_Activity;
import app.ellerix.activity.AKBC_ContactUs_Activity;
import app.ellerix.activity.AKBC_Edit_Profile_Activity;
import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.activity.AKBC_Medical_Activity;
import app.ellerix.activity.AKBC_MyBookingsActivity;
import app.ellerix.activity.AKBC_Offers_Activity;
import app.ellerix.activity.AKBC_TravelUtility_Activity;
import app.ellerix.activity.AKBC_Travelers_List;
import app.ellerix.activity.AKBC_WebCheckIn_Activity;
import app.ellerix.adapter.AKBC_Navigation_Adapter;
import app.ellerix.adapter.AKBC_Navigation_Fragment_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.model.AKBC_Navigation_Data_Model;
import app.ellerix.model.AvailableSdkResponse;
import app.ellerix.util.AppUtil;
import app.ellerix.util.CircleTransform;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.revamp.RevampActivity;

import com.bravonix.ElleRix.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.ixvora.ixvora.IxvoRaApi;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
*  This is Navigation fragment which holds navigation Layout and containing lists.
* */

public class AKBC_Navigation_Fragment extends Fragment {

    /**
     * Log tag used by replaceFragment and by the Volley error listener in the referral task.
     */
    private static final String TAG = "AKBC_Navigation_Frag";
    private FragmentManager fragmentManager;
    private DrawerLayout drawerLayout;
    private Intent intent;
    /**
     * Last fragment created from the secondary list; it is handed to replaceFragment.
     */
    private Fragment fragment;
    private Context context;
    /**
     * One Bundle reused as the arguments of every fragment opened from the secondary list. The
     * clicked item's data model is put into it after the switch in selectMultiLevelNavItem has
     * run.
     */
    private Bundle bundle;

    private ImageView ivProfilePic, ivSelectedCountryFlag;

    private FontTextView tvEditProfile, tvUserName, tvManageBooking;

    /**
     * Value of the user-active preference, "Guest" when the key is absent. It is compared
     * case-insensitively to choose guest behaviour in the header and the lists, and setData
     * refreshes it on every resume.
     */
    private String loginType;
    /**
     * first_clicked comes from the "first_clicked" preference with "false" as default; position 2
     * of the main list writes "true" to that key.
     */
    private String userName, imgUrl, first_clicked;
    private SharedPreferences sharedPreferences;
    private RelativeLayout rvUserProfile;

    private RecyclerView drawerRecycleList;
    private RecyclerView drawerFragmentRecycleList;
    private AKBC_Navigation_Adapter navAdapter;
    /**
     * Titles of the main list, in the order that selectNavItem's case numbers expect. Signed-in
     * users get the change-password title appended, and the refer-earn title can be inserted
     * later.
     */
    private ArrayList<String> navItemTitleList;

    /**
     * Items of the secondary list. getNavListData fills it only while it is empty, so repeated
     * resumes do not duplicate entries. setData clears it for signed-in users, so for them it is
     * rebuilt on each resume.
     */
    private List<AKBC_Navigation_Data_Model> dataModelList = new ArrayList<>();
    /**
     * Selected currency code, "INR" when unset. It drives the flag icon, the feedback address and
     * the contact-us branch, and it blocks re-selecting the current code in the dialog.
     */
    private String countrySelected;


    /**
     * Used to delete all traveller rows when the currency changes, and passed to the logout
     * dialog.
     */
    private DatabaseHelper helper;
    /**
     * Same preference as loginType but read only once in init. logoutVerification compares it with
     * "Google" using case-sensitive equals.
     */
    private String user_active, strChangePwd, strReferEarn;

    /**
     * Chooses whether onResume launches the referral request or inserts the refer-earn title, and
     * what position 9 of the main list does.
     */
    private boolean isReferralEnable = false;
    /**
     * Kept so onDetach can cancel the referral task while it is running.
     */
    private inviteReferralAsyncTask apiAsyncTask;
    private String emailId, mobile;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title list is loaded before init because init may append the change-password title
        // to it.
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        navItemTitleList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.drawer_item_list)));
        init(view);

        return view;
    }

    private void init(View view) {

        // Saved here because logoutVerification builds its INR intent from this field.
        context = getActivity();
        tvEditProfile = (FontTextView) view.findViewById(R.id.tv_edit_profile);
        tvUserName = (FontTextView) view.findViewById(R.id.tv_user_name);
        tvManageBooking = (FontTextView) view.findViewById(R.id.tv_manage_booking);
        ivProfilePic = (ImageView) view.findViewById(R.id.iv_profile_pic);
        rvUserProfile = (RelativeLayout) view.findViewById(R.id.rl_user_profile);
        ivSelectedCountryFlag = (ImageView) view.findViewById(R.id.iv_selected_country_flag);
        drawerRecycleList = (RecyclerView) view.findViewById(R.id.rv_navigation);
        drawerFragmentRecycleList = (RecyclerView) view.findViewById(R.id.rv_navigation_fragment);
        // Looked up in the host activity, not in this fragment's view, so the host layout must
        // contain drawerLayout. Every closeDrawer call in this class goes through this reference.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
        // The host's support fragment manager; replaceFragment commits into its R.id.container.
        fragmentManager = getActivity().getSupportFragmentManager();
        strChangePwd = getActivity().getResources().getString(R.string.str_headerchangepassword);
        strReferEarn = getActivity().getResources().getString(R.string.str_refer_earn);

        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(getActivity());
        // The "Guest" default means that a missing preference is treated as a signed-out user.
        loginType = sharedPreferences.getString(getString(R.string.str_preference_user_active),
                "Guest");
        userName = sharedPreferences.getString(getString(R.string.str_preference_username), "");
        imgUrl = sharedPreferences.getString(getString(R.string.str_preference_imgUrl), "");
        countrySelected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");

        // Built from the application's base context rather than the activity.
        helper = new DatabaseHelper(getActivity().getApplication().getBaseContext());

        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active),
                "Guest");

        emailId = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        mobile = sharedPreferences.getString(getString(R.string.str_preference_Mobile_Number), "");

        bundle = new Bundle();
        // Shows the default picture at once; onResume's setData may replace it with the user's own
        // image.
        setDefaultProfile();

        // Only signed-in users get change password, appended at the end. With N titles from the
        // array it lands at index N.
        if (!loginType.equalsIgnoreCase("Guest")) {
            navItemTitleList.add(strChangePwd);
        }

        // Added once per view; onResume runs again on every return and would stack listeners.
        drawerRecycleList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), drawerRecycleList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectNavItem(position);
                    }
                }));

        drawerFragmentRecycleList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), drawerFragmentRecycleList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectMultiLevelNavItem(position);
                    }
                }));
    }

    /**
     * Loads the bundled profile drawable through Picasso with fit and centerCrop. On success it
     * swaps the image for a circular RoundedBitmapDrawable; on error it sets the plain resource
     * directly.
     */
    private void setDefaultProfile() {
        Picasso.with(getActivity()).load(R.drawable.ic_profile_red).fit().centerCrop()
                .placeholder(R.drawable.ic_profile_red).into(ivProfilePic, new Callback() {
            @Override
            public void onSuccess() {
                // The loaded drawable is cast to BitmapDrawable to take its bitmap, which is then
                // wrapped again for rounding.
                Bitmap bitmap = ((BitmapDrawable) ivProfilePic.getDrawable()).getBitmap();
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedBitmapDrawable.setCircular(true);
                // The radius is half the larger side. For a 120×100 bitmap that is 60.0f, which
                // gives a full circle together with setCircular.
                roundedBitmapDrawable.setCornerRadius(
                        Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
                ivProfilePic.setImageDrawable(roundedBitmapDrawable);
            }

            @Override
            public void onError() {
                ivProfilePic.setImageResource(R.drawable.ic_profile_red);
            }
        });
    }

    /**
     * Runs on every resume, so changes made in other screens (login, profile edit, currency)
     * appear when the drawer's host returns. All values are re-read from preferences before the
     * header is updated.
     */
    private void setData() {
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(getActivity());
        loginType = sharedPreferences.getString(getString(R.string.str_preference_user_active),
                "Guest");
        userName = sharedPreferences.getString(getString(R.string.str_preference_username), "");
        imgUrl = sharedPreferences.getString(getString(R.string.str_preference_imgUrl), "");
        countrySelected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");
        first_clicked = sharedPreferences.getString("first_clicked", "false");

        // Guest: show the guest label, hide edit profile and reset to the default picture.
        if (loginType.equalsIgnoreCase("Guest")) {
            tvUserName.setText(getString(R.string.strguest));
            tvEditProfile.setVisibility(View.GONE);
            setDefaultProfile();
        } else {
            // Cleared so that getNavListData, called right after in onResume, rebuilds the
            // secondary list from resources.
            dataModelList.clear();

            tvEditProfile.setVisibility(View.VISIBLE);

            // An empty or missing stored name falls back to the strtest string.
            if (userName != null && userName.length() > 0) {
                tvUserName.setText(userName);
            } else {
                tvUserName.setText(getString(R.string.strtest));
            }

            // Picasso and getResources need the fragment attached. When it is not attached, or
            // there is no stored URL, the default picture is used instead.
            if (isAdded()) {
                if (imgUrl != null && imgUrl.length() > 0) {

                    // The remote image is first cropped by CircleTransform, then wrapped again as
                    // a circular drawable in onSuccess.
                    Picasso.with(getActivity()).load(imgUrl).transform(new CircleTransform())
                            .placeholder(R.drawable.ic_profile_red).into(ivProfilePic, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Any exception while wrapping is only printed, and the image Picasso
                            // already set stays in place.
                            try {
                                Bitmap bitmap = ((BitmapDrawable) ivProfilePic.getDrawable()).getBitmap();
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                roundedBitmapDrawable.setCircular(true);
                                roundedBitmapDrawable.setCornerRadius(
                                        Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
                                ivProfilePic.setImageDrawable(roundedBitmapDrawable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                            ivProfilePic.setImageResource(R.drawable.ic_profile_red);
                        }
                    });
                } else {
                    setDefaultProfile();
                }
            } else {
                setDefaultProfile();
            }

        }

        // Maps the four supported codes to flag drawables. Any other code leaves the flag image as
        // it was.
        if (countrySelected.equalsIgnoreCase("INR")) {
            ivSelectedCountryFlag.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.india_flag));
        } else if (countrySelected.equalsIgnoreCase("AED")) {
            ivSelectedCountryFlag.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.united_arab_emirates_flag));
        } else if (countrySelected.equalsIgnoreCase("KWD")) {
            ivSelectedCountryFlag.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_kuwait));
        } else if (countrySelected.equalsIgnoreCase("SAR")) {
            ivSelectedCountryFlag.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.saudi_arabia_flag));
        }
    }

    /**
     * Called on every resume: each list gets a new vertical LinearLayoutManager and a new adapter
     * over the current data. Nested scrolling is turned off so the lists move with their scrolling
     * parent instead of scrolling on their own.
     */
    private void setUpNavigationRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        drawerRecycleList.setLayoutManager(layoutManager);
        drawerRecycleList.setNestedScrollingEnabled(false);

        // No adapter is set when the title list is empty. onResume's notifyDataSetChanged call
        // relies on the adapter created here.
        if (navItemTitleList.size() > 0) {
            navAdapter = new AKBC_Navigation_Adapter(getActivity(), navItemTitleList);
            drawerRecycleList.setAdapter(navAdapter);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        drawerFragmentRecycleList.setLayoutManager(linearLayoutManager);
        drawerFragmentRecycleList.setNestedScrollingEnabled(false);

        // The secondary adapter is built over dataModelList itself, which getNavListData has
        // filled just before in onResume.
        if (dataModelList != null && dataModelList.size() > 0) {
            AKBC_Navigation_Fragment_Adapter multiLevelListAdapter = new AKBC_Navigation_Fragment_Adapter(getActivity(), dataModelList);
            drawerFragmentRecycleList.setAdapter(multiLevelListAdapter);
        }
    }

    /**
     * Pairs the four icons with the drawer_fragment_item_list strings by index: settings, legal,
     * contact us, log out. This order matches cases 0–3 of selectMultiLevelNavItem. The string
     * array may hold at most four entries, since index 4 would run past the icon array.
     */
    private void getNavListData() {
        if (dataModelList == null || dataModelList.size() == 0) {

            int[] array = new int[]{R.drawable.ic_setting,
                    R.drawable.ic_legal,
                    R.drawable.ic_countact_us,
                    R.drawable.ic_log_out};

            String[] stringList = getResources().getStringArray(R.array.drawer_fragment_item_list);

            for (int i = 0; i < stringList.length; i++) {
                AKBC_Navigation_Data_Model multilevelListDataModel = new AKBC_Navigation_Data_Model(array[i], stringList[i]);
                dataModelList.add(multilevelListDataModel);
            }
        }
    }


    /**
     * Each setCountry_ method sets the static Utils.Currency for the running process (the referral
     * request reads it) and persists the same code so later preference reads agree.
     */
    private void setCountry_India() {
        Utils.Currency = "INR";
        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "INR");
    }

    private void setCountry_UAE() {
        Utils.Currency = "AED";
        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "AED");
    }

    private void setCountry_Kuwait() {
        Utils.Currency = "KWD";
        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "KWD");
    }

    private void setCountry_Saudi() {
        Utils.Currency = "SAR";
        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "SAR");
    }

    /**
     * Shows four currency rows. Each row dismisses the dialog first and starts logoutVerification
     * only when its code differs from countrySelected, so tapping the current currency just closes
     * it. The dialog is not cancelable, so a row must be tapped.
     */
    public void showCustomCountrySelectionDialog(Context context) {

        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_country_selection, null);

        LinearLayout layoutIndia = (LinearLayout) view.findViewById(R.id.ll_india);
        LinearLayout layoutUae = (LinearLayout) view.findViewById(R.id.ll_uae);
        LinearLayout layoutKwd = (LinearLayout) view.findViewById(R.id.ll_kwd);
        LinearLayout layoutSaudi = (LinearLayout) view.findViewById(R.id.ll_saudi);

        layoutIndia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                if (!countrySelected.equalsIgnoreCase("INR")) {
                    logoutVerification("INR");
                }
            }
        });

        layoutUae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                if (!countrySelected.equalsIgnoreCase("AED")) {
                    logoutVerification("AED");
                }
            }
        });

        layoutKwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                if (!countrySelected.equalsIgnoreCase("KWD")) {
                    logoutVerification("KWD");
                }
            }
        });

        layoutSaudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                if (!countrySelected.equalsIgnoreCase("SAR")) {
                    logoutVerification("SAR");
                }
            }
        });

        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Width is 95% of the screen; on a 1080-pixel-wide display the cast gives 1026 pixels.
        // Height wraps the content.
        mDialog.getWindow().setLayout(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT
        );
        mDialog.show();
    }

    /**
     * Switches currency by resetting the session. The language is read before clearing preferences
     * because the clear would erase it, and it is then written back. After the new currency is
     * stored, cached static data and saved travellers are removed and the user is sent to a fresh
     * start screen.
     */
    private void logoutVerification(String country) {
        // Reads the language from the preference file named by str_preference_file, defaulting to
        // "en".
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String lang = sharedPreferences.getString(getString(R.string.str_preference_lang), "en");
        SharedPreferencesManager.clearSharedPreferences(getActivity());

        // For a Google session a sign-out marker is written after the clear so that it survives,
        // and Utils.isGoogleSignIn is set.
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_signout), "signout");
        }

        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), lang);

        // Only "ar" (any case) selects Arabic; every other stored value falls back to "en".
        if (lang.equalsIgnoreCase("ar")) {
            Utils.Language = "ar";
        } else {
            Utils.Language = "en";
        }

        // Unmatched codes fall through to the UAE branch, so "AED", and anything else, becomes
        // AED.
        if (country.equalsIgnoreCase("INR")) {
            setCountry_India();
        } else if (country.equalsIgnoreCase("KWD")) {
            setCountry_Kuwait();
        } else if (country.equalsIgnoreCase("SAR")) {
            setCountry_Saudi();
        } else {
            setCountry_UAE();
        }
        // deleteTraveler_DetailsAll is the call that can throw SQLException. If it throws, the
        // four transaction-list clears after it are skipped and the stack trace is printed.
        try {

            Utils.offerDataList=null;
            Utils.mList_GST_Info.clear();
            helper.deleteTraveler_DetailsAll();

            Utils.trans_list.clear();
            Utils.trans_list_upcoming.clear();
            Utils.trans_list_completed.clear();
            Utils.trans_list_cancel.clear();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // INR restarts at RevampActivity. The other currencies go to login with CLEAR_TOP and
        // NEW_TASK. Both paths finish the host activity.
        if (country.equalsIgnoreCase("INR")) {
            startActivity(new Intent(context, RevampActivity.class));
            getActivity().finish();

        } else {
            Intent intent = new Intent(getActivity(), AKBC_Login_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * The order matters: setData runs first because it clears dataModelList for signed-in users,
     * getNavListData refills it, and only then are the adapters built over the fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();

        setData();
        getNavListData();
        setUpNavigationRecycleView();

        // When the referral flag is off, a new task is created and started on each resume. When it
        // is on, the refer-earn title is added once; the contains check stops it from being added
        // again.
        if (!isReferralEnable) {
            apiAsyncTask = new inviteReferralAsyncTask();
            apiAsyncTask.execute();
        } else {
            if (navItemTitleList != null && navItemTitleList.size() > 0) {
                if (!navItemTitleList.contains(strReferEarn)) {
                    // With change password present, refer-earn is inserted at index 9 and pushes
                    // change password to 10, matching cases 9 and 10 of selectNavItem. For
                    // example, nine array titles put change password at 9; after the insert it
                    // sits at 10. Without change password the title is appended.
                    if (navItemTitleList.contains(strChangePwd)) {
                        navItemTitleList.add(9, strReferEarn);
                    } else {
                        navItemTitleList.add(strReferEarn);
                    }
                    navAdapter.notifyDataSetChanged();
                }
            }
        }


        // setOnClickListener replaces any earlier listener, so setting these again on every resume
        // does not stack them. The flag opens the currency dialog and closes the drawer.
        ivSelectedCountryFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomCountrySelectionDialog(getActivity());
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // The profile header reacts only for guests. They go to login with the back stack cleared,
        // and the host is finished.
        rvUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginType.equalsIgnoreCase("Guest")) {
                    intent = new Intent(getActivity(), AKBC_Login_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        tvEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(), AKBC_Edit_Profile_Activity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Guests go to login with page "MyBookings" and the host is finished. Signed-in users open
        // bookings with cameFrom "Navigation". The drawer closes in both cases.
        tvManageBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginType.equalsIgnoreCase("Guest")) {
                    intent = new Intent(getActivity(), AKBC_Login_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("page","MyBookings");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    intent = new Intent(getActivity(), AKBC_MyBookingsActivity.class);
                    intent.putExtra("cameFrom", "Navigation");
                    startActivity(intent);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Dispatches a main-list tap by position. Positions without a case do nothing except close the
     * drawer, which happens after the switch for every position.
     */
    private void selectNavItem(int position) {
        switch (position) {
            case 0:
                intent = new Intent(getActivity(), AKBC_TravelUtility_Activity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getActivity(), AKBC_Offers_Activity.class);
                startActivity(intent);
                break;

            case 2:
                intent = new Intent(getActivity(), AKBC_Medical_Activity.class);
                // Marks the medical screen as opened by writing "true" to first_clicked before
                // starting it.
                SharedPreferencesManager.writeString(getActivity(), "first_clicked", "true");
                startActivity(intent);
                break;
            case 3:
                // Guests are sent to login with page "Traveler" and the host is finished. Unlike
                // other login redirects here, no clear-top or new-task flags are added.
                if (loginType.equalsIgnoreCase("Guest")) {
                    intent = new Intent(getActivity(), AKBC_Login_Activity.class);
                    intent.putExtra("page","Traveler");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    intent = new Intent(getActivity(), AKBC_Travelers_List.class);
                    intent.putExtra("cameFrom", "Navigation");
                    startActivity(intent);
                }
                break;
            case 4:
                intent = new Intent(getActivity(), AKBC_WebCheckIn_Activity.class);
                startActivity(intent);
                break;
            case 5:

                shareApp();
                break;
            case 6:

                sendFeedBack();

                break;
            case 7:
                AppUtil.rateAppOnPlayStore(getActivity());
                break;
            case 8:
                intent = new Intent(getActivity(), AKBC_ChatBot_Activity.class);
                startActivity(intent);
                break;
            case 9:
                // Position 9 is the referral entry when the flag is on, and change password
                // otherwise, as when no refer-earn title was inserted. Signed-in users first pass
                // their name, email and mobile to IxvoRaApi; guests go straight to inline_btn with
                // the same numeric argument.
                if (isReferralEnable) {
                    if (loginType.equalsIgnoreCase("Guest")) {
                        IxvoRaApi.getInstance(getActivity()).inline_btn(19016);
                    } else {
                        IxvoRaApi.getInstance(getActivity()).userDetails(userName, emailId, mobile, 19016, null, null);
                        IxvoRaApi.getInstance(getActivity()).inline_btn(19016);
                    }
                } else {
                    intent = new Intent(getActivity(), AKBC_Change_Password_Activity.class);
                    startActivity(intent);
                }
                break;
            // Reached only when refer-earn sits at 9 and pushes change password to 10.
            case 10:
                intent = new Intent(getActivity(), AKBC_Change_Password_Activity.class);
                startActivity(intent);
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens a mail composer with a prefilled feedback body. Only AED uses the gulf address; every
     * other currency uses the default one.
     */
    private void sendFeedBack() {

        String email = "support@agency.example";
        String gulfEmail="gulf-support@agency.example";

        if (countrySelected.equalsIgnoreCase("AED")){
            // Body layout: two feedback strings, a run of blank lines for the user's text, a
            // dashed separator, then device name, Android SDK_INT and Utils.App_Version.
            AppUtil.shareToGMail(getActivity(), new String[]{gulfEmail}, getString(R.string.strfeedbackmain),
                    getString(R.string.strfeedback1) + "\n \n" + getString(R.string.strfeedback2) +
                            " \n \n \n \n \n \n \n \n \n \n" +
                            "----------------------------------------------------------" +
                            getString(R.string.strdevice) + ": " + AppUtil.getDeviceName() + " \n" +
                            getString(R.string.strandroidapiversion) + " : " + Build.VERSION.SDK_INT +
                            " \n" + getString(R.string.strappversion) + " : " + Utils.App_Version);

        }else {
            AppUtil.shareToGMail(getActivity(), new String[]{email}, getString(R.string.strfeedbackmain),
                    getString(R.string.strfeedback1) + "\n \n" + getString(R.string.strfeedback2) +
                            " \n \n \n \n \n \n \n \n \n \n" +
                            "----------------------------------------------------------" +
                            getString(R.string.strdevice) + ": " + AppUtil.getDeviceName() + " \n" +
                            getString(R.string.strandroidapiversion) + " : " + Build.VERSION.SDK_INT +
                            " \n" + getString(R.string.strappversion) + " : " + Utils.App_Version);
        }
    }

    /**
     * Sends a plain-text ACTION_SEND containing the share strings and the store link, and lets the
     * user pick the target app from a chooser.
     */
    public void shareApp() {

        Intent Shareintent = new Intent(Intent.ACTION_SEND);
        Shareintent.setType("text/plain");


        String shareBody = getString(R.string.strsharemain) + "\n" + getString(R.string.strshare1) +
                " \n" + "http://play.google.com/store/apps/details?id=com.bravonix.ElleRix";
        Shareintent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(Shareintent, "Share using"));
    }

    /**
     * Dispatches a secondary-list tap by position, in the order of getNavListData. After the
     * switch, the clicked item is put into the shared bundle; a position outside dataModelList
     * would throw IndexOutOfBoundsException there.
     */
    private void selectMultiLevelNavItem(int position) {
        switch (position) {
            case 0:
                fragment = new AKBC_Setting_Fragment();
                replaceFragment(fragment);
                break;
            case 1:
                fragment = new AKBC_Legal_Fragment();
                replaceFragment(fragment);
                break;
            case 2:
                // Case-sensitive check: only exactly "INR" opens the contact activity. Other codes
                // show the contact fragment inside the host container.
                if (countrySelected.equals("INR")) {
                    startActivity(new Intent(getActivity(), AKBC_ContactUs_Activity.class));
                } else {
                    fragment = new AKBC_ContactUs_Fragment();
                    replaceFragment(fragment);
                }
                break;
            case 3:
                // Log-out entry. A guest has no session, so after clearing the GST list the guest
                // is sent to login and the host is finished. A signed-in user gets a confirmation
                // dialog that receives the login type, helper and currency.
                if (loginType.equalsIgnoreCase("Guest")) {
                    Utils.mList_GST_Info.clear();
                    Intent intent = new Intent(getActivity(), AKBC_Login_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    Utils.showAlertDialogForLogout(getActivity(), getActivity(), loginType,
                            helper, countrySelected, getString(R.string.str_alertmsg),
                            getString(R.string.strsighnout));
                }
                break;
        }
        bundle.putParcelable("NavigationDataObject", dataModelList.get(position));
    }

    /**
     * Attaches the shared bundle and replaces R.id.container. The tag and back-stack name are both
     * the simple class name, so Back pops to the previous content. The four animations are enter,
     * exit, pop-enter and pop-exit, in that order.
     */
    private void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            fragment.setArguments(bundle);
            Log.e(TAG, "Fragment name --" + fragment.getClass().getSimpleName());
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, R.anim.right_to_left_exit, R.anim.left_to_right_enter,
                            R.anim.no_exit)
                    .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commit();
        } else {
            // error in creating fragment
            Log.e(TAG, "Error in creating fragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only a task in RUNNING status is cancelled, with interruption allowed. A pending or
        // finished task is left alone.
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            apiAsyncTask.cancel(true);
        }
    }

    /**
     * Sends the referral-availability request. doInBackground only queues a Volley POST and
     * returns the current isReferralEnable right away; the reply arrives later in Volley's
     * listeners, not in onPostExecute, which does nothing.
     */
    private class inviteReferralAsyncTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            JSONObject jobj_req = new JSONObject();
            try {
                // The request body carries Utils.auiVal and the current Utils.Currency, so a
                // currency switch changes what is sent.
                jobj_req.put("aui", Utils.auiVal);
                jobj_req.put("currency", Utils.Currency);
                // A final reference so the anonymous error listener can include the request body
                // in its log call.
                final JSONObject jObj = jobj_req;

                final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        "https://mobility.example/services/api/sdk", jobj_req,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // The reply is parsed with Gson into AvailableSdkResponse. When
                                // the status string is "200", each returned sdk name is logged
                                // with its index.
                                if (response != null) {
                                    Gson gson = new Gson();
                                    AvailableSdkResponse availableSdkResponse = gson.fromJson(response.toString(), AvailableSdkResponse.class);
                                    if (availableSdkResponse.getStatus().equals("200")) {

                                        if (availableSdkResponse.getData().size() > 0) {
                                            for (int i = 0; i < availableSdkResponse.getData().size(); i++) {
                                                String sdk = availableSdkResponse.getData().get(i).getSdk();
                                                Log.d("########### sdk" + i, sdk);
                                            }
                                        }
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        NetworkResponse response = error.networkResponse;

                        // A server error body is parsed for its "msg" field, which is sent to the
                        // error-log API only while a connection is available.
                        if (response != null && response.data != null) {
                            String json = new String(response.data);
                            try {
                                JSONObject obj = new JSONObject(json);

                                String msg = obj.getString("msg");

                                if (AppUtil.checkConnection(getActivity())) {
                                    try {
                                        Utils.ErrorlogAPI_Call(getActivity(), "HomeScreen", msg, "",
                                                "makeJsonCallInviteReferralApi");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                if (getActivity() != null) {
                                    if (AppUtil.checkConnection(getActivity())) {
                                        try {
                                            Utils.ErrorlogAPI_Call(getActivity(), "HomeScreen", "TimeOut enable sdk:- " +
                                                    jObj.toString(), "", "makeJsonCallInviteReferralApi");
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

                // 120000 ms timeout, zero retries, backoff multiplier 1.0: the request is sent
                // once and may wait up to two minutes.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
                // Queued on the app-wide AppController queue under this tag.
                AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_password_mandatory");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return isReferralEnable;
        }

        @Override
        protected void onPostExecute(Boolean isEnable) {
        }
    }
}
