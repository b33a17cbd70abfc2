/*
 * Shows a grid of checkboxes, one per Person, labelled with ptName. A box is enabled only when the
 * person's age ranges and gender list fit the given age and gender, and boxes whose ptName matches
 * an existing pack start checked. Check state lives in checkedMap, keyed by position, and is
 * filled both by the checkbox listener and by that pre-ticking. Each change posts
 * PersonListEvent(1) on the default EventBus. getCheckedPersons maps the checked positions back
 * through getItem, so the map only stays correct while persons keeps the same order.
 */
package com.valdeza.counselor.ui.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PersonListEvent;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.Person;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonCheckAdapter extends BaseItemAdapter {
    List<Person> persons;
    int age;
    List<PackInfo> packs;

    /**
     * Set to "1" for the male string and "0" for the female string. Any other gender leaves it
     * empty, and then no non-empty code in a genders list matches.
     */
    String genderCode = "";
    boolean initialized=false;

    /**
     * LinkedHashMap keeps the order in which positions were first put in, and getCheckedPersons
     * returns persons in that order.
     */
    HashMap<Integer, Boolean> checkedMap = new LinkedHashMap<Integer, Boolean>();

    /**
     * gender and packs must not be null: equals is called on gender, and onBindView calls
     * packs.size().
     */
    public PersonCheckAdapter(int age, String gender ,List<PackInfo> packs) {
        this.age = age;
        this.packs=packs;
        if (gender.equals(ISATApplication.getInstance().getString(R.string.male))) {
            genderCode = String.valueOf(1);
        } else if (gender.equals(ISATApplication.getInstance().getString(R.string.female))) {
            genderCode = String.valueOf(0);
        }
    }

    public void setPersons(List<Person> personing) {
        this.persons = personing;
        notifyDataSetChanged();
    }

    public Person getItem(int position) {
        return persons.get(position);
    }

    @Override
    public int getItemCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_item_person;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        Person person=getItem(position);
        CheckBox checkBox=(CheckBox) holder.findView(R.id.checkbox);
        // Because this listener is set before setChecked below, setChecked fires it for the
        // current position, which writes the same value back and posts an event during binding.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedMap.put(position, isChecked);
                EventBus.getDefault().post(new PersonListEvent(1));
            }
        });
        checkBox.setText(person.ptName);
        boolean match=matches(person.agesValue,person.genders);
        // A match only enables the box and does not tick it.
        checkBox.setEnabled(match);
        // Existing packs are ticked by matching ptName. initialized is never set to true in this
        // class, so a row already in the map is skipped to keep the user's choice.
        if(packs.size()>0&&!initialized&&!checkedMap.containsKey(position)){ //是否是已有签约
            String packName=person.ptName;
            for(int i=0;i<packs.size();i++){
                // Pre-ticking does not depend on match, so a disabled box can start checked.
                if(packs.get(i).ptName.equals(person.ptName)){
                    checkBox.setEnabled(match);
                    checkedMap.put(position,true);
                }

            }
        }
        // Rows never put in the map are shown unchecked.
        if (checkedMap.containsKey(position)) {
            checkBox.setChecked(checkedMap.get(position));
        } else {
            checkBox.setChecked(false);
        }
    }

    private boolean matches(String ageStr, String gender) {
        boolean res = false;
        if (TextUtils.isEmpty(gender)) {
            return res;
        }
        if (TextUtils.isEmpty(ageStr)) {
            return res;
        }
        boolean genderMatch = false;
        String[] genders = gender.split(",");
        for (String str : genders) {
            if (str.equals(genderCode)) {
                genderMatch = true;
                break;
            }
        }
        boolean ageMatch = false;
        String[] ageArr = ageStr.split(",");
        for (String str : ageArr) {
            // The low bound is the text before the first "<=" and the high bound is the text after
            // the last "<". For example, a range written as 18<=age<60 gives low 18 and high 60.
            int firstIndex = str.indexOf("<=");
            int lastIndex = str.lastIndexOf("<");
            // A range with no "<=" gives an index of -1, and substring then throws inside the try
            // block, so the range is skipped.
            try {
                String lowStr = str.substring(0, firstIndex);
                String higStr = str.substring(lastIndex + 1, str.length());
                int low = Integer.valueOf(lowStr).intValue();
                int hig = Integer.valueOf(higStr).intValue();
                // The range is half-open: with 18<=age<60, age 18 matches and age 60 does not.
                if (age >= low && age < hig) {
                    ageMatch = true;
                    break;
                }
            } catch (Exception ex) {

            }
        }
        res = genderMatch && ageMatch;
        return res;
    }

    public List<Person> getCheckedPersons(){
        List<Person> persons=new ArrayList<Person>();
        for(int key:checkedMap.keySet()){
            // Every key in the map has a value put with it, so unboxing here cannot meet a null.
            if(checkedMap.get(key)){
                persons.add(getItem(key));
            }
        }
        return persons;
    }
}
