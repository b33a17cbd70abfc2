/*
 * Event gathering one calendar view's records in twelve lists, ranging from diaries and medicine
 * logs to plan items and moods. Each list stays null until the sender assigns it. Two of them are
 * declared as ArrayList, so only that concrete list type can be stored there.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.model.entity.MedicineLog;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.model.entity.document.Food;
import com.valdeza.counselor.model.entity.document.MotionInfo;
import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.model.entity.document.PlanItemInfo;
import com.valdeza.counselor.model.entity.document.Sport;
import com.valdeza.counselor.model.entity.document.Weight;

import java.util.ArrayList;
import java.util.List;

public class CalendarEvent extends BaseEvent {
    /**
     * Holds HealthDiary entries, the same type as medicalList below; the two are kept in separate
     * fields and are not merged here.
     */
    public List<HealthDiary> diaryList;
    public ArrayList<MedicineLog> medicineLogList;             // 用药日志
    public List<MedicineInfo> medicineInfoList;                // 药物记录
    public List<BloodSugar> sugarList;                         // 血糖记录
    public List<BloodPressure> bloodPressureList;              // 血压记录
    public List<Food> foodList;                                // 饮食记录
    public List<Sport> sportList;                              // 运动记录
    public List<Weight> weightList;                            // 体重记录
    public List<HealthDiary> medicalList;                      // 症状记录
    public List<PlanInfo> planList;                            // 治疗方案记录
    public List<PlanItemInfo> planItemList;                    // 治疗计划日历
    public ArrayList<MotionInfo> userMoodList;                  //用户心情
}
