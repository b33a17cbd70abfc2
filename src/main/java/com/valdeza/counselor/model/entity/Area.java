/*
 * Models a region row stored through xUtils in the Area table, with static helpers that turn a
 * flat region list into a two-level tree and query it. getChildList must run first, because it
 * fills each area's childrenSet from the rows whose upCode equals that area's regCode. getAreaList
 * and getUpArea then read those sets. getUpList picks the top-level rows, which are those with
 * upCode 0, and each Area also serves as a Filter through regCode and regName.
 */
package com.valdeza.counselor.model.entity;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Area")
public class Area implements Filter{

    /**
     * Primary key that is not generated, so regCode must be set before saving; getId returns it.
     */
    @Column(name = "id",isId = true,autoGen = false)
    public long regCode;
    @Column(name = "regName")
    public String regName;
    @Column(name = "upCode")
    public long upCode;

    /**
     * Not a column, so it stays null after loading from the database until getChildList fills it.
     */
    public List<Area> childrenSet;

    /**
     * With groudId 0, returns a placeholder named by the all_country string (regCode 0) followed
     * by the whole list. Otherwise it returns the children of the area whose regCode equals
     * groudId, or an empty list if none matches. For a list holding area 10 with children 11 and
     * 12, groudId 10 gives [11, 12].
     */
    public static List<Filter> getAreaList(List<Area> areaList, long groudId) {
        List<Filter> result = new ArrayList<>();
        if (groudId == 0) {
            Area all = new Area();
            all.regName = ISATApplication.getInstance().getString(R.string.all_country);
            result.add(all);
            if(areaList != null)
                result.addAll(areaList);
        } else if (areaList != null && areaList.size() > 0) {
            for (Area area : areaList) {
                if (area.getId() == groudId) {
                    List<Area> annexationList = area.childrenSet;
                    if (annexationList != null)
                        result.addAll(annexationList);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Appends each row of temp to the childrenSet of every area whose regCode equals that row's
     * upCode, creating the set on first use. Calling it twice adds the same children again.
     */
    public static void getChildList(List<Area> areaList, List<Area> temp) {
        for (Area area : areaList) {
            if (temp != null && temp.size() > 0) {
                for (Area area2 : temp) {
                    if (area.regCode == area2.upCode) {
                        List<Area> list = area.childrenSet;
                        if (list == null)
                            list = new ArrayList<>();
                        area.childrenSet = list;
                        list.add(area2);
                    }
                }
            }
        }
    }

    /**
     * Returns the top-level area that has a child with id groudId, or a childless area whose own
     * id matches. groudId 0 gives the all_country placeholder, and no match gives a new Area with
     * regCode 0 and a null name.
     */
    public static Area getUpArea(List<Area> areaList, long groudId) {
        Area area = new Area();
        if (groudId == 0) {
           area.regName = ISATApplication.getInstance().getString(R.string.all_country);
        } else if (areaList != null && areaList.size() > 0) {
            for (Area areaTemp : areaList) {
                List<Area> list = areaTemp.childrenSet;
                if(list != null && list.size() > 0){
                    for(Area temp : list){
                        if(temp.getId() == groudId)
                            return areaTemp;
                    }
                } else {
                    if(areaTemp.getId() == groudId)
                        return areaTemp;
                }
            }
        }
        return area;
    }

    public static List<Area> getUpList(List<Area> areaList) {
        List<Area> result = new ArrayList<>();
        if (areaList != null && areaList.size() > 0) {
            for (Area areaTemp : areaList) {
                if(areaTemp.upCode == 0)
                    result.add(areaTemp);
            }
        }
        return result;
    }

    @Override
    public long getId() {
        return regCode;
    }

    @Override
    public String getName() {
        return regName;
    }
}
