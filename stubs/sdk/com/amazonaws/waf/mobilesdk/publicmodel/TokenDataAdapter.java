// Stand-in for the JSON adapter of the TokenData model of the vendored WAF token SDK: reads and writes
// the model field by field, as a plain Gson does.
package com.amazonaws.waf.mobilesdk.publicmodel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class TokenDataAdapter extends TypeAdapter<TokenData> {

    private final TypeAdapter<TokenData> plain = new Gson().getAdapter(TokenData.class);

    public TokenDataAdapter() {
    }

    @Override
    public void write(JsonWriter out, TokenData value) throws IOException {
        plain.write(out, value);
    }

    @Override
    public TokenData read(JsonReader in) throws IOException {
        return plain.read(in);
    }
}
