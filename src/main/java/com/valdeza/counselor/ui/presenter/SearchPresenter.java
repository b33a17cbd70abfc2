/*
 * Keyword filters over lists the caller already holds: families by name, groups by group name, and
 * users by doctor name or organisation names. Matching is case-sensitive substring matching
 * through String.contains.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter {


    public List<FamilyInfo> searchFamilies(String familyKeyword, List<FamilyInfo> orgFamilies) {
        // An empty keyword or an empty source returns null, while a search with no matches returns
        // an empty list, so callers must handle both.
        if (TextUtils.isEmpty(familyKeyword)) {
            return null;
        }
        if (orgFamilies == null || orgFamilies.size() <= 0) {
            return null;
        }
        List<FamilyInfo> resultFamilies = new ArrayList<>();
        for(FamilyInfo info : orgFamilies){
            if(info.name.contains(familyKeyword)){
                resultFamilies.add(info);
            }
        }
        return resultFamilies;
    }

    public List<Group> searchGroups(String groupKeyword, List<Group> orgGroups) {
        if (TextUtils.isEmpty(groupKeyword)) {
            return null;
        }
        if (orgGroups == null || orgGroups.size() <= 0) {
            return null;
        }
        List<Group> resultFamilies = new ArrayList<>();
        for (Group info : orgGroups) {
            if (info.groupName.contains(groupKeyword)) {
                resultFamilies.add(info);
            }
        }
        return resultFamilies;
    }

    public ArrayList<UserInfo> searchUsers(String docKeyword, List<UserInfo> orgUserInfo) {
        if (TextUtils.isEmpty(docKeyword)) {
            return null;
        }
        if(orgUserInfo==null || orgUserInfo.size() <= 0){
            return null;
        }
        ArrayList<UserInfo> searchUserInfo = new ArrayList<>();
        // Name matches are inserted at the front and org matches are appended, so users A (name),
        // B (org), C (name) give the order C, A, B.
        for (UserInfo info : orgUserInfo) {
            String userName = info.getDocName();
            if (userName.contains(docKeyword)) {
                searchUserInfo.add(0, info);
                continue;
            }
            String db = info.orgNames;
            // Only users with non-empty orgNames are checked against them, and a user already
            // matched by name is not added twice.
            if (!TextUtils.isEmpty(db)) {
                if (db.contains(docKeyword)) {
                    searchUserInfo.add(info);
                }
            }
        }
        return searchUserInfo;
    }
}
