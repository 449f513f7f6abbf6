/*
 * Runs account jobs through the real screens, with the looper paused, against a backend started
 * once for the class. The Flow helpers start screens, type, click, read the next started intent,
 * poll with until, and post JSON straight to the backend. Before each test, market() clears the
 * shared preferences and selects INR, so no sign-in or profile data carries over from another
 * test. Accounts are made per test, with nanoTime-based emails or the customer helper, and
 * signedIn. Results are read from three places: the next started intent, the preferences the
 * screens write, and the backend or local traveller database queried directly.
 */
package app.ellerix.activity;

import static app.ellerix.activity.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.ellerix.database.DatabaseHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Account jobs through the app's screens against the stand-in server: sign-in, registration, passwords, profile, travellers, web check-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {
    /**
     * This is the shared password for registered and created accounts. The change-password test
     * replaces it with newpass9 for its own account only.
     */
    private static final String PWD = "secret12";

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void market() {
        // commit writes at once, so the country is in place before any screen in the test reads
        // it.
        prefs().edit().clear().putString(key(R.string.str_preference_country_selected), "INR").commit();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // A nanoTime-based address stays unique, so registering again against the same running
        // backend does not collide with an earlier account.
        String email = "r" + System.nanoTime() + "@mail.test";
        // The "page" extra decides where the screen goes after registering. Here it is MyBookings,
        // which is asserted below.
        Intent fromLogin = intent(AKBC_Registration_Activity.class).putExtra("page", "MyBookings");
        Activity reg = start(AKBC_Registration_Activity.class, fromLogin);
        type(reg, R.id.et_first_name, "Meera");
        type(reg, R.id.et_last_name, "Nair");
        type(reg, R.id.et_email_id, email);
        type(reg, R.id.et_mobileNumber, "9812345678");
        type(reg, R.id.et_password, PWD);
        type(reg, R.id.et_confirm_password, PWD);
        type(reg, R.id.et_dob, "1991-07-15");
        click(reg, R.id.btnSubmit);
        Intent bookings = next(reg);
        assertEquals(AKBC_MyBookingsActivity.class.getName(), bookings.getComponent().getClassName());
        assertEquals("Reegistration", bookings.getStringExtra("cameFrom"));
        assertEquals(email, prefs().getString(key(R.string.str_preference_EmailId), ""));

        // The preferences are cleared again so the login that follows starts signed out, even
        // though the account now exists on the backend.
        prefs().edit().clear().putString(key(R.string.str_preference_country_selected), "INR").commit();
        Activity login = start(AKBC_Login_Activity.class, intent(AKBC_Login_Activity.class).putExtra("page", "Traveler"));
        click(login, R.id.loginTxt);
        // An empty email is refused by a local check with a toast, before any request is sent.
        assertEquals(login.getString(R.string.str_emailvalidate), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, "wrong99");
        click(login, R.id.loginTxt);
        until("the refusal", () -> login.getString(R.string.str_incorrectusernmpwd).equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no customer id.
        assertEquals("", prefs().getString(key(R.string.str_preference_CustId), ""));

        // A child traveller is stored on the backend for the new account before the real login.
        // The codes are sent as C and IN, and come back in the local database as Child and India.
        post("/Utility/UpdateTravellerDetails", json("Type", "I", "UserEmailID", email, "UserPassword", PWD, "TravellerProfileDataList",
                new org.json.JSONArray().put(json("Title", "Mr", "FirstName", "Kiran", "LastName", "Nair", "PaxType", "C", "DOB", "2016-01-09",
                        "Nationality", "IN"))));
        type(login, R.id.edtPassword, PWD);
        click(login, R.id.loginTxt);
        // With page set to Traveler, a successful login opens the traveller list and copies the
        // saved travellers into the local database.
        Intent list = next(login);
        assertEquals(AKBC_Travelers_List.class.getName(), list.getComponent().getClassName());
        assertEquals("Meera", prefs().getString(key(R.string.str_preference_Firstnm), ""));
        assertEquals("1", prefs().getString(key(R.string.str_preference_traveller_check), ""));
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("Child", db.getTraveler_DetailsData().get(0).getPerson());
        assertEquals("India", db.getTraveler_DetailsData().get(0).getNationality());
    }

    @Test
    public void registrationFieldChecks() {
        // Fields are made valid one at a time, so each submit raises its error on the next field
        // in turn: first name, email, a 5-digit mobile number, a 3-character password, a
        // mismatched confirmation, then a date written 15/07/1991 instead of 1991-07-15.
        Activity reg = start(AKBC_Registration_Activity.class, intent(AKBC_Registration_Activity.class));
        EditText first = reg.findViewById(R.id.et_first_name), mail = reg.findViewById(R.id.et_email_id),
                pwd = reg.findViewById(R.id.et_password), confirm = reg.findViewById(R.id.et_confirm_password), dob = reg.findViewById(R.id.et_dob);
        click(reg, R.id.btnSubmit);
        assertNotNull(first.getError());
        type(reg, R.id.et_first_name, "Meera");
        type(reg, R.id.et_last_name, "Nair");
        type(reg, R.id.et_email_id, "meera.mail");
        click(reg, R.id.btnSubmit);
        assertNotNull(mail.getError());
        type(reg, R.id.et_email_id, "meera@mail.test");
        type(reg, R.id.et_mobileNumber, "98123");
        click(reg, R.id.btnSubmit);
        assertNotNull(((EditText) reg.findViewById(R.id.et_mobileNumber)).getError());
        type(reg, R.id.et_mobileNumber, "9812345678");
        type(reg, R.id.et_password, "abc");
        click(reg, R.id.btnSubmit);
        assertNotNull(pwd.getError());
        type(reg, R.id.et_password, "abcdef");
        type(reg, R.id.et_confirm_password, "abcdeg");
        click(reg, R.id.btnSubmit);
        assertEquals(reg.getString(R.string.str_pwdvalidation), confirm.getError().toString());
        type(reg, R.id.et_confirm_password, "abcdef");
        type(reg, R.id.et_dob, "15/07/1991");
        click(reg, R.id.btnSubmit);
        assertEquals(reg.getString(R.string.str_birthdtformat), dob.getError().toString());
        // validate can also be called directly; it returns false while the date format is wrong
        // and true once it is fixed.
        assertFalse(((AKBC_Registration_Activity) reg).validate());
        type(reg, R.id.et_dob, "1991-07-15");
        assertTrue(((AKBC_Registration_Activity) reg).validate());
    }

    @Test
    public void guestAndGoogleSignIn() throws Exception {
        Activity login = start(AKBC_Login_Activity.class, intent(AKBC_Login_Activity.class));
        click(login, R.id.txtGuest);
        assertEquals(AKBC_Home_Activity.class.getName(), next(login).getComponent().getClassName());
        // Guest entry goes straight to Home and records the user as Guest.
        assertEquals("Guest", prefs().getString(key(R.string.str_preference_user_active), ""));

        Activity review = start(AKBC_Login_Activity.class, intent(AKBC_Login_Activity.class).putExtra("page", "Review"));
        click(review, R.id.imgGoogle);
        // The sign-in chooser is started for a result, and the test feeds that result back itself
        // below.
        Intent signIn = Shadows.shadowOf(review).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        String email = "g" + System.nanoTime() + "@gmail.test";
        // The token has three dot-separated parts. The middle part is unpadded URL-safe Base64 of
        // JSON that carries the same sub and email as the account.
        String token = "h." + android.util.Base64.encodeToString(("{\"sub\":\"4711\",\"email\":\"" + email + "\"}").getBytes(),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING) + ".s";
        GoogleSignInAccount account = GoogleSignInAccount.zaa(json("id", "4711", "tokenId", token, "email", email, "displayName", "Dev Rao",
                "givenName", "Dev", "familyName", "Rao", "obfuscatedIdentifier", "4711", "expirationTime", String.valueOf(Long.MAX_VALUE / 2000), "grantedScopes", new org.json.JSONArray()).toString());
        // The result extras use the keys under which the sign-in library returns its account and
        // status.
        Shadows.shadowOf(review).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        until("the Google login", review::isFinishing);
        // The result intent says Native, while the preferences record Google as the active
        // sign-in.
        assertEquals("Native", Shadows.shadowOf(review).getResultIntent().getStringExtra("User_Active"));
        assertEquals("Google", prefs().getString(key(R.string.str_preference_user_active), ""));
        assertEquals(email, prefs().getString(key(R.string.str_preference_EmailId), ""));
    }

    @Test
    public void logInWithLongTopLevelDomain() throws Exception {
        // The address ends in a six-letter top-level domain, so the login's email check must
        // accept domains longer than the common short ones. The account is created straight on the
        // backend.
        String email = "t" + System.nanoTime() + "@mail.travel";
        post("/WPUtils.svc/ProcessCreateCustomer", json("persnl", json("eid", email, "cusPwd", PWD, "fname", "Tara", "lname", "Das")));
        Activity login = start(AKBC_Login_Activity.class, intent(AKBC_Login_Activity.class));
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, PWD);
        click(login, R.id.loginTxt);
        assertEquals(AKBC_Home_Activity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(email, prefs().getString(key(R.string.str_preference_EmailId), ""));
    }

    @Test
    public void loginOpenedToSignOut() {
        // A login screen opened with logout set stays open.
        Activity login = start(AKBC_Login_Activity.class, intent(AKBC_Login_Activity.class).putExtra("logout", true));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registrationGoogleChooserCancelled() {
        Activity reg = start(AKBC_Registration_Activity.class, intent(AKBC_Registration_Activity.class));
        click(reg, R.id.lv_google);
        Intent signIn = Shadows.shadowOf(reg).getNextStartedActivityForResult().intent;
        // A cancelled chooser returns null data, and the registration screen still stays open.
        Shadows.shadowOf(reg).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgotPassword() throws Exception {
        // customer creates an account with this password and returns its email.
        String email = customer(PWD);
        Activity login = start(AKBC_Login_Activity.class, intent(AKBC_Login_Activity.class));
        type(login, R.id.edtEmail, email);
        click(login, R.id.txtForgot);
        // The confirmation toast is the sent message, a space, then the address.
        until("the password mail", () -> (login.getString(R.string.strpasswordsent) + " " + email).equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.edtEmail, "nobody@mail.test");
        click(login, R.id.txtForgot);
        until("the unknown user", () -> login.getString(R.string.str_userntfound).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordAndEditProfile() throws Exception {
        String email = customer(PWD);
        signedIn(email, PWD);
        Activity change = start(AKBC_Change_Password_Activity.class, intent(AKBC_Change_Password_Activity.class));
        type(change, R.id.et_old_password, PWD);
        type(change, R.id.et_new_password, "newpass9");
        type(change, R.id.et_confirm_new_password, "newpass8");
        click(change, R.id.btnSaveChanges);
        // A confirmation that differs keeps the screen open; only a matching one lets the change
        // go through.
        assertFalse(change.isFinishing());
        type(change, R.id.et_confirm_new_password, "newpass9");
        click(change, R.id.btnSaveChanges);
        until("the password change", change::isFinishing);
        assertEquals("newpass9", prefs().getString(key(R.string.str_preference_Native_password), ""));
        // The backend is queried directly with the new password to confirm that it took the
        // change.
        assertEquals("False", post("/WPUtils.svc/Login", json("cusLId", email, "cusPwd", "newpass9")).getString("status"));

        Activity edit = start(AKBC_Edit_Profile_Activity.class, intent(AKBC_Edit_Profile_Activity.class));
        // The form is prefilled from the account that customer created.
        assertEquals("Asha", ((EditText) edit.findViewById(R.id.et_first_name)).getText().toString());
        assertEquals("India", ((Spinner) edit.findViewById(R.id.spinner_country_selection)).getSelectedItem().toString());
        type(edit, R.id.et_city, "");
        // An empty city blocks the save with the all-required-fields toast.
        click(edit, R.id.btnSaveChanges);
        assertEquals(edit.getString(R.string.str_allreqfield), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_city, "Kochi");
        type(edit, R.id.et_state, "Kerala");
        click(edit, R.id.btnSaveChanges);
        until("the profile update", edit::isFinishing);
        assertEquals("Kochi", prefs().getString(key(R.string.str_preference_City), ""));
        // The backend read-back uses newpass9 because the password was changed earlier in this
        // test.
        assertEquals("Kochi", post("/WPUtils.svc/Login", json("cusLId", email, "cusPwd", "newpass9")).getJSONArray("cont").getJSONObject(0).getString("city"));
    }

    @Test
    public void editProfileSendsChosenTitle() throws Exception {
        String email = customer(PWD);
        signedIn(email, PWD);
        Activity edit = start(AKBC_Edit_Profile_Activity.class, intent(AKBC_Edit_Profile_Activity.class));
        click(edit, R.id.et_title);
        // The title field opens a list dialog, and item 2 is what the backend then stores as Mrs.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        type(edit, R.id.et_state, "Maharashtra");
        click(edit, R.id.btnSaveChanges);
        until("the profile update", edit::isFinishing);
        assertEquals("Mrs", post("/WPUtils.svc/Login", json("cusLId", email, "cusPwd", PWD)).getJSONObject("persnl").getString("tle"));
    }

    @Test
    public void travellersAddEditDelete() throws Exception {
        String email = customer(PWD);
        signedIn(email, PWD);
        Activity empty = start(AKBC_Travelers_List.class, intent(AKBC_Travelers_List.class).putExtra("cameFrom", "Navigation"));
        // With no saved travellers, the list moves straight to the add screen, with Traveller_Type
        // I.
        Intent add = next(empty);
        assertEquals("I", add.getStringExtra("Traveller_Type"));

        AKBC_TravelersInfo_Activity info = start(AKBC_TravelersInfo_Activity.class, add);
        ((Spinner) info.findViewById(R.id.spinnerType)).setSelection(1);
        // Changing the type reloads the title spinner, so the test waits for its four entries
        // before choosing a title.
        until("the adult titles", () -> ((Spinner) info.findViewById(R.id.spinnerTtitle)).getAdapter().getCount() == 4);
        ((Spinner) info.findViewById(R.id.spinnerTtitle)).setSelection(1);
        ((Spinner) info.findViewById(R.id.spinnerNationality)).setSelection(1);
        type(info, R.id.et_first_name, "Arun");
        type(info, R.id.et_last_name, "Menon");
        info.getDob("2001-03-04", 0);
        click(info, R.id.btnSaveChanges);
        until("the inserted traveller", () -> new DatabaseHelper(info).getTraveler_DetailsData().size() == 1);

        AKBC_Travelers_List list = start(AKBC_Travelers_List.class, intent(AKBC_Travelers_List.class).putExtra("cameFrom", "Navigation"));
        ListView adults = list.findViewById(R.id.mList_Adult);
        // A row shows the title, a dot, then the first and last name.
        assertTrue(texts(adults.getAdapter().getView(0, null, adults)).contains("Mr. Arun Menon"));
        adults.getAdapter().getView(0, null, adults).findViewById(R.id.mLayout).performClick();
        Intent editIntent = next(list);
        // Tapping a saved traveller opens the same info screen, this time with Traveller_Type U.
        assertEquals("U", editIntent.getStringExtra("Traveller_Type"));
        AKBC_TravelersInfo_Activity edit = start(AKBC_TravelersInfo_Activity.class, editIntent);
        assertEquals("Arun", ((EditText) edit.findViewById(R.id.et_first_name)).getText().toString());
        type(edit, R.id.et_last_name, "Pillai");
        click(edit, R.id.btnSaveChanges);
        until("the updated traveller", () -> "Pillai".equals(new DatabaseHelper(edit).getTraveler_DetailsData().get(0).getLastName()));

        // onResume is called by hand so the list reloads from the database after the edit before a
        // row is deleted.
        list.onResume();
        adults.getAdapter().getView(0, null, adults).findViewById(R.id.imgDelete).performClick();
        until("the deleted traveller", () -> new DatabaseHelper(list).getTraveler_DetailsData().isEmpty());
    }

    @Test
    public void webCheckIn() {
        Activity grid = start(AKBC_WebCheckIn_Activity.class, intent(AKBC_WebCheckIn_Activity.class));
        RecyclerView rv = grid.findViewById(R.id.recycler_view);
        assertEquals(24, rv.getAdapter().getItemCount());
        // A view holder is created and bound by hand at position 2 rather than taken from the
        // laid-out list.
        RecyclerView.ViewHolder cell = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(cell, 2);
        cell.itemView.findViewById(R.id.tv_android).performClick();
        // The click starts its activity through the application, so the intent is read from the
        // application's shadow and not from the grid screen.
        Intent details = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("IndiGo", details.getStringExtra("selected_airline"));
        Activity page = start(AKBC_WebCheckins_Details_Activity.class, details);
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl().startsWith("https://"));
    }
}
