/*
 * Works on a flat list of Dict entries that form a tree through each entry's upId, with 0 marking
 * the top level. getChildDicts selects one parent's children and can put a synthetic "all" entry
 * in front, and findTopDict walks up from a parent id. Both find entries by dictId through
 * findDictById's linear scan, which returns the first match or null.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.Filter;

import java.util.ArrayList;
import java.util.List;

public class DictUtils {
	/**
	 * Null or empty input returns null, not an empty list; otherwise the direct children come back
	 * in input order. The synthetic entry takes dictId = upId, so choosing it selects the parent
	 * itself. At the top level its name comes from the all_department string. With addAll false
	 * and no matching children, the result is an empty list.
	 */
	public static List<Filter> getChildDicts(List<Dict> dicts, long upId, boolean addAll) {
		if (dicts == null || dicts.size() == 0) {
			return null;
		}

		List<Filter> result = new ArrayList<Filter>();

		for (Dict d : dicts) {
			if (d.upId == upId) {
				result.add(d);
			}
		}

		Dict all = new Dict();
        if (upId == 0) {
            all.dictName = ISATApplication.getInstance().getString(R.string.all_department);
        } else {
            all.dictName = "全部";
        }
		all.dictId = upId;
		if(addAll){
			result.add(0, all);

		}
		
		return result;
	}

    /**
     * Climbs one level at most. It returns the dict itself when its upId is 0, otherwise that
     * dict's parent. It returns the placeholder named from all_department when upId is 0 or a
     * lookup finds nothing.
     */
    public static Dict findTopDict(List<Dict> dicts, long upId) {
        Dict firstItem = new Dict();
        if (upId == 0) {
            firstItem.dictName = ISATApplication.getInstance().getString(R.string.all_department);
            return firstItem;
        }
        Dict dict = findDictById(dicts, upId);
        if (dict != null) {
            if (dict.upId == 0) {
                return dict;
            } else {
                Dict topDict = findDictById(dicts, dict.upId);
                if (topDict != null) {
                    return topDict;
                }
            }
        }
        return firstItem;
    }

	public static Dict findDictById(List<Dict> dicts, long id) {
		if (dicts != null && dicts.size() > 0) {
			for (Dict dict : dicts) {
				if (dict.dictId == id) {
					return dict;
				}
			}
		}
		return null;
	}

    public static boolean isSpecialDictId(long dicId) {
        return dicId == 1033101;
    }
}
