// Stand-in for the Firebase core SDK (FirebaseApp). Here it only hands the other Firebase
// stand-ins the running application's context; there is no Firebase project behind it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp(context);
    }

    /** The app of the running application (taken from the process, as no init provider runs here). */
    public static FirebaseApp getInstance() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return new FirebaseApp(app);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("FirebaseApp is not initialized in this process");
    }

    public Context getApplicationContext() {
        return context;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseApp && ((FirebaseApp) o).context == context;
    }

    @Override
    public int hashCode() {
        return context.hashCode();
    }
}
