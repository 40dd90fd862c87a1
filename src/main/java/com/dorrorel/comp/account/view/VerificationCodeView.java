/*
 * A six-cell verification code entry: a hidden-cursor EditText takes each keystroke, the typed
 * character is moved into the first empty TextView cell, and the EditText is then cleared so it
 * never holds more than one change. A change that brings the EditText to exactly six characters
 * fills all six cells at once instead. The delete key empties the last filled cell and reports it
 * through InputCompleteListener.deleteContent. When the sixth cell is filled, inputComplete
 * receives the six cells joined in order. showSoftInput and hideSoftInput move focus and set the
 * window's keyboard mode.
 */
package com.dorrorel.comp.account.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.comp.account.R;

import java.util.ArrayList;
import java.util.List;

public class VerificationCodeView extends RelativeLayout {
    /**
     * Cells are added in tv1..tv6 order, and setText, deleteLastCode, fillCodes and
     * getInputContent all rely on index 0 being the first digit.
     */
    private List<TextView> codeViews = new ArrayList<>();//验证码
    private EditText codeEditText;//输入框
    private CodeTextWatcher textWatcher = new CodeTextWatcher();//TextWatcher
    private InputCompleteListener listener;//输入完成监听

    public VerificationCodeView(Context context) {
        super(context);
        initView(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     * @param context context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_identifying_code, this);
        codeEditText = (EditText) findViewById(R.id.et);
        codeViews.add((TextView) findViewById(R.id.tv1));
        codeViews.add((TextView) findViewById(R.id.tv2));
        codeViews.add((TextView) findViewById(R.id.tv3));
        codeViews.add((TextView) findViewById(R.id.tv4));
        codeViews.add((TextView) findViewById(R.id.tv5));
        codeViews.add((TextView) findViewById(R.id.tv6));
        // The EditText only collects input; the digits are shown by the cells, so its cursor is
        // hidden.
        codeEditText.setCursorVisible(false);//隐藏输入框光标
        codeEditText.addTextChangedListener(textWatcher);//监听输入框
        //删除键监听
        codeEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press deletes one cell rather than one on
                // down and one on up; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLastCode();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 清空textView内容
     */
    public void clearCode() {
        // Empties every cell but calls neither listener method, so the caller knows the code was
        // reset.
        for (TextView textView : codeViews) {
            textView.setText("");
        }
    }

    /**
     * 输入完成回调
     */
    public interface InputCompleteListener {
        /**
         * 有删除
         */
        void deleteContent();

        /**
         * 输入完成回调
         * @param content content
         */
        void inputComplete(String content);

    }

    /**
     * 设置监听
     * @param inputCompleteListener listener
     */
    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.listener = inputCompleteListener;
    }

    /**
     * Getter editText
     * @return editText
     */
    public EditText getEditText() {
        return codeEditText;
    }

    /**
     * Show soft input.
     * @param activity activity
     */
    public void showSoftInput(Activity activity) {
        // Focus is made possible and requested first, so the always-visible soft input mode has a
        // focused field to open the keyboard for.
        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);
        codeEditText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Hide soft input.
     * @param activity activity
     */
    public void hideSoftInput(Activity activity) {
        codeEditText.clearFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 获取输入内容
     * @return 输入内容
     */
    private String getInputContent() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each cell is trimmed, so a blank cell adds nothing; with cells "1","2" and four empty
        // ones the result is "12".
        for (TextView textView : codeViews) {
            stringBuilder.append(textView.getText().toString().trim());
        }
        return stringBuilder.toString();
    }


    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString();

            // The clearing setText at the end of this method re-enters afterTextChanged with empty
            // text, and this return stops that second pass.
            if (TextUtils.isEmpty(input)) {
                return;
            }

            // Only lengths 6 and 1 are used; any other length, for example "12" from a
            // two-character paste, is dropped when the field is cleared.
            if (input.length() == 6) {
                fillCodes(input);
            } else if (input.length() == 1) {
                setText(input);//给相应的TextView设值
            }

            //清空输入框的内容
            codeEditText.setText("");
        }
    }

    /**
     * 删除最后一位
     */
    private void deleteLastCode() {
        // Scans from the sixth cell backwards; with cells "1","2","" ... it empties the second
        // cell and notifies once, and with all cells empty nothing happens.
        for (int i = codeViews.size() - 1; i >= 0; i--) {
            TextView textView = codeViews.get(i);
            if (textView.getText().toString().trim().equals("")) {
                continue;
            }

            textView.setText("");
            if (listener != null) {
                listener.deleteContent();//监听输入删除位置
            }
            break;
        }
    }

    /**
     * 顺序给每一个TextView设置文字
     * @param content
     */
    private void setText(String content) {
        // Writes into the first empty cell only; if all six are already full the character is
        // dropped, and inputComplete fires only when the filled cell is the last one.
        for (int i = 0; i < codeViews.size(); i++) {
            TextView textView = codeViews.get(i);
            if (textView.getText().toString().trim().equals("")) {
                textView.setText(content);
                if (i == codeViews.size() - 1 && listener != null) {
                    //输入完成
                    listener.inputComplete(getInputContent());
                }
                break;
            }
        }
    }

    /**
     * 设置验证码
     * @param codeString code
     */
    private void fillCodes(final String codeString) {
        // Overwrites all six cells regardless of what they held; codes[i] needs at least six
        // characters, which the length check in afterTextChanged supplies.
        char[] codes = codeString.toCharArray();
        for (int i = 0; i < codeViews.size(); i++) {
            codeViews.get(i).setText(String.valueOf(codes[i]));
            // After the last cell is set, the callback is posted with a 500 ms delay on a Handler
            // bound to the calling thread's looper, and getInputContent reads the cells only when
            // it runs.
            if (i == codeViews.size() - 1 && listener != null) {
                //输入完成
                //延迟500ms回调监听
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.inputComplete(getInputContent());
                    }
                },500);

            }
        }
    }

}
