/*
 * Shows the legal-terms page, with a back button that closes it.
 */
package com.valsano.qgb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsano.qgb.R;

public class LawActivity extends Activity {

    private ImageButton mBackBtn;
    private TextView mTitleDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);

        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        // The title text is set in code rather than by the layout.
        mTitleDesc.setText("法律条款");

        // The back button only finishes this activity, returning to whichever screen opened it.
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
