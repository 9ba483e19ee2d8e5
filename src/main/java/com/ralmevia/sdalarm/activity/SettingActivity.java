/*
 * Settings screen that loads the stored SSID and password into two text fields, saves them from
 * the save button, and offers a popup for choosing a new SSID and password. The popup validates
 * its input in three steps, each showing an error popup on failure, then asks the hosting
 * DeviceTabActivity's DeviceActivity to apply the pair through setSSID. Only a successful
 * SetSSIDCallBack result, routed through a Handler, copies the values into the screen's fields,
 * stores them and closes the popup. Both click methods hide the soft keyboard first and reach
 * DeviceTabActivity through getParent(), so tab actions happen only when the screen is hosted
 * inside it.
 */
package com.ralmevia.sdalarm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.device.SetSSIDCallBack;
import com.ralmevia.sdalarm.store.StoreLocal;

public class SettingActivity extends SDAlarmActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final EditText txtSSID = (EditText)findViewById(R.id.txtSSID);
        final EditText txtPassword = (EditText)findViewById(R.id.txtPassword);
        // Each value is read with a KEY_LOCAL_ key and its plain twin; a null result leaves the
        // field with whatever text the layout gives it.
        final String ssid = StoreLocal.getStringValue(this, KEY_LOCAL_SSID, KEY_SSID);
        final String password = StoreLocal.getStringValue(this, KEY_LOCAL_PASSWORD, KEY_PASSWORD);

        if(ssid != null)
            txtSSID.setText(ssid);
        if(password != null)
            txtPassword.setText(password);
    }

    /**
     * Stores both fields as typed, even when empty; only when hosted in DeviceTabActivity and both
     * fields are non-empty does it switch to tab 0 and call restartConnect().
     */
    public void saveClick(View view){
        //hidden keyboard
        View v = getCurrentFocus();
        // getCurrentFocus() is null when no view has focus, so the keyboard is hidden only when
        // some view holds it.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        EditText txtSSID = (EditText)findViewById(R.id.txtSSID);
        EditText txtPassword = (EditText)findViewById(R.id.txtPassword);

        StoreLocal.save(this,KEY_LOCAL_SSID, KEY_SSID, txtSSID.getText().toString());
        StoreLocal.save(this, KEY_LOCAL_PASSWORD, KEY_PASSWORD, txtPassword.getText().toString());

        // getParent() is non-null only when this activity is embedded in another one, which the
        // cast below expects to be DeviceTabActivity.
        if(this.getParent() != null) {
            if (txtSSID.getText().toString().length() > 0 && txtPassword.getText().toString().length() > 0) {
                DeviceTabActivity deviceTabActivity = (DeviceTabActivity) this.getParent();
                deviceTabActivity.changeTab(0);
                deviceTabActivity.restartConnect();
            }
        }
    }

    /**
     * Opens the change-SSID popup; Cancel only dismisses it, and OK runs the checks below before
     * anything is sent.
     */
    public void changeSSIDClick(View view){
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        final Dialog dialog = new Dialog(this);
        // The animation style is set on the window attributes before show(), so it applies when
        // this dialog appears and closes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.scheduler_popup_color2);
        LayoutInflater inflater = LayoutInflater.from(this);

        View viewDialog = inflater.inflate(R.layout.popup_change_ssid, null);
        viewDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final EditText txtSSID = (EditText)viewDialog.findViewById(R.id.txtSSID);
        final EditText txtVerifyPassword = (EditText)viewDialog.findViewById(R.id.txtVerifyPassword) ;
        final EditText txtPassword = (EditText)viewDialog.findViewById(R.id.txtPassword) ;
        viewDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First check: if any of the three popup fields is empty, the infomation_empty
                // error is shown and nothing is stored or sent.
                if (txtSSID.getText().toString().length() == 0 || txtPassword.getText().toString().length() == 0 || txtVerifyPassword.getText().toString().length() == 0) {

                    // Each error popup wraps its content; the three error branches differ only in
                    // the message string they show.
                    final Dialog dialog = new Dialog(SettingActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_popup_call);

                    View view = getLayoutInflater().inflate(R.layout.popup_error, null);

                    TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
                    txtDesc.setText(getString(R.string.infomation_empty));

                    view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(view);
                    dialog.show();
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {

                    // Second check: an SSID shorter than 4 or a password shorter than 8 characters
                    // shows infomation_error; for example SSID "home" with password "1234567" (7
                    // characters) stops here. The verify field is not length-checked, only
                    // compared in the next step.
                    if (txtSSID.getText().toString().length() < 4 || txtPassword.getText().toString().length() < 8) {

                        final Dialog dialog = new Dialog(SettingActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_popup_call);

                        View view = getLayoutInflater().inflate(R.layout.popup_error, null);

                        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
                        txtDesc.setText(getString(R.string.infomation_error));

                        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(view);
                        dialog.show();
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    } else {
                        // Third check: password and verify must match exactly, case included,
                        // otherwise the confirm_password error is shown.
                        if (!txtPassword.getText().toString().equals(txtVerifyPassword.getText().toString())) {

                            final Dialog dialog = new Dialog(SettingActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_popup_call);

                            View view = getLayoutInflater().inflate(R.layout.popup_error, null);

                            TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
                            txtDesc.setText(getString(R.string.confirm_password));

                            view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setContentView(view);
                            dialog.show();
                            dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else {

                            // The Handler is created inside this click on the main thread, so
                            // whatever thread calls onResult, handleMessage runs on the main
                            // thread where the views may be changed.
                            final Handler mHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // Only message 1 is acted on: it copies the popup's SSID and
                                    // password into the screen's fields, stores them under the
                                    // same key pairs as saveClick, and dismisses the change-SSID
                                    // popup, which here is the outer dialog, not an error dialog.
                                    if(msg.what == 1){
                                        final EditText _txtSSID = (EditText)findViewById(R.id.txtSSID);
                                        final EditText _txtPassword = (EditText)findViewById(R.id.txtPassword);

                                        _txtSSID.setText(txtSSID.getText().toString());
                                        _txtPassword.setText(txtPassword.getText());

                                        StoreLocal.save(SettingActivity.this, KEY_LOCAL_SSID, KEY_SSID, txtSSID.getText().toString());
                                        StoreLocal.save(SettingActivity.this, KEY_LOCAL_PASSWORD, KEY_PASSWORD, txtPassword.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            };

                           SetSSIDCallBack callBack = new SetSSIDCallBack() {

                               @Override
                               public void onResult(boolean valid) {

                                   // A false result sends no message, so the popup stays open with
                                   // its input for another try.
                                   if(valid)
                                       mHandler.sendEmptyMessage(1);
                               }
                           } ;

                            // Sends only when hosted in the tab host; standalone, getParent() is
                            // null and the popup stays open with nothing sent.
                            DeviceTabActivity deviceTabActivity = (DeviceTabActivity)getParent();
                            if (deviceTabActivity != null) {
                                // deviceActivity is a field of the tab host; setSSID gets the raw
                                // popup text and reports back through callBack.
                                DeviceActivity deviceActivity = deviceTabActivity.deviceActivity;
                                deviceActivity.setSSID(txtSSID.getText().toString(), txtPassword.getText().toString(), callBack);
                            }

                        }
                    }
                }
            }
        });
        dialog.setContentView(viewDialog);
        dialog.show();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The popup is sized after show(): screen width minus two padding_pop_up and height minus
        // six; on a 1080 by 1920 screen with a 40 px padding that gives 1000 by 1680 pixels.
        int width = displaymetrics.widthPixels - (2 * getResources().getDimensionPixelSize(R.dimen.padding_pop_up));
        int height = displaymetrics.heightPixels - (6 * getResources().getDimensionPixelSize(R.dimen.padding_pop_up));
        dialog.getWindow().setLayout(width, height);
    }
}
