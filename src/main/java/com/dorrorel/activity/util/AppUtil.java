/*
 * Static helpers for UI code: phone number checks that show a failure snackbar, Umeng event
 * logging, short display of large counts, throttled click subscriptions, and "type:id" key
 * strings. Click helpers return Disposables the caller must dispose to stop listening.
 */
package com.dorrorel.activity.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.dorrorel.activity.R;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.holder.utils.NumberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppUtil {
    public static boolean IS_EVALUATE_CLOSE = false;

    /**
     * 检验输入的电话号码是否符合规则
     *
     * @param view     视图
     * @param telStatu 电话号码
     * @return 是否符合电话号码规则
     */
    public static boolean checkTelephone(Context context, ViewGroup view, String telStatu) {

        // A string of only spaces counts as empty and gets the "please input" message.
        if (TextUtil.isEmpty(telStatu) || TextUtil.isEmpty(telStatu.trim())) {
            UIUtils.showFailSnackBar(view, context.getString(R.string.text_please_input_telephone));
            return false;
        } else if (!telStatu.startsWith("1") || telStatu.length() != 11) {
            UIUtils.showFailSnackBar(view, context.getString(R.string.text_please_input_correct_telephone));
            return false;
        }
        return true;
    }

    /**
     * 友盟点击事件统计
     *
     * @param eventId 事件id
     */
    public static void clickEvent(String eventId) {
        MobclickAgent.onEvent(XcarKt.sGetApplicationContext(), eventId);
    }

    /**
     * 友盟点击事件统计
     *
     * @param eventId 事件id
     */
    public static void clickEvent(String eventId, String map) {
        // An empty map value falls back to the plain event with no extra attribute.
        if (TextUtil.isEmpty(map)) {
            clickEvent(eventId);
        } else {
            MobclickAgent.onEvent(XcarKt.sGetApplicationContext(), eventId, map);
        }
    }

    /**
     * 将数字格式化
     * 保留一位小数以及不足数保留整数
     *
     * @param read 需要处理的数字
     * @return 小于0或大于9999时以万为单位显示
     */
    public static String formatNumber(int read) {
        // Counts from 10000 up are shown in units of 万 with one decimal: 20000 gives 2.0, whose
        // whole part matches, so "2万"; 12000 gives 1.2, so "1.2万". Counts from 0 to 9999 are
        // returned as they are.
        if (read < 0 || read > 9999) {
            float count = NumberUtils.getRoundFloat((float) read / 10000, 1);
            int countInt = NumberUtils.getRoundFloat(count, 0).intValue();
            if (count == countInt) {
                return String.valueOf((countInt)) + "万";
            } else {
                return String.valueOf((count)) + "万";
            }
        } else {
            return String.valueOf(read);
        }
    }

    /**
     * 视窗点击监听
     */
    public static Disposable clicks(@NonNull View view, @NonNull Consumer<Object> consumer) {
        // Only the first click in each 1.5-second window reaches the consumer, and it does so on
        // the main thread; disposing the result detaches the listener.
        return RxView.clicks(view)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * 视窗集合点击监听
     */
    public static List<Disposable> clicks(List<View> views, @NonNull final Consumer<View> consumer) {
        // A null list is treated as empty and returns an empty list.
        int size = views == null ? 0 : views.size();
        List<Disposable> disposables = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Captured per iteration so each consumer call receives the view that was clicked.
            final View view = views.get(i);
            disposables.add(clicks(view, new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    consumer.accept(view);
                }
            }));
        }
        return disposables;
    }

    public static String formatId(int type, long id) {
        // Type 3 with id 42 gives "3:42".
        return String.format(Locale.getDefault(), "%1$d:%2$d", type, id);
    }

    public static String formatIds(List<Integer> types, List<Long> ids) {
        // Lists of different sizes throw; empty lists give "".
        if (types.size() != ids.size()) throw new IllegalStateException("type列表与id列表数量不相同");
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = types.size(); i < size; i++) {
            sb.append(String.format(Locale.getDefault(), "%1$d:%2$d", types.get(i), ids.get(i)));
            // Pairs are joined by "_": types [1, 2] with ids [10, 20] give "1:10_2:20".
            if (i != size - 1) sb.append("_");
        }
        return sb.toString();
    }
}
