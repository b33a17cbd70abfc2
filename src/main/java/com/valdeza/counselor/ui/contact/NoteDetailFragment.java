/*
 * Shows a single note passed in the fragment arguments: the names of its recipients, the send time
 * and the content, in three text views. loadData reads the note, and initData fills the views from
 * it.
 */
package com.valdeza.counselor.ui.contact;

import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.Note;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;

public class NoteDetailFragment extends BaseFragment<ContactPresenter> {


    TextView contactsView;
    TextView timeView;
    TextView contentView;
    Note note;

    @Override
    public void loadData() {
        super.loadData();
        // initData dereferences note, so the arguments must contain a "note" parcelable before
        // initData runs.
        note = getArguments().getParcelable("note");
    }

    @Override
    public void initData() {
        super.initData();
        contactsView = (TextView) rootView.findViewById(R.id.tv_contacts);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        StringBuilder stringBuilder = new StringBuilder();
        // Recipient names are joined with commas and no spaces, so three names A, B, C show as
        // "A,B,C". An empty list leaves the text empty.
        for(int i = 0; i < note.userList.size(); i++){
            if(i != 0){
                stringBuilder.append(",");
            }
            stringBuilder.append(note.userList.get(i).getDocName());
        }
        contactsView.setText(stringBuilder);
        timeView.setText(note.timeSend);
        contentView.setText(note.content);
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_conversation_group_info;
    }

    @Override
    public String getTitle() {
        return "详细内容";
    }
}
