/*
 * Shows a settings screen with three spinners (language, country and appearance) and turns a
 * user's pick into stored preferences and a restart of the app flow. onCreate builds the country
 * list, onCreateView reads the stored choices and preselects them in setData, and onResume
 * attaches the listeners that act on later picks. The check and check_ar counters let each spinner
 * ignore its first selection callback, so only a user's choice acts. A language pick restarts the
 * home activity. A country pick either opens RevampActivity for India or clears preferences,
 * cached data and saved travellers before sending the user to login.
 */
package app.ellerix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.adapter.AKBC_CustomSpinner_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.model.AKBC_Navigation_Data_Model;
import app.ellerix.util.AppUtil;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.revamp.RevampActivity;

import com.bravonix.ElleRix.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

public class AKBC_Setting_Fragment extends Fragment{
    private Context context;
    private static final String TAG = AKBC_Setting_Fragment.class.getSimpleName();
    private AKBC_Navigation_Data_Model navigationDataModel;
    private Toolbar toolbar;
    private ArrayList<AKBC_Navigation_Data_Model> dataModelList = new ArrayList<>();
    private Spinner spinLanguage, spinCountry, spinAppearance;
    private String language, selectedLanguage;
    private String country, country_selected;
    private int appearance;
    private SharedPreferences sharedPreferences;
    private DatabaseHelper helper;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs once per fragment instance, so dataModelList holds exactly the four countries in a
        // fixed order that setData and the country listener both index by position.
        getNavListData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_setting, container, false);
        context=getActivity();
        check = 0;
        check_ar = 0;
        init(view);
        setData();
        return view;
    }

    private void init (View view){
        toolbar = view.findViewById(R.id.toolbar);
        spinLanguage = view.findViewById(R.id.spin_language);
        spinCountry = view.findViewById(R.id.spin_country);
        spinAppearance = view.findViewById(R.id.spin_appearance);
        // setData selects the stored choices again, so a view recreated from the back stack does
        // not restore its own and reports its selection once, like a new one.
        spinLanguage.setSaveEnabled(false);
        spinCountry.setSaveEnabled(false);
        // The fragment must be created with arguments holding "NavigationDataObject"; without any
        // arguments this line throws.
        navigationDataModel = getArguments().getParcelable("NavigationDataObject");
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(getActivity());
        // Defaults: no stored country gives "", which matches no branch in setData, so the country
        // spinner stays on its first item. Language falls back to "en" and appearance to 0, the
        // first entry, "Light".
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "");
        selectedLanguage = sharedPreferences.getString(getString(R.string.str_preference_lang), "en");
        appearance = sharedPreferences.getInt(getString(R.string.str_preference_appearance), 0);
    }

    private void setData(){
        AppUtil.setNavFragToolbar(getActivity(), toolbar, navigationDataModel);

        //Apply saved locale
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Configuration config = getActivity().getResources().getConfiguration();
        final String lang = pref.getString("LANG", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
        }

        //set languages
        String[] items = new String[]{"English", "Arabic", "Hindi", "Marathi", "Malayalam", "Gujarati"};
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.item_spinner_row, items);
        adapter.setDropDownViewResource(android.support.design.R.layout.support_simple_spinner_dropdown_item);
        spinLanguage.setAdapter(adapter);
        if (selectedLanguage.equalsIgnoreCase("en"))
            spinLanguage.setSelection(0);
        else if (selectedLanguage.equalsIgnoreCase("ar"))
            spinLanguage.setSelection(1);
        else if (selectedLanguage.equalsIgnoreCase("hi"))
            spinLanguage.setSelection(2);
        else if (selectedLanguage.equalsIgnoreCase("mr"))
            spinLanguage.setSelection(3);
        else if (selectedLanguage.equalsIgnoreCase("ml"))
            spinLanguage.setSelection(4);
        else if (selectedLanguage.equalsIgnoreCase("gj"))
            spinLanguage.setSelection(5);

        //Set country
        if (dataModelList != null && dataModelList.size() > 0) {
            AKBC_CustomSpinner_Adapter customAdapter = new AKBC_CustomSpinner_Adapter(getActivity(), dataModelList);
            customAdapter.setDropDownViewResource(R.layout.item_country_row);
            spinCountry.setAdapter(customAdapter);
            if (country_selected.equalsIgnoreCase("INR"))
                spinCountry.setSelection(0);
            else if (country_selected.equalsIgnoreCase("AED"))
                spinCountry.setSelection(1);
            else if (country_selected.equalsIgnoreCase("KWD"))
                spinCountry.setSelection(2);
            else if (country_selected.equalsIgnoreCase("SAR"))
                spinCountry.setSelection(3);
        }

        //set appearance
        String[] items_appearance = new String[]{"Light", "Dark"};
        ArrayAdapter adapter1 = new ArrayAdapter(getActivity(), R.layout.item_spinner_row, items_appearance);
        adapter1.setDropDownViewResource(android.support.design.R.layout.support_simple_spinner_dropdown_item);
        spinAppearance.setAdapter(adapter1);
        // The stored int is used directly as the position, so only 0 (Light) or 1 (Dark) index a
        // real item.
        spinAppearance.setSelection(appearance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached after setData has made its selections. They are attached again on
        // every resume, replacing the earlier ones, while the counters are reset only when the
        // view is rebuilt.
        setClickListener();
    }

    private void setClickListener() {

        // Maps the selected name to a language code, then stores it in both Utils.Language and
        // preferences. It also drops the cached offer list, applies the locale and restarts the
        // home activity. For example, picking "Hindi" stores "hi", calls setLocaleLang("hi") and
        // then logoutVerification_lang(true).
        spinLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Set check to prevent function from loading when oncreateview is called
                check_ar += 1;
                if(check_ar > 1)
                {
                    // The match uses the displayed text, compared case-insensitively against
                    // upper-case names, rather than the position.
                    language = spinLanguage.getSelectedItem().toString();
                    if (language.equalsIgnoreCase("ENGLISH")) {
                        Utils.Language = "en";
                        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), "en");
                    }
                    else if (language.equalsIgnoreCase("ARABIC")) {
                        Utils.Language = "ar";
                        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), "ar");
                    }
                    else if (language.equalsIgnoreCase("HINDI")) {
                        Utils.Language = "hi";
                        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), "hi");
                    }
                    else if (language.equalsIgnoreCase("MARATHI")) {
                        Utils.Language = "mr";
                        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), "mr");
                    }
                    else if (language.equalsIgnoreCase("MALAYALAM")) {
                        Utils.Language = "ml";
                        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), "ml");
                    }
                    else if (language.equalsIgnoreCase("GUJARATI")) {
                        Utils.Language = "gj";
                        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), "gj");
                    }
                    // The cached offers are cleared so they are loaded again for the new language.
                    Utils.offerDataList=null;

                    setLocaleLang(Utils.Language);
                    logoutVerification_lang(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The position indexes dataModelList directly, since the adapter was built on that same
        // list. The country name sets Utils.Currency and the stored country code.
        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Set check to prevent function from loading when oncreateview is called
                check += 1;
                if(check > 1)
                {
                    if (dataModelList != null && dataModelList.size() > 0) {
                        country = dataModelList.get(position).getName();
                        if (country.equalsIgnoreCase("INDIA")) {
                            Utils.Currency = "INR";
                            country_selected = "INR";
                            spinLanguage.setEnabled(true);
                            SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "INR");
                        }
                        else if (country.equalsIgnoreCase("UAE")) {
                            Utils.Currency = "AED";
                            country_selected = "AED";
                            spinLanguage.setEnabled(true);
                            SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "AED");
                        }
                        else if (country.equalsIgnoreCase("Kuwait")){
                            Utils.Currency = "KWD";
                            country_selected = "KWD";
                            spinLanguage.setEnabled(true);
                            SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "KWD");
                        }
                        else if (country.equalsIgnoreCase("Saudi Arabia")) {
                            Utils.Currency = "SAR";
                            country_selected = "SAR";
                            spinLanguage.setEnabled(true);
                            SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), "SAR");
                        }

                        // India opens RevampActivity and closes this activity without clearing
                        // preferences. Every other country goes through logoutVerification, which
                        // clears them and returns the user to login.
                        if (country.equalsIgnoreCase("INDIA")) {
                            Intent intent = new Intent(context, RevampActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            logoutVerification();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This listener has no counter, so the callback that follows building the view also writes
        // the stored position back unchanged. Every later pick is saved at once, with no restart.
        spinAppearance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinAppearance.setSelection(pos);
                SharedPreferencesManager.writeInt(getActivity(), getString(R.string.str_preference_appearance), spinAppearance.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Pairs each name with the flag drawable at the same index, so both arrays must keep the same
     * length and order.
     */
    private void getNavListData() {
        String[] str_array = {"India", "UAE", "Kuwait", "Saudi Arabia"};
        int[] array = {    R.drawable.india_flag, R.drawable.united_arab_emirates_flag, R.drawable.ic_kuwait, R.drawable.saudi_arabia_flag};
        for (int i = 0; i < str_array.length; i++) {
            AKBC_Navigation_Data_Model dataModel = new AKBC_Navigation_Data_Model(array[i], str_array[i]);
            dataModelList.add(dataModel);
        }
    }

    /**
     * These counters are reset each time the view is created. Every callback, including the skipped first one, increments
     * them.
     */
    int check=0;
    int check_ar=0;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items already in the menu, so this screen shows no options items.
        menu.clear();
    }

    /**
     * Builds a Locale from the code, makes it the JVM default and updates the host activity's
     * resource configuration in place. Views already inflated keep their text, and the caller
     * restarts the home activity afterwards.
     */
    public void setLocaleLang(String Language){
        final Locale locale;
        final Configuration config;
        locale = new Locale(Language);
        config = getActivity().getResources().getConfiguration();
        Locale.setDefault(locale);
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());

    }

    /**
     * When b is true, this opens the home activity in a fresh task. When it is false, it clears
     * the cached offer, GST and booking lists, deletes the saved travellers and opens login in a
     * fresh task. A SQLException from the database steps is printed and skips the rest of that
     * branch, including the navigation.
     */
    private void logoutVerification_lang(boolean b) {
        try {
            if (!b) {
                //Clear cached user data and saved travellers
                helper = new DatabaseHelper(getActivity().getBaseContext());
                Utils.offerDataList = null;
                Utils.mList_GST_Info.clear();
                helper.deleteTraveler_DetailsAll();
                Utils.trans_list.clear();
                Utils.trans_list_upcoming.clear();
                Utils.trans_list_completed.clear();
                Utils.trans_list_cancel.clear();

                Intent intent_login = new Intent(getActivity(), AKBC_Login_Activity.class);
                // Clearing the task removes this settings screen from the back stack, so pressing
                // back does not return to it.
                intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_login);
                getActivity().finish();
            } else {
                Intent intent_home = new Intent(getActivity(), AKBC_Home_Activity.class);
                intent_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_home);
                getActivity().finish();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Wipes all preferences, then writes back the currency and language that the country listener
     * has just set in Utils. The order matters: both values are written after the clear, so they
     * survive it.
     */
    private void logoutVerification() {
            //Remove user login details from pref
        SharedPreferencesManager.clearSharedPreferences(getActivity());
        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_country_selected), Utils.Currency);
        SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_lang), Utils.Language);

            logoutVerification_lang(false);
    }
}
