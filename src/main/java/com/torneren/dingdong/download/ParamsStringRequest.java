/*
 * A Volley StringRequest that sends a map as a URL-encoded POST body and sends CddApplication's
 * token in a "token" header. The four-argument constructor fixes the method to POST and stores the
 * params. The other constructor leaves mParams null, which yields an empty body. Responses pass
 * through StringRequest's own parsing and delivery unchanged.
 */
package com.torneren.dingdong.download;

import com.torneren.dingdong.CddApplication;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ParamsStringRequest extends StringRequest {
    private Map<String, String> mParams;

    public ParamsStringRequest(String url, Map<String, String> postParams,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
        this.mParams = postParams;
    }

    public ParamsStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Only the token header is sent. A null token from CddApplication is placed in the map as
        // it is.
        headers.put("token", CddApplication.getToken());
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The body is rebuilt on each call from the current map.
        String postbody = encodeParams(mParams);

        byte[] body;

        try {
            body = postbody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            body = "".getBytes();
        }

        return body;
    }

    /**
     * A null or empty map yields an empty string. Otherwise every pair ends with '&', so {a: "1
     * 2"} gives "a=1+2&", since URLEncoder turns a space into '+'.
     */
    private String encodeParams(Map<String, String> postParams) {
        String result = "";
        if (postParams != null && postParams.size() > 0) {
            StringBuilder encodeParams = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : postParams.entrySet()) {
                    encodeParams.append(URLEncoder.encode(entry.getKey(),
                            "utf-8"));
                    encodeParams.append('=');
                    encodeParams.append(URLEncoder.encode(entry.getValue(),
                            "utf-8"));
                    encodeParams.append('&');
                }
            } catch (UnsupportedEncodingException uee) {
                // The checked exception is turned into an unchecked one, so encodeParams needs no
                // throws clause.
                throw new RuntimeException("Encoding not supported: utf-8 : ", uee);
            }

            result = encodeParams.toString();
        }

        return result;
    }
}
