/*
 * Carries evaluation lists and a raw average score string, which getAvgScore formats to one
 * decimal place.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Evaluated;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class OrderEvaluatedEvent extends BaseEvent{

    public String hotKeys;

    /**
     * 读完标记
     */
    public boolean end;

    public List<Evaluated> dataList;

    public List<Evaluated> evaList;

    public String getAvgScore() {
        // A null score or an inherited total of zero both give "5.0"; a non-numeric string makes
        // the BigDecimal constructor throw NumberFormatException.
        if (avgScore == null){
            return "5.0";
        }
        if (total==0){
            return "5.0";
        }
        // For example "3" becomes "3.0" and "4.36" becomes "4.4".
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(new BigDecimal(avgScore));
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    private String avgScore;
}
