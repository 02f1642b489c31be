/*
 * Gson adapter that accepts loosely typed booleans: JSON booleans, numbers and strings all become
 * a Boolean, and JSON null stays null. Writing emits a plain JSON boolean or null.
 */
package com.renrolix.backbone.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 布尔类型适配器
 * 适配后台不规范返回，true<->"true",1<->"1",false<->"false",0<->"0"
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null)
            out.nullValue();
        else
            out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                // Any nonzero integer is true: 2 gives true, 0 gives false. nextInt throws on a
                // fractional number such as 1.5.
                return in.nextInt() != 0;
            case STRING:
                return toBoolean(in.nextString());
            default:
                // Arrays, objects and names have no boolean reading, so parsing stops here.
                throw new JsonParseException("Expected " + JsonToken.BOOLEAN + " or " + JsonToken.NUMBER + " but was " + peek);
        }
    }

    public static boolean toBoolean(String value) {
        // Null or empty gives false. Otherwise only "0" and "false" in any case give false, so
        // "TRUE", "yes" and "2" all give true.
        return (!TextUtils.isEmpty(value)) && (value.equalsIgnoreCase("true") || (!value.equals("0") && !value.equalsIgnoreCase("false")));
    }
}
