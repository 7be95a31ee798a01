/*
 * Gives the picture-and-send forms their shared steps. photo opens the system picker, and
 * onActivityResult reads the chosen content into image as Base64. text reads trimmed entries, and
 * submit sends a prepared call and closes the form on a non-empty success. Subclasses build the
 * call from text() and image, so a send carries whatever picture was picked last.
 */
package com.example.hp.demoapp;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forms that send a record with an optional picture (LostFound_Activity, CreatePro_Activity).
 * The picture is picked from the phone's images and sent Base64-encoded; the form closes once the
 * server took the record.
 */
public abstract class PhotoForm_Activity extends AppCompatActivity {
    private static final String TAG = "Error";
    /**
     * Ties the picker's result back to photo; results with any other request code are ignored.
     */
    private static final int PICK_PHOTO = 1;

    /** The picked picture, Base64-encoded; empty while none is picked. */
    String image = "";

    /** Bound from the layout's photo button. */
    public void photo(View v) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a foreign request code or a missing result intent leaves image
        // unchanged. An earlier picture therefore stays selected.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // try-with-resources closes the stream even when reading fails part way.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8192-byte chunks until read returns -1 at the end of the stream. For example,
            // a 20,000-byte picture takes reads of 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // NO_WRAP keeps the encoding on one line, so it travels as a single form field.
            image = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // image is assigned only after a complete read, so a read error keeps the previous
            // picture.
            Log.i(TAG, e.toString());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    String text(int id) {
        // Trimming makes an entry of only spaces count as empty in the subclasses' required-field
        // checks.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * The subclass builds the call; only the network check and the handling of the answer are
     * shared here.
     */
    void submit(Call<ArrayList<Noty_GetSet>> call) {
        // Without a connected network the call is never enqueued, and the form stays open with its
        // entries.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
            return;
        }
        // enqueue runs the request in the background, and Retrofit on Android delivers both
        // callbacks on the main thread. That is why finish and the toasts can run directly inside
        // them.
        call.enqueue(new Callback<ArrayList<Noty_GetSet>>() {
            @Override
            public void onResponse(Call<ArrayList<Noty_GetSet>> call, Response<ArrayList<Noty_GetSet>> response) {
                // Success needs an HTTP 2xx status and at least one row in the answer. An empty
                // list counts as a failure and keeps the form open for another try.
                if (response.isSuccessful() && !response.body().isEmpty()) {
                    Toast.makeText(PhotoForm_Activity.this, "Sent successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PhotoForm_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Noty_GetSet>> call, Throwable t) {
                // Connection errors and bodies that Gson cannot parse end up here, leaving the
                // form open.
                Log.i(TAG, t.toString());
                Toast.makeText(PhotoForm_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
