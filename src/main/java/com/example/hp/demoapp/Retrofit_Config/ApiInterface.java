/*
 * Declares the backend endpoints for Retrofit. Every POST is form-encoded, and every answer is
 * decoded as a JSON array. The two login steps decode into LogReg_GetSet and everything else into
 * Noty_GetSet, so even single-record actions come back as lists.
 */
package com.example.hp.demoapp.Retrofit_Config;

import com.example.hp.demoapp.LogReg_GetSet;
import com.example.hp.demoapp.Noty_GetSet;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * First login step: sends the typed mobile number with the imei field.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ArrayList<LogReg_GetSet>> getUserLogin(@Field("mobile") String mobile, @Field("imei") String imei);

    /**
     * Sends a user id with a token. The dashboard test waits for the backend to record a token
     * under the session's user id.
     */
    @FormUrlEncoded
    @POST("first")
    Call<ArrayList<LogReg_GetSet>> getFirst(@Field("user_id") String userId, @Field("token") String token);

    /**
     * Lists the notifications belonging to the given user id.
     */
    @FormUrlEncoded
    @POST("notification")
    Call<ArrayList<Noty_GetSet>> getnotification(@Field("user_id") String userId);

    /**
     * Removes a single notification, identified only by its id.
     */
    @FormUrlEncoded
    @POST("delete_notification")
    Call<ArrayList<Noty_GetSet>> getDeleteNoty(@Field("id") String id);

    @GET("news")
    Call<ArrayList<Noty_GetSet>> getAllnews();

    /**
     * image carries the Base64 text from PhotoForm_Activity, or an empty string when no picture
     * was picked.
     */
    @FormUrlEncoded
    @POST("create_program")
    Call<ArrayList<Noty_GetSet>> getCreatePro(@Field("title") String title, @Field("description") String description,
                                              @Field("date") String date, @Field("image") String image);

    /**
     * Takes no parameters, so admins and subadmins receive the same request list.
     */
    @GET("requests")
    Call<ArrayList<Noty_GetSet>> getRequestlist();

    @FormUrlEncoded
    @POST("lostfound")
    Call<ArrayList<Noty_GetSet>> getLostFound(@Field("user_id") String userId, @Field("name_type") String nameType,
                                              @Field("type") String type, @Field("age") String age,
                                              @Field("name") String name, @Field("mobile") String mobile,
                                              @Field("address") String address, @Field("paddress") String paddress,
                                              @Field("description") String description, @Field("image") String image);

    /**
     * action is an admin's answer to the request with this id; the status shown for that request
     * changes with it.
     */
    @FormUrlEncoded
    @POST("request_action")
    Call<ArrayList<Noty_GetSet>> getRequestAction(@Field("id") String id, @Field("action") String action);
}
