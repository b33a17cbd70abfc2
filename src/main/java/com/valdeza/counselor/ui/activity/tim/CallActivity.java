/*
 * Fills the call screen with the peer name and call kind from getPeer and isVideo, which
 * subclasses override, and finishes when hang-up is pressed.
 */
package com.valdeza.counselor.ui.activity.tim;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.activity.BaseActivity;

/**
 * A call with the user of the "identify" extra, by voice or, when "CallType" is 2, by video. No
 * call service is reachable here, so the screen shows who is called and hangs up on request.
 */
public class CallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ((TextView) findViewById(R.id.tv_name)).setText(getPeer());
        ((TextView) findViewById(R.id.tv_state)).setText(isVideo() ? R.string.call_video : R.string.call_voice);
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected String getPeer() {
        // Subclasses read a different extra, and onCreate reads the peer only through this method.
        return getIntent().getStringExtra("identify");
    }

    protected boolean isVideo() {
        // A missing CallType defaults to 1, which means voice. Only the value 2 gives video, so a
        // value such as 3 is voice too.
        return getIntent().getIntExtra("CallType", 1) == 2;
    }
}
