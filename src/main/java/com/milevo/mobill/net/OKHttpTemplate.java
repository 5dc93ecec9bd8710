package com.milevo.mobill.net;

import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.Map;

/**
 * Base of the requests that open their connection through OkHttp.
 */
abstract class OKHttpTemplate extends AbstractRequest {

    final OkHttpClient client = new OkHttpClient();

    OKHttpTemplate(String url) {
        super(url);
    }

    /**
     * One "name: values" line per header; the status line comes under a null name.
     */
    String getArrangedHeaders(Map<String, List<String>> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            sb.append(header.getKey()).append(": ").append(header.getValue()).append("\n");
        }
        return sb.toString();
    }
}
