/*
 * Gets a checksum for a wallet payment from a remote hash endpoint, then opens either the payment
 * screen or a result screen. onCreate reads the stored transaction ID, user details and intent
 * extras, and makes a timestamp. If a connection is available, it starts the background task. That
 * task calls makePostRequest, which fills inputstreamresult from an HTTP GET. A non-empty result
 * goes to AKBC_Reliance_Jio_Activity together with the same amount and timestamp. An empty result
 * goes to TransactionFailed with the hash-error flag set. getIntentData must run before
 * getAPICall, because the request reads amount, transID_preference and txntimestamp.
 */
package app.selmero.payment_ui.payment_wallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AKBC_Reliance_Jio_Hash_Activity extends AppCompatActivity
{

	private Context context;
	private ProgressDialog pDialog;
	private SharedPreferences preferences;

	private String utl;
	private String uID;
	private String DomOrInt="";
	/**
	 * txID is the trimmed ID shown on the result screen. The server is sent transID_preference
	 * instead. txntimestamp is made once, so the server and the payment screen get the same value.
	 */
	private String transID_preference, txID, amount, page,txntimestamp;
    /**
     * Stays "" unless a 2xx response with content arrives. A non-2xx status or an I/O failure
     * therefore leads to the failure path.
     */
    private String inputstreamresult="";
	private String hashGenerated="";
	/**
	 * Set by the background task when no hash came back. TransactionFailed reads it to pick the
	 * bank response text, then clears it.
	 */
	private boolean ishashError=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Fabric.with(this, new Crashlytics());

		setContentView(R.layout.payumoney_layout);

		pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);

		// Must come before getAPICall so the request has the transaction ID, amount and timestamp
		// it needs.
		getIntentData();

		getAPICall();

		setGA();

		Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
	}

	private String screenName= "JioHashScreen";

	/*
Set the screen name for analytics
 */
	private void setGA()
	{
		AppController mApplication=(AppController) getApplication();
		// Obtain the shared Tracker instance.
		Tracker mTracker = mApplication.getDefaultTracker();
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/*
		this method is used to check whether there is internet connection or not
	 */
	private void getAPICall() {
		// Without a connection, only an alert is shown and no task starts, so nothing moves past
		// this screen until the user presses back.
		if (AppUtil.checkConnection(context)) {
			try {

				AsyncPostTask_for_hash asyncTask = new AsyncPostTask_for_hash();
				asyncTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
		}
	}

	/*
	getting necessary details from intent and preference and storing in relative object
	 */

	public void getIntentData() {
		preferences = getSharedPreferences(getString(R.string.str_preference_file), android.content.Context.MODE_PRIVATE);

		utl = preferences.getString(getString(R.string.str_preference_utl), "");
		uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
		transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");

		Intent i = getIntent();
		DomOrInt = i.getStringExtra("DomOrInt");
		amount = i.getStringExtra("amountTxt");

		page = i.getStringExtra("page");

		// If the ID contains "X" or "R" anywhere, its last two characters are dropped. For
		// example, "12345X9" becomes "12345". Any other ID is used unchanged.
		if (transID_preference.contains("X") || transID_preference.contains("R")) {
			txID = transID_preference.substring(0, transID_preference.length() - 2);
		}
		else {
			txID = transID_preference;
		}
		Calendar calendar = Calendar.getInstance();
		// Gives a 14-digit local time string with no separators. The Locale keeps the digits in
		// ASCII.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyyMMddHHmmss",Locale.ENGLISH);
		txntimestamp = simpleDateFormat.format(calendar.getTime());
	}

	/*
	when payment transaction is failed , then
	starting success activity and notify to the user while transaction is failed.
	 */
	public void TransactionFailed()
	{
		String status;
		String bankResponse;
			Intent i = new Intent(context, AKBC_Success_Page_Activity.class);
			i.putExtra("txId", txID);
			i.putExtra("amount", amount);
			i.putExtra("pgcrg", "0");
			i.putExtra("sid", "");
			// The result screen is told which flow it came from, based on the page extra.
			if(page.equals("Travel Utility")){
				i.putExtra("cameFrom","Reliance_Utility");
			}else{
				i.putExtra("cameFrom","Reliance_Details");
			}
			i.putExtra("DomOrInt", DomOrInt);
			// Clears the flag once it is used, so a later cancel from the back dialog reports a
			// user cancel.
			if(ishashError)
			{
				ishashError=false;
				bankResponse="Error while generating hash from benzy server.";
			}
			else
			{
				bankResponse="Cancel by user";
			}
			i.putExtra("bankResponse",bankResponse);
			status="Cancel";

			i.putExtra("status", status);
			startActivity(i);
			finish();

	}


	/*
 on back press, permission to cancel this transaction
  */
	public void onBackPressed() {
		// super.onBackPressed is not called. The screen closes only through the dialog's OK button
		// or one of the two navigation methods.
		showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
	}


	/*
	creating a dialog box for notifying user about the cancellation of current transaction
	 */
	public void showAlertDialogBack_Normal(Context context, String title, String message) {
		final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
		LayoutInflater inflater = getLayoutInflater();
		final View dialogLayout = inflater.inflate(R.layout.dialog_log_out, null);
		FontTextView tvMessage = (FontTextView) dialogLayout.findViewById(R.id.tv_title);
		FontTextView tvMessage1 = (FontTextView) dialogLayout.findViewById(R.id.tv_msg);
		Button btnok = (Button) dialogLayout.findViewById(R.id.bt_ok);
		Button btncancel = (Button) dialogLayout.findViewById(R.id.bt_cancel);
		btnok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
		btncancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
		tvMessage.setText(title);
		tvMessage1.setText(message);
		mDialog.setContentView(dialogLayout);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		// The width is 95% of the screen width, cut to an int. For example, 1080 px gives 1026 px.
		mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.show();
		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				// The OK button ends the transaction as cancelled. Unless a hash error was flagged
				// first, the response text is "Cancel by user".
				TransactionFailed();
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}





	/**
	 * Passes the hash to the payment screen as "checksum", plus the amount after makePostRequest
	 * reformatted it to two decimals. This activity then finishes, so back from the payment screen
	 * does not return here.
	 */
	private void sendDatatoMainPage()
	{
		Intent intent=new Intent(context,AKBC_Reliance_Jio_Activity.class);
		intent.putExtra("checksum",hashGenerated);
		intent.putExtra("amountTxt",amount);
		intent.putExtra("DomOrInt",DomOrInt);
		intent.putExtra("page",page);
		intent.putExtra("txntimestamp",txntimestamp);
		startActivity(intent);
		finish();
	}


	public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog shows on the UI thread while the request runs. onPostExecute
			// dismisses it.
			pDialog.show();
		}

		/**
		 * Fetches the hash from the server, then continues to payment or fails the transaction.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Blocks until the GET completes or fails. Either way, inputstreamresult holds the
			// body or stays "".
			makePostRequest();
			hashGenerated=inputstreamresult;
			// Any non-empty body counts as a valid hash. Its content is not checked.
			if(hashGenerated!=null && hashGenerated.length()>0)
			{
				sendDatatoMainPage();
			}
			else {
				//hash not generated
				ishashError=true;
				TransactionFailed();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs after the next activity has already been started and this one finished. It only
			// removes the dialog.
			pDialog.dismiss();


		}
	}

	/*
	requests the hash for this transaction from the server and stores the response body
	 */
	private void makePostRequest()
	{
		HttpClient client = new DefaultHttpClient();
		// The amount is rewritten in place, so every later extra carries the formatted value. For
		// example, "150" becomes "150.00" and "99.5" becomes "99.50".
		double d = Double.parseDouble(amount);
		amount=String.format(Locale.ENGLISH,"%.2f",d);
		URI uri=null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server gets "AT" plus the full stored ID, not the trimmed txID.
		params.add(new BasicNameValuePair("txnid", "AT" + transID_preference));
		params.add(new BasicNameValuePair("amount", amount));
		params.add(new BasicNameValuePair("timestamp", txntimestamp));
		// Encodes the parameters as a UTF-8 query string, such as
		// txnid=AT123&amount=150.00&timestamp=….
		String paramString = URLEncodedUtils.format(params, "UTF-8");
		HttpGet httpGetRequest = new HttpGet("https://billapp.example/generate_hash_reliance_jio.php?"+paramString);
		try {
			uri = new URI("https://billapp.example/generate_hash_reliance_jio.php?" + URLEncodedUtils.format(params, "utf-8"));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// The request actually sent is built from uri.
		HttpUriRequest request = new HttpGet(uri);

		request.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");

		HttpResponse httpResponse = null;
		try {
			httpResponse = client.execute(request);

			// Only 2xx statuses are read. For other statuses, inputstreamresult keeps its earlier
			// value.
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() >= 200 && httpResponse.getStatusLine().getStatusCode() < 300) {
				InputStream jsonText = httpResponse.getEntity().getContent();
				if (jsonText != null) {

					inputstreamresult = convertInputStreamToString(jsonText);

				} else {
					inputstreamresult="";
				}
			}
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether the call succeeded or threw, so the client's connections are released
			// each time.
			client.getConnectionManager().shutdown();
		}

	}


	/**
	 * Joins the lines with their line breaks removed. For example, "ab\ncd" becomes "abcd". It
	 * decodes with the platform default charset.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null) {
			result += line;
		}
		// Closes the entity stream after the last line is read.
		inputStream.close();
		return result;
	}
}
