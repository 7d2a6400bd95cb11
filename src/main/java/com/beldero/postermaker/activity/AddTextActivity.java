/*
 * Screen where the user types a new text or edits an existing one and hands it back to the caller.
 * The "text", "isReplace" and "replaceID" extras are read in onCreate. When Done is pressed with
 * non-empty text, the two flags are returned unchanged in a RESULT_OK intent together with the
 * text, so the caller can tell a replacement from a new item.
 */
package com.beldero.postermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldero.postermaker.AdAdmob;
import com.beldero.postermaker.R;

public class AddTextActivity extends BaseActivity implements View.OnClickListener {
    private EditText etEnterText;
    private boolean isReplace;
    private int replaceID;
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView, so the window is
        // built without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_activity);
        AdAdmob admob = new AdAdmob(AddTextActivity.this);
        RelativeLayout adss = findViewById(R.id.bannerAd);
        admob.BannerAd(adss, this);
        admob.FullscreenAd(this);
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
        etEnterText = findViewById(R.id.etEnterText);
        // A re-edit sends the current text to change; a new text sends "".
        etEnterText.setText(getIntent().getStringExtra("text"));
        isReplace=getIntent().getBooleanExtra("isReplace",false);
        // Defaults to 0 when the caller sends no id; the value is only passed back and is not used
        // here.
        replaceID=getIntent().getIntExtra("replaceID",0);
    }
    /**
     * Back leaves without setResult, so the caller gets the Activity default of RESULT_CANCELED;
     * ids other than btnBack and btnDone do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.btnDone:
                // Empty text does not finish the screen: it stays open and a toast asks for input.
                if (etEnterText.getText().length() > 0) {
                    Intent returnData = new Intent();
                    returnData.putExtra("text", etEnterText.getText().toString());
                    returnData.putExtra("isReplace",isReplace);
                    returnData.putExtra("replaceID",replaceID);
                    setResult(RESULT_OK, returnData);
                finish();
                    return;
                }
                Toast.makeText(this, "Please Enter Text Here", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
