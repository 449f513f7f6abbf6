// Stand-in for the JSON adapter of the Payload model of the vendored WAF token SDK: reads and writes
// the model field by field, as a plain Gson does.
package com.amazonaws.waf.mobilesdk.internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PayloadAdapter extends TypeAdapter<Payload> {

    private final TypeAdapter<Payload> plain = new Gson().getAdapter(Payload.class);

    public PayloadAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, Payload value) throws IOException {
        plain.write(out, value);
    }

    @Override
    public Payload read(JsonReader in) throws IOException {
        return plain.read(in);
    }
}
