/*
 * Shows the user feedback form from the user_fk layout. The back image gets an
 * FkCloseClickListener and the send button a FeedbackSubmitListener, each built with this
 * activity.
 */
package com.dream.dream;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class FkActivity extends Activity {
	/**
	 * Bound to the content_et text box once onCreate has run; null before that.
	 */
	EditText contentEdit = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_fk);
        ImageView closeButton = (ImageView) findViewById(R.id.iv_back);
        Button submitButton = (Button) findViewById(R.id.send_bt);
        contentEdit = (EditText) findViewById(R.id.content_et);
        closeButton.setOnClickListener(new FkCloseClickListener(this));
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

}
