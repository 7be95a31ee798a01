/*
 * Shows the home dashboard: a scrolling greeting banner, and a grid of tiles whose labels, icons
 * and click targets depend on the session type, with one set for "user", one for "admin" and a
 * shorter one for any other type. On creation it also sends the stored user id and the Firebase
 * instance token to the server through the Retrofit client, and only logs the reply. Tile clicks
 * read the session type again and map the grid position to an activity to start, to a web page
 * opened in PDFview_Activity with a url and a title, or to logout. Leaving by the back button
 * takes a second press within two seconds.
 */
package com.example.hp.demoapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.demoapp.Retrofit_Config.ApiClient;
import com.example.hp.demoapp.Retrofit_Config.ApiInterface;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Grid holding the dashboard tiles. Its adapter is set once in onCreate, from the branch that
     * matches the session type.
     */
    GridView DashboardGrid;

    /**
     * Log tag used by both callbacks of the startup request.
     */
    private static final String TAG = "Error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView tv=findViewById(R.id.txtTicker);
        // A TextView with marquee ellipsizing scrolls only while selected. The tab runs on both
        // sides of the text space it out inside the scrolling banner.
        tv.setSelected(true);
        tv.setText("\t \t \t \t \t \tखाटूधाम में पधारे सभी श्याम भक्तो का श्री श्याम मंदिर कमेटी खाटूश्याम जी की और से हार्दिक अभिनन्दन"+"\t \t \t \t \t \t");

        ApiInterface apiService =ApiClient.getClient().create(ApiInterface.class);
        // Firebase must be initialised before FirebaseInstanceId.getInstance() is called on the
        // next line, so this order matters.
        FirebaseApp.initializeApp(this);
        // Sends the stored user id with the device's Firebase token. enqueue runs the request in
        // the background, so onCreate goes on to build the grid without waiting for it.
        Call<ArrayList<LogReg_GetSet>> call = apiService.getFirst(new UserSessionManager(MainActivity.this).getUserId(), FirebaseInstanceId.getInstance().getToken());

        call.enqueue(new retrofit2.Callback<ArrayList<LogReg_GetSet>>() {
            @Override
            public void onResponse(Call<ArrayList<LogReg_GetSet>> call, Response<ArrayList<LogReg_GetSet>> response) {
                // The reply is only written to the log. Nothing in the activity depends on it, so
                // the dashboard behaves the same whether the request succeeds or fails.
                Log.i(TAG, "Number of movies received: complete");
                Log.i(TAG, "Number of movies received: "+response.toString());
                Log.i(TAG, "Number of movies received: "+String.valueOf(response.body()));

            }

            @Override
            public void onFailure(Call<ArrayList<LogReg_GetSet>> call, Throwable t) {
                // Log error here since request failed
                Log.i(TAG, t.toString());
            }
        });
        DashboardGrid = findViewById(R.id.DashboardGrid);
        // Each branch builds parallel arrays, and names[i] is drawn with icons[i]. Both arrays
        // must keep the same order and length (11, 11 and 10 here), and that order must match the
        // position checks in the click listener below.
        if (new UserSessionManager(MainActivity.this).getType().equals("user")){
            String[] name = {"कैसे पहुंचा जाये","अधिसूचना","खोया पाया","कार्यक्रम","दैनिक दर्शन","हेल्पलाइन","वेबसाइट","धर्मशालाये","निर्देश","मंदिर दर्शन मार्ग","Logout"};
            Integer[] icon = {R.drawable.ic_location, R.drawable.ic_notifications, R.drawable.ic_search, R.drawable.ic_event, R.drawable.ic_question, R.drawable.ic_contacts, R.drawable.ic_web_black_24dp, R.drawable.ic_home, R.drawable.ic_insert24dp, R.drawable.ic_map_black_24dp, R.drawable.ic_power};
            DashboardAdapter adapter = new DashboardAdapter(name, icon);
            DashboardGrid.setAdapter(adapter);
        }else if (new UserSessionManager(MainActivity.this).getType().equals("admin")){
            // For admins, positions 0 and 2 open Request_Acitvity and CreatePro_Activity instead
            // of Reach_Activity and LostFound_Activity. The other nine tiles lead to the same
            // screens as the user set.
            String[] name = {"खोया पाया निवेदन","अधिसूचना","कार्यक्रम बनाओ","कार्यक्रम","दैनिक दर्शन","हेल्पलाइन","वेबसाइट","धर्मशालाये","निर्देश","मंदिर दर्शन मार्ग","Logout"};
            Integer[] icon = {R.drawable.ic_request, R.drawable.ic_notifications,R.drawable.ic_add_black_24dp, R.drawable.ic_event, R.drawable.ic_question, R.drawable.ic_contacts, R.drawable.ic_web_black_24dp, R.drawable.ic_home, R.drawable.ic_insert24dp, R.drawable.ic_map_black_24dp, R.drawable.ic_power};
            DashboardAdapter adapter = new DashboardAdapter(name, icon);
            DashboardGrid.setAdapter(adapter);
        }else {
            // Any type other than "user" or "admin" gets ten tiles: the admin set without the
            // program-creation tile. Every tile after it therefore sits one position earlier, so
            // Logout is at 9 rather than 10.
            String[] name = {"खोया पाया निवेदन","अधिसूचना","कार्यक्रम","दैनिक दर्शन","हेल्पलाइन","वेबसाइट","धर्मशालाये","निर्देश","मंदिर दर्शन मार्ग","Logout"};
            Integer[] icon = {R.drawable.ic_request, R.drawable.ic_notifications,R.drawable.ic_event, R.drawable.ic_question, R.drawable.ic_contacts, R.drawable.ic_web_black_24dp, R.drawable.ic_home, R.drawable.ic_insert24dp, R.drawable.ic_map_black_24dp, R.drawable.ic_power};
            DashboardAdapter adapter = new DashboardAdapter(name, icon);
            DashboardGrid.setAdapter(adapter);
        }


        DashboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // The type is read again on every click and must pick the same branch as in
                // onCreate, because a position means a different screen in each branch. For
                // example, position 2 opens LostFound_Activity for "user", CreatePro_Activity for
                // "admin" and Programs_Acitvity for any other type.
                if (new UserSessionManager(MainActivity.this).getType().equals("user")){
                    if(position==0){
                        Intent ii=new Intent(MainActivity.this,Reach_Activity.class);
                        startActivity(ii);
                    } else if(position==1){
                        Intent ii = new Intent(MainActivity.this, User_Noifications_Acitvity.class);
                        startActivity(ii);
                    }else if (position==2){
                        Intent ii = new Intent(MainActivity.this, LostFound_Activity.class);
                        startActivity(ii);
                    }else if (position==3){
                        Intent ii = new Intent(MainActivity.this, Programs_Acitvity.class);
                        startActivity(ii);
                    }else if (position==4){
                        // This tile and the one at position 6 reuse PDFview_Activity. Each passes
                        // the page address under "url" and the heading to show under "name".
                        Intent ii = new Intent(MainActivity.this, PDFview_Activity.class);
                        ii.putExtra("url","http://www.temple-portal.example/category/darshan");
                        ii.putExtra("name","|| दैनिक दर्शन ||");
                        startActivity(ii);
                    }else if (position==5){
                        Intent ii = new Intent(MainActivity.this, Help_Activity.class);
                        startActivity(ii);
                    }else if (position==6){
                        Intent ii = new Intent(MainActivity.this, PDFview_Activity.class);
                        ii.putExtra("url","http://www.temple-portal.example");
                        ii.putExtra("name","|| वेबसाइट ||");
                        startActivity(ii);
                    } else if (position==7){
                        Intent ii = new Intent(MainActivity.this, Dhrsala_Activity.class);
                        startActivity(ii);
                    }else if (position==8){
                        Intent ii = new Intent(MainActivity.this, Instruction_Activity.class);
                        startActivity(ii);
                    }else if (position==9){
                        Intent ii = new Intent(MainActivity.this, Howto_Activity.class);
                        startActivity(ii);
                    } else if (position==10){
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity. Then logoutUser is called on a fresh
                        // UserSessionManager, so Back does not lead into these screens again.
                        finishAffinity();
                        new UserSessionManager(MainActivity.this).logoutUser();
                    } else{
                        // Shown for any position with no case above, such as a tile appended to
                        // the user arrays without a matching branch here.
                        Toast.makeText(MainActivity.this, "Coming soon...", Toast.LENGTH_SHORT).show();
                    }
                }else if (new UserSessionManager(MainActivity.this).getType().equals("admin")){
                    if(position==0){
                        // The admin branch differs from the user branch only in the targets at
                        // positions 0 and 2. Positions 1 and 3 to 10 open the same screens.
                        Intent ii=new Intent(MainActivity.this,Request_Acitvity.class);
                        startActivity(ii);
                    }else if(position==1){
                        Intent ii = new Intent(MainActivity.this, User_Noifications_Acitvity.class);
                        startActivity(ii);
                    } else if (position==2){
                        Intent ii = new Intent(MainActivity.this, CreatePro_Activity.class);
                        startActivity(ii);
                    }  else if (position==3){
                        Intent ii = new Intent(MainActivity.this, Programs_Acitvity.class);
                        startActivity(ii);
                    }else if (position==4){
                        Intent ii = new Intent(MainActivity.this, PDFview_Activity.class);
                        ii.putExtra("url","http://www.temple-portal.example/category/darshan");
                        ii.putExtra("name","|| दैनिक दर्शन ||");
                        startActivity(ii);
                    }else if (position==5){
                        Intent ii = new Intent(MainActivity.this, Help_Activity.class);
                        startActivity(ii);
                    }else if (position==6){
                        Intent ii = new Intent(MainActivity.this, PDFview_Activity.class);
                        ii.putExtra("url","http://www.temple-portal.example");
                        ii.putExtra("name","|| वेबसाइट ||");
                        startActivity(ii);
                    } else if (position==7){
                        Intent ii = new Intent(MainActivity.this, Dhrsala_Activity.class);
                        startActivity(ii);
                    }else if (position==8){
                        Intent ii = new Intent(MainActivity.this, Instruction_Activity.class);
                        startActivity(ii);
                    }else if (position==9){
                        Intent ii = new Intent(MainActivity.this, Howto_Activity.class);
                        startActivity(ii);
                    } else if (position==10){
                        finishAffinity();
                        new UserSessionManager(MainActivity.this).logoutUser();
                    } else{
                        Toast.makeText(MainActivity.this, "Coming soon...", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(position==0){
                        Intent ii=new Intent(MainActivity.this,Request_Acitvity.class);
                        startActivity(ii);
                    }else if(position==1){
                        Intent ii = new Intent(MainActivity.this, User_Noifications_Acitvity.class);
                        startActivity(ii);
                    }  else if (position==2){
                        Intent ii = new Intent(MainActivity.this, Programs_Acitvity.class);
                        startActivity(ii);
                    }else if (position==3){
                        Intent ii = new Intent(MainActivity.this, PDFview_Activity.class);
                        ii.putExtra("url","http://www.temple-portal.example/category/darshan");
                        ii.putExtra("name","|| दैनिक दर्शन ||");
                        startActivity(ii);
                    }else if (position==4){
                        Intent ii = new Intent(MainActivity.this, Help_Activity.class);
                        startActivity(ii);
                    }else if (position==5){
                        Intent ii = new Intent(MainActivity.this, PDFview_Activity.class);
                        ii.putExtra("url","http://www.temple-portal.example");
                        ii.putExtra("name","|| वेबसाइट ||");
                        startActivity(ii);
                    } else if (position==6){
                        Intent ii = new Intent(MainActivity.this, Dhrsala_Activity.class);
                        startActivity(ii);
                    }else if (position==7){
                        Intent ii = new Intent(MainActivity.this, Instruction_Activity.class);
                        startActivity(ii);
                    }else if (position==8){
                        Intent ii = new Intent(MainActivity.this, Howto_Activity.class);
                        startActivity(ii);
                    } else if (position==9){
                        // In this ten-tile branch Logout is the tenth tile, so it sits at position
                        // 9.
                        finishAffinity();
                        new UserSessionManager(MainActivity.this).logoutUser();
                    } else{
                        Toast.makeText(MainActivity.this, "Coming soon...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Set by the first back press and cleared by a delayed task two seconds later. While it is
     * true, the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // On the first press the flag is false, so it is set, a toast is shown and a reset is
        // posted 2000 ms ahead. A second press before the reset finds the flag true and runs the
        // default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(getApplicationContext(), "Press Back Twice To Exit..",Toast.LENGTH_SHORT).show();
            // A Handler created here uses the main thread's looper, so the reset runs on the same
            // thread where onBackPressed reads the flag.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Adapter over the two parallel arrays. The count comes from names alone, so icons must have
     * at least as many entries, or getView would index past its end.
     */
    public class DashboardAdapter extends BaseAdapter {
        String []names;
        Integer []icons;

        public DashboardAdapter(String[] names, Integer[] icons) {
            this.names = names;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return  names.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, and the click listener also works from the position
            // alone.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new tile from dashboarddesign on every call, then fills in its label and
            // icon from index i of the arrays.
            LayoutInflater objectLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = objectLayoutInflater.inflate(R.layout.dashboarddesign,null);

            final TextView name = rowView.findViewById(R.id.name);
            final ImageView img = rowView.findViewById(R.id.img);
            name .setText(names[i]);
            img.setImageResource(icons[i]);

            return rowView;
        }
    }
}
