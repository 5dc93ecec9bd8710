package com.milevo.mobill.api.local;

import com.google.gson.JsonElement;
import com.milevo.mobill.api.core.AbstractInAppRequester;
import com.milevo.mobill.api.core.InAppCallback;
import com.milevo.mobill.api.core.InAppResponseListener;
import com.milevo.mobill.net.AbstractRequest;
import com.milevo.mobill.net.HttpMethod;
import com.milevo.mobill.net.JSONRequestRunner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 인앱 백엔드 서버와 통신하기 위한 module
 *
 */
class LocalInAppRequester extends AbstractInAppRequester {

    private LocalInAppRequester() {}

    /**
     * Holder idiom. The instance is created on the first getInstance() call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class LocalInAppRequesterHolder {
        public static final LocalInAppRequester instance = new LocalInAppRequester();
    }

    static LocalInAppRequester getInstance() {
        return LocalInAppRequesterHolder.instance;
    }

    /**
     * 인앱 결제 여부 검증을 위해서 API 호출하는 메서드
     *
     * @param params    API 호출에 필요한 파라미터를 담은 JSON Object
     * @param callback  callback listener
     */
    @Override
    public void requestVerification(final JSONObject params, final InAppCallback<JsonElement> callback) {
        // POSTs params as a JSON body to getVerifyApiUri(). The response reaches callback through
        // InAppResponseListener.
        AbstractRequest.Builder builder = new AbstractRequest.Builder(getVerifyApiUri()).method(HttpMethod.POST).enableJsonBody(true).params(params);
        new JSONRequestRunner(builder).call(new InAppResponseListener(callback));
    }

    @Override
    public void requestMultipleVerification(JSONArray receipts, InAppCallback<JsonElement> callback) {
    }
}
