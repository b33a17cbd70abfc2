/*
 * Holds one evaluation with its overall and per-item scores, a comment, the sending user and a
 * list of strings.
 */
package com.valdeza.counselor.model.entity;

import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

public class Evaluated {
    public long evaId;
    public long busiId;
    public float score;
    public String comment;
    public String timeCreate;
    public List<EvaluatedInfo> evaDetList;
    public UserInfo userSendObj;
    public List<String> drawList;


    /**
     * When details exist, sums their scores, divides by 3 and stores the result in score; scores
     * 4, 5 and 3 give 4. Otherwise returns score unchanged.
     */
    public float getSingleScore(){
        if(evaDetList != null && evaDetList.size() > 0){
            float totalScore = 0;
            for (EvaluatedInfo info : evaDetList){
                totalScore += info.score;
            }
            score  = totalScore / 3f;
        }
        return score;
    }
}
