// Stand-in for Android-RTEditor's RTToolbar: Bold and Italic buttons that toggle the style of the
// selected text in the editor registered with the same RTManager.
package com.onegravity.rteditor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class RTToolbar extends LinearLayout {

    private RTEditText editor;

    public RTToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub offers only bold and italic, while Android-RTEditor's toolbar also has
        // underline, strikethrough, alignment, lists, links, fonts and colours.
        addButton("B", Typeface.BOLD);
        addButton("I", Typeface.ITALIC);
    }

    void setEditor(RTEditText editor) {
        this.editor = editor;
    }

    private void addButton(String label, final int style) {
        Button b = new Button(getContext());
        b.setText(label);
        b.setTypeface(null, style);
        b.setOnClickListener(v -> toggle(style));
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void toggle(int style) {
        if (editor == null) return;
        int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        if (start < 0 || start == end) return;
        Editable text = editor.getText();
        boolean had = false;
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == style) {
                text.removeSpan(span);
                had = true;
            }
        }
        if (!had) text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
}
