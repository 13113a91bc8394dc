// Stands in for okhttputils' form POST builder (com.zhy:okhttputils is not served): a url-encoded
// form, or a multipart form of the params and then the files once a file is added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        // Every file part is sent as application/octet-stream in this stub, whereas okhttputils
        // guesses the type from the file name and only falls back to octet-stream.
        files.add(MultipartBody.Part.createFormData(name, filename,
                RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        return this;
    }

    @Override
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (MultipartBody.Part file : files) {
            multipart.addPart(file);
        }
        RequestBody body = files.isEmpty() ? form.build() : multipart.build();
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(body).build());
    }
}
