/*
 * Ordinary user login: once the field holds at least ten characters, a login request is sent with
 * the typed text and the device id. In onCreate the screen asks for READ_PHONE_STATE, which
 * getDeviceId needs; login() checks it again when it runs, so a later grant is picked up. A
 * non-empty reply stores a session with the role "user" and opens MainActivity. admin() opens the
 * separate administrator screen.
 */
package com.example.hp.demoapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.example.hp.demoapp.Retrofit_Config.ApiClient;
import com.example.hp.demoapp.Retrofit_Config.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_Activity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    String[] perarr;
    AutoCompleteTextView user;

    TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit while the length is ten or more. Typing an eleventh character,
            // or deleting one from eleven back to ten, sends another request, and each request
            // shows its own progress dialog.
            if (user.length() >= 10) {

                if (new ConnectionDetector(Login_Activity.this).isConnectingToInternet()) {
                    login();
                } else {
                    Toast.makeText(Login_Activity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The one permission requested below; request code 1 goes to the platform permission
        // dialog.
        perarr = new String[]{Manifest.permission.READ_PHONE_STATE};

        // If the permission is missing, the system dialog is shown while the screen keeps loading;
        // typing can still start before the user answers.
        if (checkPermission()) {

            Log.i("TAG", "hello");
        } else {
            // if prmission is not granted
            ActivityCompat.requestPermissions(this, perarr, 1);
            Log.i("TAG", "next");
        }


        // Assigned before the watcher is added, because the watcher reads this field.
        user = findViewById(R.id.user);

        user.addTextChangedListener(watch);
        user.setThreshold(1);

    }

    /**
     * Sends the login request for the current text. It blocks the screen with a dialog that only
     * the callbacks or the permission-denied path close.
     */
    public void login() {

        final ProgressDialog progressBar = new ProgressDialog(this);

        progressBar.setCancelable(false);
        progressBar.setMessage("Loading ...");
        progressBar.show();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Checked again here because the user may deny or revoke the permission after onCreate;
        // without it getDeviceId cannot be called.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            String IMEI = telephonyManager.getDeviceId(); //unique device id

            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);

            // Retrofit runs this call in the background, and the callbacks below arrive on the
            // main thread.
            Call<ArrayList<LogReg_GetSet>> call = apiService.getUserLogin(user.getText().toString(), IMEI);

            call.enqueue(new Callback<ArrayList<LogReg_GetSet>>() {
                @Override
                public void onResponse(Call<ArrayList<LogReg_GetSet>> call, Response<ArrayList<LogReg_GetSet>> response) {
                    // Handle response object
                    Log.i(TAG, "Number of movies received: " + "complete");
                    Log.i(TAG, "Number of movies received: " + response.toString());
                    Log.i(TAG, "Number of movies received: " + response.body());

                    if (response.isSuccessful()) {
                        // An empty list means no matching account. Only the dialog closes, so the
                        // user can keep editing and trigger another attempt.
                        if (response.body().isEmpty()) {
                            progressBar.dismiss();
                        } else {
                            // start next MainActivity
                            UserSessionManager session = new UserSessionManager(Login_Activity.this);
                            // The first element's id is saved with the role "user"; further
                            // elements are ignored.
                            session.createUserLoginSession(true, response.body().get(0).getUser_id(), "user");
                            Intent i_main = new Intent(Login_Activity.this, MainActivity.class);
                            startActivity(i_main);
                            progressBar.dismiss();
                            // Finishing keeps Back from MainActivity from reopening the login
                            // screen.
                            finish();
                        }
                    } else {
                        progressBar.dismiss();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_Activity.this);
                        builder1.setMessage("Something went wrong");
                        builder1.setCancelable(true);

                        builder1.show();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<LogReg_GetSet>> call, Throwable t) {
                    // Handle failures
                    Log.i(TAG, t.toString());
                    // Network or parsing failures end the same way as a non-2xx status.
                    progressBar.dismiss();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_Activity.this);
                    builder1.setMessage("Something went wrong");
                    builder1.setCancelable(true);

                    builder1.show();
                }
            });
        } else {
            // No permission: nothing is sent and no message is shown.
            progressBar.dismiss();
        }
    }

    /**
     * Checks through the application context; grants are per app, so the result matches checking
     * this activity.
     */
    private boolean checkPermission() {
        return getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Its View parameter gives it the signature needed for a layout onClick handler. This screen
     * stays on the back stack beneath the admin screen.
     */
    public void admin(View v) {
        startActivity(new Intent(Login_Activity.this, Admin_Login_Activity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen, like Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
