package com.valdeza.counselor.ui.activity;

/**
 * The common page host for pages with input fields: the manifest gives it adjustResize, so the
 * page shrinks above the keyboard.
 */
public class ISatResizeCommonActivity extends ISatCommonActivity {
}
