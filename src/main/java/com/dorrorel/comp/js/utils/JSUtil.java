/*
 * Routes WebView url loads and console messages to native handlers and sends results back to the
 * page. A scheme url first tries activity navigation, then finds the JSMethod methods declared on
 * the JSType interfaces the handler object's class and superclasses implement, and invokes the one
 * whose name equals the url's action query value. Results go back as a javascript: url that calls
 * window[callback] with a JSON-encoded JSModel. Other urls are offered to browser or telephone
 * navigation.
 */
package com.dorrorel.comp.js.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.js.JSExclude;
import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.WebViewGetter;
import com.dorrorel.comp.js.custom.Other;
import com.dorrorel.comp.js.data.JSModel;
import com.dorrorel.comp.navigator.ContextHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class JSUtil {
    private static final String TAG = "JSUtil";
    /**
     * Not read by any code in this class.
     */
    public static final String USER_AGENT = "appxcar/2.1";

    /**
     * Urls starting with this prefix are treated as native requests; startsWith is case-sensitive.
     */
    public static final String SCHEMA = "appxcar";
    /**
     * Gates only the diagnostic logs in this class, apart from the invalid-uri logs, which are
     * written regardless.
     */
    public static boolean DEBUG = false;

    /**
     * Returns true when the url is consumed. Example: a scheme url whose query has
     * action=requestTheme&unique=7&callback=cb&param={} and no activity route invokes requestTheme
     * with "requestTheme", "7", "cb" and a parser over {} on a handler implementing Other, then
     * returns true.
     */
    public static boolean shouldOverrideUrlLoading(Object webImpl, ContextHelper contextHelper,
                                                   String url) {
        // With no handler the url is still consumed, so the WebView does not load it.
        if (webImpl == null) {
            if (DEBUG) {
                Log.w(TAG, "shouldOverrideUrlLoading : JS接口实现为空，无法处理");
            }
            return true;
        }
        // An empty url is left to the WebView.
        if (TextExtensionKt.isEmpty(url)) {
            return false;
        } else if (url.startsWith(SCHEMA)) {
            boolean isOther = webImpl instanceof Other;
            // Once an activity navigation succeeded for an Other handler, every later scheme url
            // is consumed without action until setClicked(false) is called.
            if (isOther && ((Other) webImpl).isClicked()) {
                return true;
            } else {
                if (NavigationUtil.navigateToActivity(contextHelper, url)) {
                    if (isOther)
                        ((Other) webImpl).setClicked(true);
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    // An opaque uri such as one with no // after the scheme yields "", which no
                    // method name equals, so the call ends with false.
                    String action = getActionParam(uri);

                    // This list only holds JSMethod methods, so the annotation check below always
                    // passes for it.
                    List<Method> methods = getJsMethods(webImpl);
                    if (methods == null)
                        return false;
                    for (Method method : methods) {
                        if (!hasAnnotation(method, JSMethod.class))
                            continue;
                        String me = method.getName();
                        // Matching is by exact, case-sensitive name; the first match wins, so a
                        // method collected twice is invoked once.
                        if (me != null && action != null && me.equals(action)) {
                            try {
                                if (DEBUG) {
                                    Log.i(TAG, "shouldOverrideUrlLoading,method:" + method.getName());
                                }
                                // JsParamsParser parses the param value before invoke, and a
                                // malformed value throws from its constructor, which the catches
                                // here do not cover.
                                method.invoke(webImpl, action, getUniqueParam(uri),
                                        getCallbackParam(uri), new JsParamsParser(getParamValue(uri)));
                                return true;
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            // Reached after a failed invoke; the url still counts as consumed.
                            return true;
                        }
                    }
                }
            }
        } else {
            // Non-scheme urls are consumed only if the browser or telephone helper handles them;
            // otherwise the WebView loads them itself.
            if (NavigationUtil.navigateToBrowser(contextHelper, url) || NavigationUtil.navigateToTel(contextHelper, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same dispatch as shouldOverrideUrlLoading, minus the clicked flag and the null-handler
     * check. It returns false only for an empty url or a null method list, and true for any other
     * url, whether or not a method matched. If an invoke fails, the loop goes on to the remaining
     * methods.
     */
    public static boolean shouldOverrideConsole(Object webImpl, ContextHelper contextHelper,
                                                String url) {
        if (TextExtensionKt.isEmpty(url)) {
            return false;
        } else if (url.startsWith(SCHEMA)) {
            if (NavigationUtil.navigateToActivity(contextHelper, url)) {
                return true;
            } else {
                Uri uri = Uri.parse(url);
                String action = getActionParam(uri);

                List<Method> methods = getJsMethods(webImpl);
                if (methods == null)
                    return false;
                for (Method method : methods) {
                    if (!hasAnnotation(method, JSMethod.class))
                        continue;
                    String me = method.getName();
                    if (me != null && action != null && me.equals(action)) {
                        try {
                            if (DEBUG) {
                                Log.i(TAG, "shouldOverrideConsole,method:" + method.getName());
                            }
                            method.invoke(webImpl, action, getUniqueParam(uri),
                                    getCallbackParam(uri), new JsParamsParser(getParamValue(uri)));
                            return true;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Tells the page which requests are available: the names of JSMethod methods without
     * JSExclude, collected from the JSType interfaces the getter object's class implements, sent
     * as the data of one callback. Setup.register carries both marks and so is left out.
     */
    public static void register(WebViewGetter webViewGetter, String actionName, String uniqueValue,
                                String callbackName) {
        List<Method> methods = getJsMethods(webViewGetter);

        List<String> methodList = new ArrayList<>();
        if (methods != null) {
            for (Method method : methods) {
                if (hasAnnotation(method, JSMethod.class)
                        && !hasAnnotation(method, JSExclude.class)) {
                    methodList.add(method.getName());
                }
            }
        }
        evaluateScript(webViewGetter, actionName, uniqueValue, callbackName, methodList);
    }

    public static void callback(WebViewGetter webViewGetter, String actionName, String uniqueValue,
                                String callbackName, Object data) {
        // Null data becomes "", so the JSON keeps a data field; Gson drops null fields by default.
        evaluateScript(webViewGetter, actionName, uniqueValue, callbackName, data == null ? "" : data);
    }

    private static void evaluateScript(WebViewGetter webViewGetter, String actionName, String uniqueValue,
                                       String callbackName, Object data) {
        // Does nothing if the getter or its WebView is missing, so results for a closed page are
        // dropped.
        if (webViewGetter != null) {
            WebView webView = webViewGetter.get();
            if (webView != null) {
                String js = buildCallbackScript(actionName, uniqueValue, callbackName, data);
                webView.loadUrl(js);
            }
        }
    }

    private static String getActionParam(Uri uri) {
        if (!uri.isOpaque()) {
            return uri.getQueryParameter("action");
        } else {
            Log.d(TAG, "无效的 Uri 格式" + uri.toString());
        }
        return "";
    }

    private static String getUniqueParam(Uri uri) {
        if (!uri.isOpaque()) {
            return uri.getQueryParameter("unique");
        } else {
            Log.d(TAG, "无效的 Uri 格式" + uri.toString());
        }
        return "";
    }

    private static String getCallbackParam(Uri uri) {
        if (!uri.isOpaque()) {
            return uri.getQueryParameter("callback");
        } else {
            Log.d(TAG, "无效的 Uri 格式" + uri.toString());
        }
        return "";
    }

    private static String getParamValue(Uri uri) {
        if (!uri.isOpaque()) {
            return uri.getQueryParameter("param");
        } else {
            Log.d(TAG, "无效的 Uri 格式" + uri.toString());
        }
        return "";
    }

    private static String buildCallbackScript(String actionName, String uniqueValue,
                                              String callbackName, Object data) {
        JSModel model = new JSModel(actionName, uniqueValue, data);
        // HTML escaping is off so characters such as <, > and = stay literal in the JSON text
        // instead of becoming unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonModel = NBSGsonInstrumentation.toJson(gson,model);

        // Both parts are percent-encoded so quotes, braces and spaces survive inside the
        // javascript: url.
        String encodedArgument = Uri.encode(jsonModel);
        // The callback name is JSON-quoted before encoding, e.g. cb becomes "cb" and then
        // %22cb%22, giving window["cb"] in the script. A null name becomes the string "null", so
        // window["null"] is called.
        String encodedCallback = Uri.encode(gson.toJson(callbackName == null ? "null" : callbackName));
        String code = String.format("javascript:window[%1$s](%2$s)", encodedCallback, encodedArgument);
        if (DEBUG) {
            Log.d(TAG, "回调的数据:" + jsonModel);
        }
        return code;
    }

    @Nullable
    private static List<Method> getJsMethods(@NonNull Object webImpl) {
        List<Method> methods = new ArrayList<>();
        Class<?> clazz = webImpl.getClass();

        List<Class<?>> interfaces = getJsTypeInterfaces(clazz);
        for (Class<?> i : interfaces) {
            collectDeclaredJsMethods(methods, i);
        }
        return methods;
    }

    private static void collectDeclaredJsMethods(List<Method> list, Class<?> cls) {
        // getDeclaredMethods on an interface returns only that interface's own methods, so methods
        // inherited from superinterfaces are not collected.
        Method[] methods = cls.getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            for (Method method : methods) {
                if (hasAnnotation(method, JSMethod.class)) {
                    list.add(method);
                }
            }
        }
    }

    private static boolean hasAnnotation(Method method,
                                         Class<? extends Annotation> annotationClass) {
        return method.isAnnotationPresent(annotationClass);
    }

    /**
     * 返回该类及其父类实现的、带有 {@link JSType} 注解的接口。
     */
    private static List<Class<?>> getJsTypeInterfaces(Class<?> cls) {
        List<Class<?>> list = new ArrayList<>();

        // Recursion stops at Object. Only interfaces listed directly on each class in the chain
        // are checked, not interfaces those interfaces extend. An interface implemented by both a
        // class and its superclass is listed twice.
        if (!cls.equals(Object.class)) {
            Class<?>[] classes = cls.getInterfaces();
            if (classes != null && classes.length > 0) {
                for (Class<?> clazz : classes) {
                    // 判断该类型是否定义了需要暴露在JS方法
                    if (clazz.isAnnotationPresent(JSType.class)) {
                        list.add(clazz);
                    }
                }
            }

            List<Class<?>> superClazz = getJsTypeInterfaces(cls.getSuperclass());
            if (!superClazz.isEmpty()) {
                list.addAll(superClazz);
            }
        }

        return list;
    }

}
