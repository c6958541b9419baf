/*
 * Shows one tappable line of text; a tap returns RESULT_OK with a "respond" extra and closes,
 * which FDDModule logs under its REQUEST_CODE branch.
 */
package com.daldevel.fdd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        TextView textview =  new TextView(this);
        textview.setTextColor(Color.BLACK);
        textview.setTextSize(30);
        textview.setText("点击我将返回 并携带参数返回");
        // Full width and 300 pixels high, placed at the top of the frame.
        layout.addView(textview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("respond", "我是原生页面");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setContentView(layout);
    }

}
