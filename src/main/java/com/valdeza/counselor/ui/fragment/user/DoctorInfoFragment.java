/*
 * Shows a counselor's profile for editing and sends it back to the server. loadData starts
 * QueryTask, which POSTs the logged-in id to the query endpoint, streams the JSON reply into a
 * PersonInfo and fills the form on the UI thread. Two list fields are picked from fixed options in
 * multi-choice dialogs and shown as comma-joined text. Saving a draft sends status 1 at once,
 * while submitting asks for confirmation and then sends status 2. Both pass through submit, which
 * refuses when the loaded audit status is 2 or 4, and then through submitData, which POSTs every
 * field from a background thread.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.lib.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One click handler serves four views: the submit and draft buttons and the two list fields that
 * open pickers. initData registers it on each of them.
 */
public class DoctorInfoFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener {

    /**
     * Only one dialog reference is kept for all three dialogs. Each show method overwrites it, and
     * each button handler dismisses whichever dialog was created last, which is the one on screen.
     */
    private AlertDialog dialog;

    EditText nameField, certificationField, chatHoursField, chatPersonNumField, despPersonField, trainingField;
    EditText receiveTrainingField, chatFlowField;
    /**
     * Set in loadData before QueryTask starts. The query body, the person match in parsePerson and
     * the save body all read this field.
     */
    long doctorId;
    /**
     * Written while the reply is parsed and read by submit. It stays 0 until a reply sets it, so
     * saving is allowed before loading finishes.
     */
    int auditStatus;
    TextView despSpecialView, consultantView, submitButton, saveDraftButton;

    @Override
    public String getTitle() {
        return getString(R.string.user_info);
    }

    @Override
    public void onClick(View v) {
        // Submit only opens a confirmation, while the draft button saves at once with status 1.
        // Both paths still go through submit's audit-status check.
        switch (v.getId()) {
            case R.id.submit:
                Log.i("Cipher", "submitting");
                showSubmitConfirmation(v);
                break;
            case R.id.save_draft:
                Log.i("Cipher", "saving draft");
                submit(1);
                break;
            case R.id.consultantTextView:
                showMutilAlertDialogConsultant(v);
                break;
            case R.id.despSpecialTextView:
                showMutilAlertDialogDespSpecial(v);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on creation, before loadData runs the profile query.
        ISATApplication.getDoctorDetail();
    }

    @Override
    public void loadData() {
        doctorId = ISATApplication.getLoginUserId();
        // The loading indicator shown here is cleared by dismissProgress at the end of
        // QueryTask.onPostExecute.
        showLoading();
        // QueryTask does its network work off the UI thread and fills the views in onPostExecute.
        new QueryTask().execute(doctorId);
    }

    public void showMutilAlertDialogConsultant(View v) {

        // The labels are shown exactly as written and saved in the same form. Their order must
        // match initChoiceSets index for index.
        final String[] items = {"儿童", "青少年","中年人","老年人", "学生","留学生","职场人","第三者", "伴侣/夫妻", "孕产妇", "LGBTQ"};
        final boolean initChoiceSets[] = {false,false,false,false,false,false,false,false,false,false,false};
        int i;
        // Pre-checks each option whose label occurs anywhere in the field's current text. For
        // example, text "A,B" checks options A and B and leaves the rest unchecked. This is a
        // substring test, not an exact split on commas.
        for (i = 0; i < items.length; i++){
            if (consultantView.getText().toString().contains(items[i])){
                initChoiceSets[i] = true;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("咨询对象");
        builder.setMultiChoiceItems(items, initChoiceSets,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The listener records every toggle in the same array that seeded the
                        // dialog. The positive button reads that array, so cancelling leaves the
                        // field's text as it was.
                        if (isChecked) {
                            initChoiceSets[which] = true;
                        } else {
                            initChoiceSets[which] = false;
                        }
                    }
                });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the checked labels in option order. ArrayList.toString gives "[A, B]", and
                // removing brackets and all whitespace leaves "A,B". If nothing is checked the
                // result is an empty string.
                ArrayList<String> res = new ArrayList<String>();
                for (int j = 0; j < initChoiceSets.length; j++) {
                    if (initChoiceSets[j]) {
                        res.add(items[j]);
                    }
                }
                consultantView.setText(res.toString().replaceAll("\\[|\\]|\\s",""));
                // Goes through the shared field rather than the callback's dialog argument. This
                // works because the field was set to this dialog just before show.
                DoctorInfoFragment.this.dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DoctorInfoFragment.this.dialog.dismiss();
            }
        });
        dialog = builder.create();

        dialog.show();

    }

    public void showMutilAlertDialogDespSpecial(View v) {

        // Same pattern as the consultant picker with a different option list. The array lengths
        // must stay equal, or the seeding loop and the join loop go out of step.
        final String[] items = {"婚姻家庭", "情绪管理","恋爱心得","职场心得", "性心理","人际关系","亲子教育", "个人成长", "心理健康"};
        final boolean initChoiceSets[] = {false,false,false,false,false,false,false,false,false};
        int i;
        for (i = 0; i < items.length; i++){
            if (despSpecialView.getText().toString().contains(items[i])){
                initChoiceSets[i] = true;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("擅长方向");
        builder.setMultiChoiceItems(items, initChoiceSets,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            initChoiceSets[which] = true;
                        } else {
                            initChoiceSets[which] = false;
                        }
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> res = new ArrayList<String>();
                for (int j = 0; j < initChoiceSets.length; j++) {
                    if (initChoiceSets[j]) {
                        res.add(items[j]);
                    }
                }
                // Uses the same bracket and whitespace stripping as onPostExecute, so a saved list
                // and a loaded list look the same in the field.
                despSpecialView.setText(res.toString().replaceAll("\\[|\\]|\\s",""));
                DoctorInfoFragment.this.dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DoctorInfoFragment.this.dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Needs a second tap before sending, because status 2 locks later edits through submit's
     * check. Cancel only closes the dialog and sends nothing.
     */
    public void showSubmitConfirmation(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提交后，审核期间不能修改内容！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Goes through submit, so a profile already at status 2 or 4 is rejected here as
                // well.
                submit(2);
                DoctorInfoFragment.this.dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DoctorInfoFragment.this.dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void initData() {
        // These lookups must run before any click, touch or load callback. Every handler and
        // onPostExecute reads these fields without checking for null.
        nameField = rootView.findViewById(R.id.nameTextView);
        certificationField = rootView.findViewById(R.id.titlesNameTextView);
        chatHoursField = rootView.findViewById(R.id.chatHoursTextView);
        chatPersonNumField = rootView.findViewById(R.id.chatPersonNumTextView);
        despPersonField = rootView.findViewById(R.id.despPersonTextView);
        trainingField = rootView.findViewById(R.id.trainingTextView);
        receiveTrainingField = rootView.findViewById(R.id.receiveTrainingTextView);
        chatFlowField = rootView.findViewById(R.id.chatFlowTextView);
        despSpecialView = rootView.findViewById(R.id.despSpecialTextView);
        consultantView = rootView.findViewById(R.id.consultantTextView);
        submitButton = rootView.findViewById(R.id.submit);
        saveDraftButton = rootView.findViewById(R.id.save_draft);
        submitButton.setOnClickListener(this);
        saveDraftButton.setOnClickListener(this);
        despSpecialView.setOnClickListener(this);
        consultantView.setOnClickListener(this);

        // While the text overflows, keep the parent from stealing the touch so the field can scroll itself
        despPersonField.setOnTouchListener((v, event) -> {
            if (v.getId()==R.id.despPersonTextView && isOverflowing(despPersonField)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // On finger-up the parent may intercept again. Returning false lets the EditText
                // still handle the event and do its own scrolling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        certificationField.setOnTouchListener((v, event) -> {
            if (v.getId()==R.id.titlesNameTextView && isOverflowing(certificationField)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        trainingField.setOnTouchListener((v, event) -> {
            if (v.getId()==R.id.trainingTextView && isOverflowing(trainingField)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        receiveTrainingField.setOnTouchListener((v, event) -> {
            if (v.getId()==R.id.receiveTrainingTextView && isOverflowing(receiveTrainingField)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        chatFlowField.setOnTouchListener((v, event) -> {
            if (v.getId()==R.id.chatFlowTextView && isOverflowing(chatFlowField)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        // Called after the views and listeners are in place, so anything the base class starts can
        // already use them.
        super.initData();
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * Sends the whole form as one JSON object. The status argument replaces the loaded audit
     * status in the request, and a newly loaded value would come back through
     * PersonInfo.setStatusAudit.
     */
    public void submitData(final int auditStatus){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("Cipher", "starting connection");
                    // The endpoint is built by adding a fixed path to the session's server URL, so
                    // that base URL needs its trailing separator.
                    URL url = new URL(UserSession.getInstance().getServerUrl() + "sk/jvPsycDocEdit.mo");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("psyerId",doctorId);
                    // The status is sent as a JSON string, not a number, even though the query
                    // reply is read with nextInt.
                    jsonObject.put("statusAudit", Integer.toString(auditStatus));
                    jsonObject.put("despSpecial",despSpecialView.getText().toString());
                    jsonObject.put("consultant", consultantView.getText().toString());
                    jsonObject.put("certification", certificationField.getText().toString());
                    jsonObject.put("chatPersonNum",chatPersonNumField.getText().toString());
                    jsonObject.put("chatHours",chatHoursField.getText().toString());
                    jsonObject.put("name",nameField.getText().toString());
                    // The four free-text fields are HTML-escaped and wrapped in a paragraph tag.
                    // onPostExecute reverses this with Html.fromHtml, so text such as "a<b" comes
                    // back as it was typed.
                    jsonObject.put("receiveTraining","<p>" + TextUtils.htmlEncode(receiveTrainingField.getText().toString()) + "</p>");
                    jsonObject.put("chatFlow", "<p>" + TextUtils.htmlEncode(chatFlowField.getText().toString()) + "</p>");
                    jsonObject.put("despPerson","<p>" + TextUtils.htmlEncode(despPersonField.getText().toString()) + "</p>");
                    jsonObject.put("training","<p>" + TextUtils.htmlEncode(trainingField.getText().toString()) + "</p>");
                    conn.setDoOutput(true);
                    byte[] outputInBytes = jsonObject.toString().getBytes();
                    OutputStream os = conn.getOutputStream();
                    os.write(outputInBytes);

                    // Calling getResponseCode finishes the request body and waits for the reply.
                    // Only 200 counts as success.
                    int responseCode = conn.getResponseCode();
                    Log.i("Cipher", Integer.toString(responseCode));
                    String responseMessage = conn.getResponseMessage();
                    Log.i("Cipher", responseMessage);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Toasts and finishing the activity have to run on the UI thread, so both
                        // are posted there from this worker thread.
                        getActivity().runOnUiThread(() -> {
                            ToastUtil.show(getActivity(),"上传成功");
                            finishActivity();
                        });
                    } else {
                        getActivity().runOnUiThread(() -> ToastUtil.show(getActivity(), R.string.save_fail));
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    private boolean isOverflowing(EditText editText){
        int lineCount = editText.getLineCount();
        // Reports overflow only when the laid-out line count is above the field's maximum line
        // setting. For example, 7 lines with a maximum of 5 gives true, and the parent then stops
        // taking touches.
        return lineCount > editText.getMaxLines();
    }

    public void submit(int toStatus){
        // Statuses 2 and 4 block every save, draft or submit, with a toast. Any other value,
        // including the starting 0, goes on to submitData with the requested status.
        if (auditStatus == 2)
            ToastUtil.show(getActivity(),"资料正在审核中， 无法修改");
        else if (auditStatus == 4)
            ToastUtil.show(getActivity(),"资料已审核通过， 无法修改");
        else
        submitData(toStatus);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_doctor_info;
    }

    private class QueryTask extends AsyncTask<Long, Long, PersonInfo> {

        @Override
        protected PersonInfo doInBackground(Long... ids) {
            Log.i("Cipher", "do in background......");
            com.valdeza.counselor.ui.fragment.user.DoctorInfoFragment.PersonInfo res = new  DoctorInfoFragment.PersonInfo();
            try {
                long pid = ids[0];
                URL url = new URL(UserSession.getInstance().getServerUrl() + "sk/jvPsycDocQuery.mo");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection ();
                conn.setRequestMethod ("POST");

                JSONObject jsonObject = new JSONObject();
                // The request body carries the doctorId field, so loadData must set that field
                // before starting the task.
                jsonObject.put("psyerId",doctorId);

                conn.setRequestProperty ("Content-Type", "application/json");
                conn.setDoOutput(true);
                byte[] outputInBytes = jsonObject.toString().getBytes();
                OutputStream os = conn.getOutputStream();
                os.write(outputInBytes);

                // Walks the top-level object key by key and skips every value except "data". It
                // returns as soon as "data" is parsed, without reading the rest of the reply.
                if (conn.getResponseCode() == 200) {
                    Log.i("Cipher", "API responsed");
                    InputStream responseBody = conn.getInputStream();
                    InputStreamReader responseBodyReader = new InputStreamReader(responseBody, "UTF-8");
                    JsonReader jsonReader = new JsonReader(responseBodyReader);
                    res = new DoctorInfoFragment.PersonInfo();
                    jsonReader.beginObject();
                    while(jsonReader.hasNext()){
                        String name = jsonReader.nextName();
                        Log.i("Cipher", "KEY: " + name);
                        if (name.equals("data")){
                            Log.i("Cipher", "Data found");
                            res = parsePerson(jsonReader, doctorId);
                            return res;
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject(); }

                else {
                    Log.i("Cipher","Error:  No response");
                }
            }
            catch(Exception ex) {
                Log.i("Cipher", "Error "+ ex.toString());
            }
            return res;
        }

        @Override
        protected void onPostExecute(PersonInfo res) {
            Log.i("Cipher", "on post executing");
            super.onPostExecute(res);
            Log.i("Cipher", "on post super finished");
            nameField.setText(res.getName());
            Log.i("Cipher", "name set");
            certificationField.setText(res.getCertification());
            // The counts are ints, so a missing value shows as "0", not as an empty field.
            chatHoursField.setText(Integer.toString(res.getChatHours()));
            chatPersonNumField.setText(Integer.toString(res.getChatPersonNum()));
            despPersonField.setText(Html.fromHtml(res.getDespPerson()));
            trainingField.setText(Html.fromHtml(res.getTraining()));
            receiveTrainingField.setText(Html.fromHtml(res.getReceiveTraining()));
            chatFlowField.setText(Html.fromHtml(res.getChatFlow()));
            Log.i("Cipher", "set done");
            // A list such as ["A", "B"] is turned into "A,B" here. The picker dialogs then use
            // this text to pre-check options.
            despSpecialView.setText((res.getDespSpecial().toString()).replaceAll("\\[|\\]|\\s",""));
            consultantView.setText((res.getConsultant().toString()).replaceAll("\\[|\\]|\\s",""));
            dismissProgress();

        }

        /**
         * Expects the reader to be positioned at an array of strings and leaves it just after the
         * closing bracket.
         */
        public ArrayList<String> parseStringList(JsonReader jsonReader) throws IOException {
            ArrayList<String> res = new ArrayList<String>();
            jsonReader.beginArray();
            while(jsonReader.hasNext()){
                res.add(jsonReader.nextString());
            }
            jsonReader.endArray();
            return res;
        }

        /**
         * Expects "data" to hold an array of objects. It reads whole objects until one has a
         * psyerId equal to pid and then skips the rest. For example, with ids 5 and 7 and pid 5,
         * the object with id 7 is never read. A single instance is filled by every object read, so
         * with pid 7 it ends up with values from both objects, the later one winning.
         */
        public PersonInfo parsePerson (JsonReader jsonReader, long pid) throws IOException{
            Log.i("Cipher", "Finding person");
            jsonReader.beginArray();
            boolean stop = false;
            PersonInfo res = new com.valdeza.counselor.ui.fragment.user.DoctorInfoFragment.PersonInfo();
            while(jsonReader.hasNext() && !stop){
                jsonReader.beginObject();
                while(jsonReader.hasNext()){
                    String name = jsonReader.nextName();
                    // The stop flag is only checked between objects, so the matching object is
                    // still read to its end.
                    if (name.equals("psyerId")){
                        res.setPsyerId(jsonReader.nextLong());
                        if (res.getPsyerId() == pid){
                            Log.i("Cipher", "Person found");
                            stop = true;
                        }
                    } else if (name.equals("name")){
                        res.setName(jsonReader.nextString());
                    } else if (name.equals("certification")){
                        res.setCertification(jsonReader.nextString());
                    }  else if (name.equals("chatHours")){
                        res.setChatHours(jsonReader.nextInt());
                    } else if (name.equals("chatPersonNum")){
                        res.setChatPersonNum(jsonReader.nextInt());
                    } else if (name.equals("despPerson")){
                        res.setDespPerson(jsonReader.nextString());
                    } else if (name.equals("training")){
                        res.setTraining(jsonReader.nextString());
                    } else if (name.equals("receiveTraining")){
                        res.setReceiveTraining(jsonReader.nextString());
                    } else if (name.equals("chatFlow")){
                        res.setChatFlow(jsonReader.nextString());
                    } else if (name.equals("despSpecial")){                  //parse array of string
                        res.setDespSpecial(parseStringList(jsonReader));
                    } else if (name.equals("consultant")){
                        res.setConsultant(parseStringList(jsonReader));
                    } else if (name.equals("statusAudit")){
                        // This writes the fragment's auditStatus directly, so the value from the
                        // last object read decides whether submit allows saving.
                        res.setStatusAudit(jsonReader.nextInt());
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            }
            Log.i("Cipher", "Ending array");
            // Drains any objects left after the match so that endArray finds the closing bracket.
            while(jsonReader.hasNext()){
                jsonReader.skipValue();
            }
            jsonReader.endArray();
            return res;
        }


    }



    /**
     * An inner, non-static class, so it can write the fragment's auditStatus. The four text fields
     * default to empty strings, so Html.fromHtml gets text even when a key is missing from the
     * reply.
     */
    private class PersonInfo{
        private long psyerId;
        private String name;
        private String certification;
        private int chatHours;
        private int chatPersonNum;
        private String despPerson = "";
        private String receiveTraining = "";
        private String training = "";
        private String chatFlow = "";
        /**
         * Both lists start empty, so a reply without these keys shows as an empty string after the
         * bracket stripping in onPostExecute.
         */
        ArrayList<String> consultant = new ArrayList<String>();
        ArrayList<String> despSpecial = new ArrayList<String>();

        public void setPsyerId(long psyerId) {
            this.psyerId = psyerId;
        }

        // Stored on the fragment itself, where submit() checks it
        public void setStatusAudit(int statusAudit) {
            auditStatus = statusAudit;
        }

        public long getPsyerId() {
            return psyerId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }

        public void setChatHours(int chatHours) {
            this.chatHours = chatHours;
        }

        public void setChatPersonNum(int chatPersonNum) {
            this.chatPersonNum = chatPersonNum;
        }

        public void setDespPerson(String despPerson) {
            this.despPerson = despPerson;
        }

        public void setReceiveTraining(String receiveTraining) {
            this.receiveTraining = receiveTraining;
        }

        public void setTraining(String training) {
            this.training = training;
        }

        public void setChatFlow(String chatFlow) {
            this.chatFlow = chatFlow;
        }

        public void setDespSpecial(ArrayList<String> despSpecial) {
            this.despSpecial = despSpecial;
        }

        public ArrayList<String> getDespSpecial() {
            return despSpecial;
        }

        public void setConsultant(ArrayList<String> consultant) {
            this.consultant = consultant;
        }

        public String getName() {
            return name;
        }

        public int getChatPersonNum() {
            return chatPersonNum;
        }

        public int getChatHours() {
            return chatHours;
        }

        public ArrayList<String> getConsultant() {
            return consultant;
        }

        public String getDespPerson() {
            return despPerson;
        }

        public String getCertification() {
            return certification;
        }

        public String getChatFlow() {
            return chatFlow;
        }

        public String getReceiveTraining() {
            return receiveTraining;
        }

        public String getTraining() {
            return training;
        }

    }
}
