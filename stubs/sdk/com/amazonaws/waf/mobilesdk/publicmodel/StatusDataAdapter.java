// Stand-in for the JSON adapter of the StatusData model of the vendored WAF token SDK: reads and writes
// the model field by field, as a plain Gson does.
package com.amazonaws.waf.mobilesdk.publicmodel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StatusDataAdapter extends TypeAdapter<StatusData> {

    private final TypeAdapter<StatusData> plain = new Gson().getAdapter(StatusData.class);

    public StatusDataAdapter() {
    }

    @Override
    public void write(JsonWriter out, StatusData value) throws IOException {
        plain.write(out, value);
    }

    @Override
    public StatusData read(JsonReader in) throws IOException {
        return plain.read(in);
    }
}
