/*
 * Reads the addresses from the intent once, in onCreate, and hands them to ImagePagerAdapter,
 * which supplies the pages; the activity keeps no state of its own.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.adapter.ImagePagerAdapter;

import java.util.List;

/**
 * Shows the images of the "list" extra (their addresses), one page each.
 */
public class DispatchImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // The sender must put a Serializable List of String, such as an ArrayList<String>; a wrong
        // element type fails only when an element is read.
        List<String> images = (List<String>) getIntent().getSerializableExtra("list");
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new ImagePagerAdapter(images));
    }
}
