/*
 * An edit text that, after a paste from its text context menu, re-renders its whole content
 * through Expressions.parseExpressions at the current text size and puts the caret at the end.
 * Menu-item clicks go through the same handling, wrapped in instrumentation enter and exit calls.
 */
package com.dorrorel.lib.widgets.view.text;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

@NBSInstrumented
@SuppressWarnings("ResourceType")
public class ListenerEditText extends AppCompatEditText implements MenuItem.OnMenuItemClickListener {
    public ListenerEditText(Context context) {
        super(context);
    }

    public ListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (isInEditMode()) {
            //preview
            return super.onTextContextMenuItem(id);
        }

        // The default paste runs first so the clipboard text is already in the field; its return
        // value is passed back unchanged.
        boolean result = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste) {
            String temp = getText().toString();
            setText(Expressions.parseExpressions(getContext(), temp, (int) getTextSize()));
            // The length is read after setText because parsing may change the text, and the caret
            // is placed after its last character.
            int length = getText().length();
            setSelection(length, length);
        }
        return result;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        NBSActionInstrumentation.onMenuItemClickEnter(item, this);
        boolean result = onTextContextMenuItem(item.getItemId());
        NBSActionInstrumentation.onMenuItemClickExit();
        return result;
    }
}
