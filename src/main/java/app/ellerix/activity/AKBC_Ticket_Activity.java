/*
 * Shows a booking's e-ticket or invoice as an HTML page in a WebView, using a saved copy in
 * external storage when one exists and otherwise fetching it from a country-specific service.
 * onCreate reads the booking details from the launching intent and preferences, then
 * checkIfFileExists picks between loading the local file and starting getAPI. getAPI posts the
 * user's credentials and transaction id on a background task, and onPostExecute picks the right
 * ticket entry and hands it to ByteArrayToString. That method decodes it and leaves the file name,
 * id and HTML in shared fields, which showHtmlTicket then saves and loads. When storage permission
 * is missing, the flow stops, and onRequestPermissionsResult restarts it from checkIfFileExists
 * once the permission is granted.
 */
package app.ellerix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.model.AKBC_Ticket;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.enstage.elvevio.util.HttpUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Ticket_Activity extends AppCompatActivity {


    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only acts on
     * results carrying this code.
     */
    private static final int REQUEST = 112;
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;
    private Context context;
    private WebView wv_ticket;
    private Toolbar toolbar;
    private AKBC_Ticket akbcTicket;
    private ProgressDialog progressDialog;
    private Gson gson = new Gson();
    private static final String TAG = "AKBC_Ticket_Activity";
    SharedPreferences preferences;
    /**
     * clickButton is replaced by the "click_but" intent extra in InitUI and names the subfolder
     * under DIRECTORY_NAME, for example "eticket" or "invoice". FILE_NAME, FILE_ID and BYTE_DATA
     * are overwritten per ticket and pass the decoded ticket from ByteArrayToString to
     * showHtmlTicket.
     */
    private String utl = "", uID = "", country_selected = "", clickButton = "eticket", password = "",
            transactionId = "", DIRECTORY_NAME = "ellerix", FILE_NAME = "Test", FILE_TYPE = "text/html",
            BYTE_DATA = "Data", FILE_ID = "";
    private File ticketFile;
    /**
     * HTML is passed as the download format to ByteArrayToString; statusCode holds the HTTP code
     * of the last ticket request.
     */
    private int HTML = 2, statusCode = 0;
    private LinearLayout mLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Response response;
    /**
     * Holds a single permission, so grantResults[0] in onRequestPermissionsResult always refers to
     * external storage write access.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String screenName = "TicketScreen";

    private String fareSector = "";

    /**
     * Zero-based index of the flight leg to show for Multicity and Round Trip bookings; it also
     * becomes the "_n" suffix of the saved file name.
     */
    private int sector_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_akbc_ticket);
        // InitUI must run before checkIfFileExists, because it fills transactionId, clickButton,
        // fareSector and sector_position from the intent, and the file lookup depends on them.
        InitUI();
        setGA();
        setFirebaseDetails();
        setListener();
        checkIfFileExists();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * Decides how the ticket is shown. With storage permission, it builds the expected path
     * <external>/ellerix/<clickButton>/<id>.html and loads it if present; otherwise it calls the
     * service. Without permission, it only asks for it, and the grant callback comes back here.
     */
    private void checkIfFileExists() {
        if (Utils.isStoragePermissionGranted(context, this)) {
            File baseDir = new File(Environment.getExternalStorageDirectory(), DIRECTORY_NAME);
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), DIRECTORY_NAME + "/" + clickButton);

            String ticketId = transactionId;
            // Multi-leg bookings save one file per leg, so the leg index is appended. For example,
            // transaction "T9" with sector_position 1 becomes "T9_1".
            if (fareSector != null && !fareSector.isEmpty() && (fareSector.equalsIgnoreCase("Multicity")
                    || fareSector.equalsIgnoreCase("Round Trip"))) {
                ticketId = transactionId + "_" + sector_position;
            }

            // The id and folder come from the intent, so the resolved path is checked first. For
            // example, an id of "../../x" would resolve to <external>/x.html, outside the ellerix
            // folder, and the activity shows the error dialog instead of reading it.
            if (!isInsideDirectory(baseDir, new File(mediaStorageDir, ticketId + ".html"))) {
                showCustomAPIFailedDialog(context, "Some error occured while fetching E-Ticket, please try again after sometime.");
                return;
            }

            if (mediaStorageDir.exists()) {

                // Uses the same naming rule as ticketId above, so FILE_NAME is always ticketId
                // plus ".html" and FILE_ID is ticketId.
                if (fareSector != null && !fareSector.isEmpty() && (fareSector.equalsIgnoreCase("Multicity")
                        || fareSector.equalsIgnoreCase("Round Trip"))) {

                    FILE_NAME = transactionId + "_" + sector_position + ".html";

                    FILE_ID = transactionId + "_" + sector_position;

                } else {
                    FILE_NAME = transactionId + ".html";
                    FILE_ID = transactionId;
                }

                ticketFile = new File(mediaStorageDir, FILE_NAME);

                if (ticketFile.exists()) {
                    wv_ticket.loadUrl("file://" + ticketFile);
                } else {
                    // The folder exists but this ticket was never saved, so it is fetched.
                    getAPICall();
                }

            } else {
                // No folder for this document type yet, so nothing can be cached and the ticket is
                // fetched.
                getAPICall();
            }

        } else {
            if (!hasPermissions(context, PERMISSIONS)) {
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST);
            }
        }
    }


    /**
     * Compares canonical paths so that "..", "." and symlinks are resolved first. The trailing
     * separator stops a sibling such as "ellerix2" from matching the base "ellerix". If
     * resolution fails, the file is treated as outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Asks for storage permission, builds the views, and reads the session values from private
     * preferences. It then reads the booking values from the intent extras; the currency defaults
     * to "INR" when the preference is absent.
     */
    private void InitUI() {
        if (!hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST);
        }
        progressDialog = Utils.getProgressDialog(context, "Please wait...", false);

        toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        FontTextView tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        tv_title.setText(getString(R.string.ticket));

        wv_ticket = (WebView) findViewById(R.id.wv_ticket);
        // The JavaScript and zoom settings apply to every ticket page loaded later, whether from a
        // saved file or a fresh download.
        wv_ticket.getSettings().setJavaScriptEnabled(true);
        wv_ticket.getSettings().setBuiltInZoomControls(true);
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        mLayout = (LinearLayout) findViewById(R.id.mLayout);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);

        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        password = preferences.getString(getString(R.string.str_preference_Native_password), "");

        country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");

        transactionId = getIntent().getStringExtra("transaction_id");
        clickButton = getIntent().getStringExtra("click_but");

        fareSector = getIntent().getStringExtra("fareSector");

        // Defaults to leg 0 when the caller sends no position.
        sector_position = getIntent().getIntExtra("sector_position", 0);

        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * Sends one screen-view hit under screenName to the application's analytics tracker.
     */
    private void setGA() {

        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        Utils.setFirebase_Event(uID, screenName, utl, TAG, mFirebaseAnalytics);
    }

    private void setListener() {
        setSupportActionBar(toolbar);
        // The navigation arrow logs a "_back" analytics event before leaving through
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event(uID, screenName, utl, TAG + "_back", mFirebaseAnalytics);
                onBackPressed();
            }
        });

        // Retry button on the offline view; it repeats the connectivity check and the fetch.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAPICall();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Swaps the offline view for the content view before fetching. If there is no connection, or
     * getAPI throws while starting, the offline view with its retry button is shown instead.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {
            hideNetworkErrorView();
            try {
                getAPI();
            } catch (Exception ex) {
                ex.printStackTrace();
                showNetworkErrorView();
            }

        } else {
            showNetworkErrorView();
        }
    }

    /**
     * Runs the ticket request off the main thread: the dialog is shown in onPreExecute, the HTTP
     * call runs in doInBackground, and the result is handled in onPostExecute.
     */
    private void getAPI() {
        new AsyncTask<String, Void, AKBC_Ticket>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected AKBC_Ticket doInBackground(String... params) {

                String urlPath = null;

                // Invoice requests get their URL from Utils for the chosen country. E-ticket
                // requests use a fixed endpoint per currency code, and any other code returns null
                // before any request is made.
                if (clickButton.equalsIgnoreCase("invoice")) {
                    urlPath = Utils.getSupportUrlService(country_selected, "App/ProcessSendCustomerInvoice");
                } else {
                    switch (country_selected) {
                        case "INR":
                            urlPath = "https://www.travel-portal.example/Utility/ProcessEmailTicket";
                            break;
                        case "AED":
                            urlPath = "https://ae-app.travel-portal.example/utility/ProcessEmailTicket";
                            break;
                        case "KWD":
                            urlPath = "https://kw-app.travel-portal.example/utility/ProcessEmailTicket";
                            break;
                        case "SAR":
                            urlPath = "https://sa-app.travel-portal.example/utility/ProcessEmailTicket";
                            break;
                        default:
                            return null;
                    }
                }

                final JSONObject jsonObject = new JSONObject();

                try {
                    // The request body carries the stored credentials and session token; FinYear
                    // "0" is only added for invoices.
                    jsonObject.put("AUI", Utils.auiVal);
                    jsonObject.put("EmailID", uID);
                    jsonObject.put("Password", password);
                    jsonObject.put("UTL", utl);

                    if (transactionId != null) {
                        jsonObject.put("TransactionID", transactionId);
                    }

                    if (clickButton.equalsIgnoreCase("invoice")) {
                        jsonObject.put("FinYear", "0");
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "PROCESS_EMAIL_TICKET_API req Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(ex);

                }
                // Ticket generation can be slow, so the read timeout (90 s) is longer than the
                // connect and write timeouts (60 s each).
                final OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(90, TimeUnit.SECONDS)
                        .build();

                RequestBody body = RequestBody.create(HttpUtil.JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(urlPath)
                        .post(body)
                        .build();


                try {
                    // execute() blocks this background thread until the response arrives or a
                    // timeout raises IOException, which is only printed.
                    response = client.newCall(request).execute();
                    statusCode = response.code();
                    if (statusCode == 200) {
                        String OfferResponse = response.body().string();

                        // Only a body that starts with "{" is treated as JSON and parsed. Any
                        // other 200 body is sent to the error log when online, and akbcTicket
                        // keeps its earlier value.
                        if (OfferResponse != null && OfferResponse.startsWith("{")) {
                            akbcTicket = gson.fromJson(OfferResponse, AKBC_Ticket.class);
                        } else {
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    Utils.ErrorlogAPI_Call(context, TAG, "Error OfferDetailsAPI :- " + OfferResponse, utl, TAG);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        }

                    } else {
                        // On a non-200 reply, the unread body is closed so the connection is
                        // released.
                        response.body().close();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                // The logged request must not carry the user's password
                                JSONObject logObject = new JSONObject(jsonObject.toString());
                                logObject.remove("Password");
                                Utils.ErrorlogAPI_Call(context, TAG, "TimeOut OfferDetailsAPI :- " + logObject.toString(), utl, TAG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // Returns the field rather than a local, so a failed call returns null on the
                // first attempt but the previously parsed ticket on a retry.
                return akbcTicket;
            }

            @Override
            protected void onPostExecute(AKBC_Ticket akbcTicket) {
                super.onPostExecute(akbcTicket);
                hideProgressDialog();

                try {
                    if (akbcTicket.getETicket() != null) {

                        if (fareSector != null && !fareSector.isEmpty() && (fareSector.equalsIgnoreCase("Multicity")
                                || fareSector.equalsIgnoreCase("Round Trip"))) {

                            // A multi-leg booking may return one combined ticket or one ticket per
                            // leg. With one entry, that entry is saved under the leg's id. With
                            // several, the entry at sector_position is used; for Round Trip leg 1
                            // with two entries, entry 1 is saved as "T9_1". An empty list shows
                            // nothing.
                            if (akbcTicket.getETicket().size() == 1) {
                                ByteArrayToString(akbcTicket.getETicket().get(0), transactionId + "_" + sector_position, HTML);

                            } else if (akbcTicket.getETicket().size() > 1) {
                                ByteArrayToString(akbcTicket.getETicket().get(sector_position), transactionId + "_" + sector_position, HTML);
                            }

                        } else {
                            ByteArrayToString(akbcTicket.getETicket().get(0), transactionId, HTML);
                        }
                    } else {
                        // The server sent no ticket, so its status text is shown as the error
                        // message and Done closes the screen.
                        showCustomAPIFailedDialog(context, akbcTicket.getStatus());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    showCustomAPIFailedDialog(context, "Some error occured while fetching E-Ticket, please try again after sometime.");
                }
            }
        }.execute();
    }

    /**
     * Guards against hiding a dialog that is not showing, because this is reached both from
     * onPostExecute and from ByteArrayToString.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Base64-decodes the ticket and reads the bytes as UTF-8 HTML. With storage permission, it
     * records the file name ("<id>.html"), the id and the HTML in fields, then calls
     * showHtmlTicket, which reads those fields. The name matches the pattern checkIfFileExists
     * looks for.
     */
    private void ByteArrayToString(String StringByteArray, String TransactionID, int downloadFormat) {
        hideProgressDialog();

        byte[] decodedByte = Base64.decode(StringByteArray, Base64.DEFAULT);

        String ticketString = null;

        try {
            ticketString = new String(decodedByte, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (Utils.isStoragePermissionGranted(context, this)) {
            FILE_NAME = TransactionID + ".html";
            FILE_ID = TransactionID;
            BYTE_DATA = ticketString;
            showHtmlTicket();
        }
    }

    /**
     * Writes BYTE_DATA through Utils and loads the returned file into the WebView. On API 23 and
     * above, a missing runtime permission triggers a prompt instead; after the grant, the flow
     * restarts from checkIfFileExists.
     */
    private void showHtmlTicket() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasPermissions(context, PERMISSIONS)) {
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST);
            } else {
                ticketFile = Utils.saveFileInInternal(DIRECTORY_NAME, FILE_NAME, clickButton, BYTE_DATA, FILE_ID, context);
                wv_ticket.loadUrl("file://" + ticketFile);
            }
        } else {
            ticketFile = Utils.saveFileInInternal(DIRECTORY_NAME, FILE_NAME, clickButton, BYTE_DATA, FILE_ID, context);
            wv_ticket.loadUrl("file://" + ticketFile);
        }

    }

    /**
     * Backs the download menu item. When a file is already saved, it posts a download notification
     * and a toast. Otherwise, it decodes the first ticket entry from the last response under the
     * plain transaction id.
     */
    private void DisplayTicketNotification() {
        try {
            if (ticketFile != null) {
                Utils.generateNotificationOfDownloadedFile(context, ticketFile, FILE_TYPE, FILE_NAME, FILE_ID);
                Utils.showToast(context, "File saved successfully");
            } else {
                if (akbcTicket != null && akbcTicket.getETicket() != null) {
                    ByteArrayToString(akbcTicket.getETicket().get(0), transactionId, HTML);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array is possible when the prompt is cancelled, so the length is
        // checked before reading index 0.
        if (requestCode == REQUEST && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hideProgressDialog();
                // Permission now allows storage access, so the whole lookup or fetch is retried.
                checkIfFileExists();
            }
        }
    }

    /**
     * Below API 23 (M), or when context or permissions is null, permission is assumed granted.
     * Otherwise it returns false at the first permission not yet granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eticket, menu);
        // Icons are assigned by position, so the eticket menu resource must list the share item
        // first and the download item second.
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.share));
        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_downloads));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        if (item.getItemId() == R.id.share_ticket) {
            shareEticket();
        }

        // The download action is this menu id; it logs a "_Submit" event before showing the
        // saved-file notification.
        if (item.getItemId() == R.id.recent_search) {
            Utils.setFirebase_Event(uID, screenName, utl, TAG + "_Submit", mFirebaseAnalytics);
            DisplayTicketNotification();
        }


        return super.onOptionsItemSelected(item);
    }

    private void shareEticket() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(
                        context,
                        "com.bravonix.ElleRix.provider", ticketFile);
            } else {
                uri = Uri.parse("file://" + ticketFile);
            }

            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share E-Ticket using"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Kept as a field so onStop can dismiss the dialog and the Done button can close it.
     */
    private Dialog mDialog;

    /**
     * Reuses the fare-change dialog layout as a plain alert: the price text and the second button
     * are hidden, and the message is set. It is not cancelable, so Done is the only way out, and
     * it also finishes the activity. Nothing is shown once the activity is finishing.
     */
    public void showCustomAPIFailedDialog(Context context, String msg) {
        if (!isFinishing()) {


            mDialog = new Dialog(context, R.style.CustomAlertDialog);
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.dialog_fare_change, null);
            FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
            FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
            FontTextView tv_rupee = (FontTextView) view.findViewById(R.id.tv_rupee);
            Button bt_back_to_results = (Button) view.findViewById(R.id.bt_back_to_results);
            Button bt_i_accept = (Button) view.findViewById(R.id.bt_i_accept);

            bt_i_accept.setText(getString(R.string.Done));
            tv_title.setText(getString(R.string.str_selectalert));
            tv_rupee.setVisibility(View.GONE);
            bt_back_to_results.setVisibility(View.GONE);
            bt_i_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

            tv_msg.setText(msg);

            bt_i_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    finish();
                }
            });

            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Makes the dialog 95% of the screen width; for example, a 1080 px wide screen gives
            // 1026 px.
            double width = .95 * screenWidth;
            mDialog.getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.show();
        }
    }


    /**
     * The offline panel and the content layout are shown one at a time; this method and
     * hideNetworkErrorView swap their visibilities.
     */
    private void showNetworkErrorView() {
        mLayout.setVisibility(View.GONE);
        rv_internet.setVisibility(View.VISIBLE);
    }

    private void hideNetworkErrorView() {
        rv_internet.setVisibility(View.GONE);
        mLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses any open error dialog when the screen stops, so no dialog window is left
        // attached to an activity that is going away.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
