// Stand-in for the "appear" runtime's preview screen: the real previewer is another program, so
// this only shows which app (and theme) was asked for.
package com.imb.appear.demo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import dradatec.imb.com.bridgelibs.Bean.BeanThemes;

public class ActivityLogin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = "Preview of app " + getIntent().getStringExtra("appid") + " " + getIntent().getStringExtra("appname");
        BeanThemes theme = (BeanThemes) getIntent().getSerializableExtra("themes");
        if (theme != null) text += "\nTheme: " + theme.getName();
        TextView tv = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        setContentView(tv);
    }
}
