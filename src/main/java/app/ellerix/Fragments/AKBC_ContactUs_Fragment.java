/*
 * Shows support contact details chosen by the country code saved in shared preferences, and turns
 * them into call and email actions. init binds the views and reads the saved code and the
 * navigation model from the arguments. setData fills in the numbers and addresses for that code.
 * onResume attaches click handlers that place phone calls once the CALL_PHONE permission is
 * granted, or open a mail draft that carries device details. The options menu is cleared, so this
 * screen shows no menu items.
 */
package app.ellerix.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.model.AKBC_Navigation_Data_Model;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

public class AKBC_ContactUs_Fragment extends Fragment {

    private static final String TAG = AKBC_ContactUs_Fragment.class.getSimpleName();
    private Context context;
    /**
     * Request code for the CALL_PHONE permission request; because the request goes through the
     * activity, the activity's permission-result callback receives it.
     */
    private static final int REQUEST_CALL = 5;
    private FontTextView tvTollFree, tvTelNo, tvTelNoOther, tvMailUs;
    private LinearLayout llTollFree, llTelNo, llMailUs;
    private SharedPreferences sharedPreferences;
    private String country_selected;
    private AKBC_Navigation_Data_Model navigationDataModel;
    private Toolbar toolbar;

    public AKBC_ContactUs_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        context = getActivity();
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        llTollFree = view.findViewById(R.id.ll_toll_free);
        llTelNo = view.findViewById(R.id.ll_tel_no);
        llMailUs = view.findViewById(R.id.ll_mail_us);

        tvTollFree = view.findViewById(R.id.tv_toll_free_number);
        tvTelNo = view.findViewById(R.id.tv_tel_number);
        tvTelNoOther = view.findViewById(R.id.tv_tel_number_other);
        tvMailUs = view.findViewById(R.id.tv_email_address);

        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(getActivity());
        // Defaults to "" when nothing is saved; then no toll-free or phone branch matches, so
        // those views keep their layout text and visibility, and the mail address falls to the
        // gulf one.
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "");

        // The fragment needs arguments carrying "NavigationDataObject"; getArguments() is
        // dereferenced without a null check.
        navigationDataModel = getArguments().getParcelable("NavigationDataObject");
    }

    private void setData() {

        AppUtil.setNavFragToolbar(getActivity(),toolbar,navigationDataModel);

        /* Set toll free number*/
        if (country_selected.equals("INR")) {
            // Only the AED branch shows the toll-free row; INR, KWD and SAR hide it but still fill
            // in its text.
            llTollFree.setVisibility(View.GONE);
            tvTollFree.setText(getString(R.string.toll_free_india));
        } else if (country_selected.equals("AED")) {
            llTollFree.setVisibility(View.VISIBLE);
            tvTollFree.setText(getString(R.string.toll_free_uae));
        } else if (country_selected.equals("KWD")) {
            llTollFree.setVisibility(View.GONE);
            tvTollFree.setText(getString(R.string.toll_free_kwd));
        } else if (country_selected.equals("SAR")) {
            llTollFree.setVisibility(View.GONE);
            tvTollFree.setText(getString(R.string.toll_free_sar));
        }

        // Only INR makes the second number visible; for other codes it keeps whatever visibility
        // the layout gives it.
        if (country_selected.equals("INR")) {
            tvTelNo.setText(getString(R.string.tel_no_india));
            tvTelNoOther.setVisibility(View.VISIBLE);
            tvTelNoOther.setText(getString(R.string.tel_no_india_other));
        } else if (country_selected.equals("AED")) {
            tvTelNo.setText(getString(R.string.tel_no_uae));
        } else if (country_selected.equals("SAR")) {
            tvTelNo.setText(getString(R.string.tel_no_sar));
        }else if (country_selected.equals("KWD")) {
            tvTelNo.setText(getString(R.string.tel_no_kwd));
        }

        /* Set mail address*/
        if (country_selected.equals("INR")) {
            // INR gets the India address; any other value, including "", gets the gulf address.
            tvMailUs.setText("support.in@mail.example");
        } else {
            tvMailUs.setText("support.gulf@mail.example");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are attached on every resume; each setOnClickListener call replaces the
        // previous listener on that view.
        setClickListener();
    }

    private void setClickListener() {
        /* Toll free number calling-----*/
        llTollFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // CALL_PHONE is checked first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                // INR dials the India toll-free URI; every other code dials the UAE one, even
                // though the row is only shown for AED.
                if (country_selected.equals("INR")) {
                    intent.setData(Uri.parse(getString(R.string.tel_toll_free_india)));
                } else {
                    intent.setData(Uri.parse(getString(R.string.tel_toll_free_uae)));
                }
                // Without the permission, the tap only asks for it and no call is placed; the user
                // has to tap again after granting.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                }
            }
        });

        /* Tel number calling-----*/
        tvTelNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // India for INR, the shown SAR or KWD number for those codes, UAE for everything else.
                if (country_selected.equals("INR")) {
                    intent.setData(Uri.parse(getString(R.string.tel_tel_no_india)));
                } else if (country_selected.equals("SAR")) {
                    // SAR and KWD build a tel: URI from the displayed number string through
                    // Uri.fromParts, which encodes it; the other branches parse URI strings stored
                    // ready-made in resources.
                    intent.setData(Uri.fromParts("tel", getString(R.string.tel_no_sar), null));
                } else if (country_selected.equals("KWD")) {
                    intent.setData(Uri.fromParts("tel", getString(R.string.tel_no_kwd), null));
                } else {
                    intent.setData(Uri.parse(getString(R.string.tel_tel_no_uae)));
                }
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                }
            }
        });
        tvTelNoOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // This view is only made visible in setData's INR branch, so this handler dials
                // the second India number.
                intent.setData(Uri.parse(getString(R.string.tel_tel_no_india_other)));
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                }
            }
        });

        /* Mail address on click*/
        llMailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One recipient array per region; the choice below uses the same INR test as
                // setData.
                String[] ToEmails = {"support.in@mail.example"};
                String[] ToEmails1 = {"support.gulf@mail.example"};
                if (country_selected.equals("INR")) {
                    // INR mail gets a subject and a feedback body; other codes get an empty
                    // subject. Both end with a footer of blank lines, a separator, the device
                    // name, SDK_INT and the app version.
                    AppUtil.shareToGMail(getActivity(),
                            ToEmails,
                            getString(R.string.strfeedbackmain),
                            getString(R.string.strfeedback1) + " \n \n"
                                    + getString(R.string.strfeedback2)
                                    + " \n \n \n \n \n \n \n \n \n \n----------------------------------------------------------"
                                    + getString(R.string.strdevice) + ": " + AppUtil.getDeviceName() + " \n" + getString(R.string.strandroidapiversion) + " : " + Build.VERSION.SDK_INT + " \n" + getString(R.string.strappversion) + " : " + Utils.App_Version);
                } else {
                    AppUtil.shareToGMail(getActivity(),
                            ToEmails1,
                            "",
                            " \n \n \n \n \n \n \n \n \n \n----------------------------------------------------------"
                                    + getString(R.string.strdevice) + ": " + AppUtil.getDeviceName() + " \n" + getString(R.string.strandroidapiversion) + " : " + Build.VERSION.SDK_INT + " \n" + getString(R.string.strappversion) + " : " + Utils.App_Version);
                }
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item the activity or other fragments added, so none show while this
        // fragment is displayed.
        menu.clear();
    }
}
