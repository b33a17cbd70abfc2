/*
 * Flow-layout tag adapter that inflates one text tag per mood entry and shows its moodName. It
 * stores the MotionInfo itself as the view's tag, so click handlers can read the entry back from
 * the view.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.MotionInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MotionTagAdapter extends TagAdapter<MotionInfo> {
  LayoutInflater inflater =
      LayoutInflater.from(ISATApplication.getInstance());

  public MotionTagAdapter(List<MotionInfo> datas) {
    super(datas);
  }

  @Override
  public View getView(FlowLayout parent, int position, MotionInfo s) {
    TextView tv =
        (TextView) inflater.inflate(R.layout.layout_motion_tag, parent, false);
    tv.setText(s.moodName);

    tv.setTag(s);
    return tv;
  }
}
