/*
 * Shows a grid of checkboxes, one per Person, labelled with ptName, and enables a box only when
 * the person's comma-separated age ranges and gender codes fit the given age and gender. The first
 * matching row to be bound is checked automatically, and only once. Check state lives in
 * checkedMap, keyed by position. The checkbox listener keeps it current and posts
 * PersonListEvent(1) on each change. getCheckedPersons turns the checked positions back into
 * Person objects through getItem.
 */
package com.valdeza.counselor.ui.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PersonListEvent;
import com.valdeza.counselor.model.entity.sign.Person;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonSelectAdapter extends BaseItemAdapter {
    List<Person> persons;
    int age;

    /**
     * Set to "1" for the male string and "0" for the female string, and left empty for any other
     * value. The gender argument must not be null.
     */
    String genderCode = "";
    /**
     * Becomes true after the first automatic tick, so at most one row is ever checked without user
     * action.
     */
    boolean initialized=false;

    /**
     * LinkedHashMap keeps the order in which positions were first put in, and getCheckedPersons
     * follows that order.
     */
    HashMap<Integer, Boolean> checkedMap = new LinkedHashMap<Integer, Boolean>();

    public PersonSelectAdapter(int age, String gender) {
        this.age = age;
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
        // Setting the listener before setChecked makes setChecked store this row's state under the
        // current position, and it also posts an event during binding.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedMap.put(position, isChecked);
                EventBus.getDefault().post(new PersonListEvent(1));
            }
        });
        checkBox.setText(person.ptName);
        boolean match=matches(person.agesValue,person.genders);
        checkBox.setEnabled(match);
        // Only the first matching row that gets bound is ticked. For example, if rows 0 and 2
        // match and row 0 is bound first, only row 0 starts checked.
        if(match&&!initialized){
            initialized=true;
            checkedMap.put(position, true);
        }
        // The containsKey check avoids unboxing a null for positions that were never put in the
        // map.
        checkBox.setChecked(checkedMap.containsKey(position) && checkedMap.get(position));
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
            int firstIndex = str.indexOf("<=");
            int lastIndex = str.lastIndexOf("<");
            // A range with no "<=" gives an index of -1 and is skipped.
            if (firstIndex < 0) {
                continue;
            }
            // For a range written as 18<=age<60, lowStr is "18" and higStr is "60".
            String lowStr = str.substring(0, firstIndex);
            String higStr = str.substring(lastIndex + 1, str.length());
            try {
                int low = Integer.valueOf(lowStr).intValue();
                int hig = Integer.valueOf(higStr).intValue();
                // The range is half-open: age 18 is inside 18<=age<60, and age 60 is not.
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
            if(checkedMap.get(key)){
                persons.add(getItem(key));
            }
        }
        return persons;
    }
}
