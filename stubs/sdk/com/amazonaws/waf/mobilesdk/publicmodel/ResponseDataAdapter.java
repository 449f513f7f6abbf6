// Stand-in for the JSON adapter of the ResponseData model of the vendored WAF token SDK: reads and writes
// the model field by field, as a plain Gson does.
package com.amazonaws.waf.mobilesdk.publicmodel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseDataAdapter extends TypeAdapter<ResponseData> {

    private final TypeAdapter<ResponseData> plain = new Gson().getAdapter(ResponseData.class);

    public ResponseDataAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, ResponseData value) throws IOException {
        plain.write(out, value);
    }

    @Override
    public ResponseData read(JsonReader in) throws IOException {
        return plain.read(in);
    }
}
