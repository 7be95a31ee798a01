/*
 * Opens web pages about travel routes. Each public handler that takes a View builds an Intent for
 * Webview_Activity, puts the page address under the extra key "url" and starts it. road and train
 * first show a two-button AlertDialog and start the page only from the chosen button's listener,
 * so the button pressed decides the page. choice and Nearest start at once with one fixed address.
 * The handlers share no state, so they can run in any order.
 */
package com.example.hp.demoapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Reach_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout. The handlers keep no fields, so nothing else has to be restored
        // when the activity is recreated.
        setContentView(R.layout.activity_reach_);

    }



    /**
     * The negative button opens directions from Jaipur and the positive from Delhi. AlertDialog
     * closes itself after either button, and backing out of the dialog starts nothing.
     */
    public void road(View v){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("मार्ग चुने !!")

                .setNegativeButton("जयपुर  To  खाटूश्यामजी", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Reach_Activity.this is needed here because inside the anonymous listener
                        // a bare this would be the listener, not a Context.
                        Intent ii = new Intent(Reach_Activity.this, Webview_Activity.class);
                        ii.putExtra("url","https://www.google.co.in/maps/dir/Jaipur,+Rajasthan/Khatu+Shyam+Ji+Temple,+Khatu,+Rajasthan/@27.0926571,75.2967369,10z/data=!3m1!4b1!4m13!4m12!1m5!1m1!1s0x396c4adf4c57e281:0xce1c63a0cf22e09!2m2!1d75.7872709!2d26.9124336!1m5!1m1!1s0x396ced94a3e7bfaf:0x56e41f456fda394!2m2!1d75.4033525!2d27.3644778");
                        startActivity(ii);
                    }
                })

                .setPositiveButton("दिल्ली  To  खाटूश्यामजी", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        Intent ii = new Intent(Reach_Activity.this,Webview_Activity.class);
                        ii.putExtra("url","https://www.google.co.in/maps/dir/Delhi/Khatu+Shyam+Ji+Temple,+Khatu,+Rajasthan/@28.0329551,75.6970439,9z/data=!3m1!4b1!4m13!4m12!1m5!1m1!1s0x390cfd5b347eb62d:0x37205b715389640!2m2!1d77.1024902!2d28.7040592!1m5!1m1!1s0x396ced94a3e7bfaf:0x56e41f456fda394!2m2!1d75.4033525!2d27.3644778");
                        startActivity(ii);
                    }
                });


        // create builds the dialog from the builder and show displays it. The listener bodies run
        // later, on a button tap, not during this call.
        AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Uses the same two-button pattern as road, but the pages list trains: negative for Jaipur to
     * Ringas, positive for Delhi to Jaipur.
     */
    public void train(View v){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("मार्ग चुने !!")

                .setNegativeButton("जयपुर  To  रींगस", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent ii = new Intent(Reach_Activity.this,Webview_Activity.class);
                        ii.putExtra("url","https://www.railyatri.in/m/train-between-stations/jaipur-jp-to-ringas-jn-rgs?day=&journey_date=&user_id=-130641671");
                        startActivity(ii);
                    }
                })

                .setPositiveButton("दिल्ली  To  जयपुर", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent ii = new Intent(Reach_Activity.this,Webview_Activity.class);
                        ii.putExtra("url","https://www.railyatri.in/m/train-between-stations/delhi-cantt-dec-to-jaipur-jp?day=&journey_date=&user_id=-130641671");
                        startActivity(ii);
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Skips the dialog and opens one directions page whose address names no starting city, unlike
     * the two pages in road.
     */
    public void choice(View v){

        Intent ii = new Intent(Reach_Activity.this, Webview_Activity.class);
        ii.putExtra("url","https://www.google.co.in/maps/dir//Khatu+Shyam+Ji+Temple,+Khatu,+Rajasthan/@27.3644734,75.3683329,11222m/data=!3m1!1e3!4m9!4m8!1m0!1m5!1m1!1s0x396ced94a3e7bfaf:0x56e41f456fda394!2m2!1d75.4033525!2d27.3644778!3e0");
        startActivity(ii);


    }



    /**
     * Opens the portal's facility page. Like choice it needs no dialog, and it uses the same "url"
     * key that every other handler here uses.
     */
    public void Nearest(View v){
        Intent ii = new Intent(Reach_Activity.this, Webview_Activity.class);
        ii.putExtra("url","http://temple-portal.example/backend/pages/facility");
        startActivity(ii);
    }
}
