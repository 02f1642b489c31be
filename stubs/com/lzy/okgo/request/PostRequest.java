// Stand-in for the OkGo HTTP library (not served in the version the app calls): POST request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** POST as a url-encoded form, or multipart/form-data when a file is present or isMultipart(true). */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    /**
     * OkGo's PostRequest can also send a raw string, JSON or bytes (upString, upJson, upBytes);
     * this stub only sends forms.
     */
    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        if (multipart || !params.fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParams.entrySet()) {
                for (String value : e.getValue()) builder.addFormDataPart(e.getKey(), value == null ? "" : value);
            }
            for (Map.Entry<String, List<File>> e : params.fileParams.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParams.entrySet()) {
                for (String value : e.getValue()) builder.add(e.getKey(), value == null ? "" : value);
            }
            body = builder.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
