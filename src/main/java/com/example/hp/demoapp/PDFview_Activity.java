package com.example.hp.demoapp;

/**
 * The daily darshan and website pages: the page of the "url" extra under the "name" extra.
 */
public class PDFview_Activity extends Webview_Activity {
}
