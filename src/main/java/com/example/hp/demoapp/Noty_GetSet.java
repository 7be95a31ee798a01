/*
 * Holds one record decoded from the server's JSON arrays and offers each field through a read-only
 * getter. Every value, times and ages included, stays a string. A key that is absent from a given
 * answer leaves its field null.
 */
package com.example.hp.demoapp;

/**
 * One row of the server's lists: a notification, a lost and found request or a program. Gson
 * fills the fields by their JSON names.
 */
public class Noty_GetSet {

    /**
     * date and datee are two distinct JSON keys, and each is kept exactly as sent.
     */
    String id, title, message, time, image, description, date, datee;
    /**
     * The report fields use the names the lostfound form sends. status is the field the request
     * list displays after an admin's action.
     */
    String name_type, type, age, name, mobile, address, paddress, status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getDatee() {
        return datee;
    }

    public String getName_type() {
        return name_type;
    }

    public String getType() {
        return type;
    }

    public String getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPaddress() {
        return paddress;
    }

    public String getStatus() {
        return status;
    }
}
