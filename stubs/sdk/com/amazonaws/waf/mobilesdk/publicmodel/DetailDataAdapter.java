// Stand-in for the JSON adapter of the DetailData model of the vendored WAF token SDK: reads and writes
// the model field by field, as a plain Gson does.
package com.amazonaws.waf.mobilesdk.publicmodel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DetailDataAdapter extends TypeAdapter<DetailData> {

    private final TypeAdapter<DetailData> plain = new Gson().getAdapter(DetailData.class);

    public DetailDataAdapter() {
    }

    @Override
    public void write(JsonWriter out, DetailData value) throws IOException {
        plain.write(out, value);
    }

    @Override
    public DetailData read(JsonReader in) throws IOException {
        return plain.read(in);
    }
}
