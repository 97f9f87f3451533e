// Stand-in for Android-RTEditor's RTFormat: names the output format of RTEditText.getText.
package com.onegravity.rteditor.api.format;

public class RTFormat {
    public static final RTFormat HTML = new RTFormat();
}
