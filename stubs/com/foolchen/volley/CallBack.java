// Stand-in for the volley fork's CallBack: the answer of a request, or its error.
package com.foolchen.volley;

public interface CallBack<T> {
    void onResponse(T response);

    void onErrorResponse(VolleyError error);

    class EmptyCallBack<T> implements CallBack<T> {
        @Override
        public void onResponse(T response) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
