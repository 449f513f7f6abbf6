// Stand-in for the Mobikwik wallet SDK customer: email and mobile number.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

public class User implements Serializable {

    private final String email;
    private final String cell;

    public User(String email, String cell) {
        this.email = email;
        this.cell = cell;
    }
}
