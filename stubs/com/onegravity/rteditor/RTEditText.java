// Stand-in for Android-RTEditor's RTEditText: an EditText whose content goes in and out as HTML.
package com.onegravity.rteditor;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.util.AttributeSet;

import com.onegravity.rteditor.api.format.RTFormat;

public class RTEditText extends AppCompatEditText {

    public RTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichTextEditing(boolean richText, String content) {
        String s = content == null ? "" : content;
        CharSequence t = richText ? Html.fromHtml(s) : s;
        int n = t.length();
        while (n > 0 && t.charAt(n - 1) == '\n') n--; // fromHtml ends a paragraph with blank lines
        setText(t.subSequence(0, n));
    }

    public String getText(RTFormat format) {
        return format == RTFormat.HTML ? Html.toHtml(getText()) : getText().toString();
    }
}
