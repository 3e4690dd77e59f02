/*
 * Shows either the signed-in account or register and login choices, and runs sign-off. onCreate
 * builds the layout, and refreshContentView then picks one of two panels from the record
 * AccountModel.get returns. The login and register screens are started for a result, and a
 * RESULT_OK return from either redraws the panels. Sign-off runs through two managed dialogs in
 * order: a confirmation, then a choice of whether to also clear the account-state and report-state
 * stores, which ends in doSignOff and closes the screen. Leaving through the back image or the
 * back key returns RESULT_OK to the caller.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.model.AccountModel;
import com.ixnofen.bpbuddy.model.AccountStateModel;
import com.ixnofen.bpbuddy.model.ReportStateModel;
import com.ixnofen.bpbuddy.po.AccountItem;

public class AccountActivity extends Activity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult treats both the same and
     * redraws the panels.
     */
    private final static int INTENT_LOGIN = 1;
    private final static int INTENT_REGISTER = 2;

    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; the first dialog's OK button
     * opens the second.
     */
    private static final int DIALOG_SIGN_OFF = 1;
    private static final int DIALOG_SIGN_OFF_CLEAR_DATA = 2;

    /**
     * Set to this activity in dataInit and read by the register listener to build its intent.
     */
    private Context context;

    private ImageView backButton;

    private LinearLayout noAccountLayout;
    private Button registerButton;
    private Button loginButton;

    private LinearLayout hasAccountLayout;
    private TextView emailText;
    private TextView passwordText;
    private Button signOffButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set fullscreen mode in large screen landscape situation
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        dataInit();
        setView();
    }

    private void dataInit() {
        context = this;
    }

    private void setView() {
        // Runs after any window feature request in onCreate, as Android requires features to be
        // requested before content is set.
        this.setContentView(R.layout.account);

        backButton = (ImageView) this.findViewById(R.id.account_back_image);
        backButton.setOnClickListener(onBackButtonClickListener);

        noAccountLayout = (LinearLayout) this.findViewById(R.id.account_no_account_layout);
        registerButton = (Button) this.findViewById(R.id.account_register_button);
        loginButton = (Button) this.findViewById(R.id.account_login_button);

        hasAccountLayout = (LinearLayout) this.findViewById(R.id.account_has_account_layout);
        emailText = (TextView) this.findViewById(R.id.account_email_text);
        passwordText = (TextView) this.findViewById(R.id.account_password_text);
        signOffButton = (Button) this.findViewById(R.id.account_sign_off_button);

        registerButton.setOnClickListener(new OnRegisterButtonClickListener());
        loginButton.setOnClickListener(onLoginButtonClickListener);
        signOffButton.setOnClickListener(onSignOffButtonClickListener);

        // Chooses the starting panel from the stored account before the user can act.
        refreshContentView();
    }

    private OnClickListener onLoginButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doLogin();
        }
    };

    private OnClickListener onBackButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doBack();
        }
    };

    private OnClickListener onSignOffButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the two-step sign-off chain; nothing is cleared until a button in the second
            // dialog is pressed.
            showDialog(DIALOG_SIGN_OFF);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called for a managed dialog the first time showDialog uses its id; the activity keeps
        // the built dialog for later calls, and an unknown id yields null.
        switch (id) {
            case DIALOG_SIGN_OFF:
                return getSignOffDialog();
            case DIALOG_SIGN_OFF_CLEAR_DATA:
                return getSignOffClearDataDialog();
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // when return from login or register activity, refresh the account view
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INTENT_LOGIN:
                case INTENT_REGISTER:
                    refreshContentView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through doBack so the caller gets RESULT_OK instead of the default
        // canceled result; every other key keeps its normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void refreshContentView() {
        AccountItem accountItem = AccountModel.get(this);
        // The account counts as present only when the stored record has a non-null id; otherwise
        // the register and login panel is shown and the account panel is hidden.
        if (accountItem.getId() != null) {
            noAccountLayout.setVisibility(View.GONE);

            hasAccountLayout.setVisibility(View.VISIBLE);
            emailText.setText(accountItem.getEmailAddress());
            // A fixed mask is shown, so no password value is read from the record.
            passwordText.setText("**********");
        } else {
            noAccountLayout.setVisibility(View.VISIBLE);
            hasAccountLayout.setVisibility(View.GONE);
        }
    }

    private void doBack() {
        // RESULT_OK is set before finish so the result reaches the caller.
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    private void doLogin() {
        Intent loginIntent = new Intent(this, ToLoginActivity.class);
        // The request code lets onActivityResult tell this return apart from others.
        startActivityForResult(loginIntent, INTENT_LOGIN);
    }

    // 1: sign off and clear local data, 2: sign off keeping data
    private void doSignOff(int which) {
        // Case 1 clears all stored data, case 2 clears only the account record, and any other
        // value just closes the screen.
        switch (which) {
            case 1:
                AccountStateModel.clear(this);
                ReportStateModel.clear(this);
                // falls through: the account record is cleared as in case 2
            case 2:
                AccountModel.clear(this);

                // After the clear, the record from AccountModel.get is stored again with the user
                // name "Default", so both sign-off paths leave an account record in place.
                AccountItem accountItem = AccountModel.get(this);
                accountItem.setUserName("Default");
                AccountModel.insert(this, accountItem);

                break;
            default:
                break;
        }

        // No result is set here, so the caller receives RESULT_CANCELED rather than the RESULT_OK
        // that doBack sends.
        this.finish();
    }

    private Dialog getSignOffDialog() {
        Resources resources = AccountActivity.this.getResources();
        String dialogString = resources.getString(R.string.important);
        return new AlertDialog.Builder(AccountActivity.this)
                .setTitle(dialogString)
                .setMessage(resources.getString(R.string.sign_off_note))
                .setPositiveButton(resources.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Confirming opens the second dialog, which asks whether to clear
                                // stored data as well.
                                AccountActivity.this.showDialog(DIALOG_SIGN_OFF_CLEAR_DATA);
                            }
                        }
                )
                .setNegativeButton(resources.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            // Cancel only dismisses the dialog, so the account is left signed in.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // do nothing
                            }
                        }
                )
                .create();
    }

    private Dialog getSignOffClearDataDialog() {
        Resources resources = AccountActivity.this.getResources();
        String dialogString = resources.getString(R.string.important);
        return new AlertDialog.Builder(AccountActivity.this)
                .setTitle(dialogString)
                .setMessage(resources.getString(R.string.sign_off_clear_data_note))
                .setPositiveButton(resources.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Yes picks the full path: the account-state and report-state
                                // stores are cleared along with the account record.
                                doSignOff(1);
                            }
                        }
                )
                .setNegativeButton(resources.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // No picks the path that clears and rewrites only the account
                                // record.
                                doSignOff(2);
                            }
                        }
                )
                .create();
    }

    /**
     * It is a non-static inner class, so it can call the outer activity's startActivityForResult
     * and read its context field.
     */
    class OnRegisterButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // start account register activity
            Intent intent = new Intent(AccountActivity.this.context, RegisterAndFindPwdActivity.class);
            // Uses INTENT_REGISTER so a RESULT_OK return redraws the panels through
            // onActivityResult.
            startActivityForResult(intent, INTENT_REGISTER);
        }

    }

    @Override
    protected void onDestroy() {
        // Only calls the superclass; this activity releases nothing of its own here.
        super.onDestroy();
    }
}
