// Stand-in for the jsevaluator library's JsEvaluator (not served): it evaluates with Rhino in
// interpreted mode instead of a WebView and posts the result to the callback on the main Looper.
package com.evgenii.jsevaluator;

import android.os.Handler;
import android.os.Looper;

import com.evgenii.jsevaluator.interfaces.JsCallback;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

public class JsEvaluator {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsEvaluator(android.content.Context context) {
    }

    /**
     * Runs jsCode, then calls the function called name with args and hands its result, as a
     * string, to resultCallback.onResult; a script error goes to onError.
     */
    public void callFunction(String jsCode, final JsCallback resultCallback, String name, Object... args) {
        String result = null;
        String error = null;
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, jsCode, "JsEvaluator", 1, null);
            Object function = scope.get(name, scope);
            if (function instanceof Function) {
                Object[] jsArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    jsArgs[i] = Context.javaToJS(args[i], scope);
                }
                result = Context.toString(((Function) function).call(cx, scope, scope, jsArgs));
            } else {
                error = "ReferenceError: \"" + name + "\" is not defined";
            }
        } catch (RhinoException e) {
            error = e.getMessage();
        } finally {
            Context.exit();
        }
        final String value = result;
        final String errorMessage = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorMessage == null) {
                    resultCallback.onResult(value);
                } else {
                    resultCallback.onError(errorMessage);
                }
            }
        });
    }
}
