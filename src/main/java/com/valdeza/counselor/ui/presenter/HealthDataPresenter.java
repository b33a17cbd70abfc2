/*
 * Loads a family member's health data and flips whether their document is public, with results
 * handled by the base presenter. formatBloodSugar picks a reading by type and formats it to one
 * decimal place, or returns "-" when there is none.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.DocumentUpdateEvent;
import com.valdeza.counselor.event.HealthDataEvent;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.model.param.DocumentPublicStatusRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;

import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;

public class HealthDataPresenter extends BasePresenter {

    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public void loadHealthData(long familyId) {
        UserInfoRequest request = new UserInfoRequest();
        request.familyId = familyId;

        Subscription subscription = getApi().request("userHealthDataGet.mo", request,
                HealthDataEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * The request carries the toggled value: a current status of 1 sends 0, and any other value
     * sends 1.
     */
    public void updatePublicStatus(long id, long status){
        DocumentPublicStatusRequest request = new DocumentPublicStatusRequest();
        request.familyId = id;

        if(status == 1){
            request.publicStatus = 0;
        }else {
            request.publicStatus = 1L;
        }

        Subscription subscription = getApi().request("dataUpdate.mo", request,
                DocumentUpdateEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Uses the first reading whose bsType matches. For example, 5.67 gives "5.7".
     */
    public String formatBloodSugar(List<BloodSugar> list, long type) {
        if (list != null && list.size() > 0) {
            for (BloodSugar sugar : list) {
                if (sugar.bsType == type) {
                    return decimalFormat.format(sugar.bsValue);
                }
            }
        }

        return "-";
    }
}
