// Stand-in for Android-RTEditor's RTManager: links the registered toolbars to the registered editor.
package com.onegravity.rteditor;

import android.os.Bundle;
import android.view.ViewGroup;

import com.onegravity.rteditor.api.RTApi;

import java.util.ArrayList;

public class RTManager {

    private final ArrayList<RTToolbar> toolbars = new ArrayList<>();
    private RTEditText editor;

    public RTManager(RTApi api, Bundle savedInstanceState) {
    }

    public void registerToolbar(ViewGroup container, RTToolbar toolbar) {
        toolbars.add(toolbar);
        toolbar.setEditor(editor);
    }

    public void registerEditor(RTEditText editor, boolean useRichText) {
        this.editor = editor;
        for (RTToolbar t : toolbars) t.setEditor(editor);
    }
}
