// Stand-in for the Facebook SDK's CallbackManager: hands an activity result to the handler that
// the SDK registered for its request code. Plain.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return new Impl();
        }

        private Factory() {
        }
    }

    final class Impl implements CallbackManager {
        public interface ResultHandler {
            void onActivityResult(int resultCode, Intent data);
        }

        private final Map<Integer, ResultHandler> mHandlers = new HashMap<Integer, ResultHandler>();

        public void registerCallback(int requestCode, ResultHandler handler) {
            mHandlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = mHandlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onActivityResult(resultCode, data);
            // Answers true whenever a handler is registered for the code, whatever happened; the
            // SDK instead returns what its callback itself answers.
            return true;
        }
    }
}
