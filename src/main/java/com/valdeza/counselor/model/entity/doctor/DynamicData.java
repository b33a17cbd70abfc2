/*
 * Keeps a type code and a JSON string, decodes the string on first use into one of four Dynamic
 * entities chosen by the code, and exposes that entity's doctor id.
 */
package com.valdeza.counselor.model.entity.doctor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdeza.counselor.model.entity.PerMindInfo;
import com.valdeza.counselor.model.entity.PerRegistInfo;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.order.OrderDetail;

public class DynamicData {

    public int type;
    public String dataInfo;

    private Dynamic data;

    // Parses dataInfo lazily into the entity matching the type code
    public Dynamic getData() {
        // A decoded entity is cached and reused. A type code outside the four handled ones leaves
        // data null, so every call returns null and tries again.
        if (data != null) return data;
        Gson gson = new Gson();
        if (type == 1000106) {
            data = gson.fromJson(dataInfo, new TypeToken<OrderDetail>() {
            }.getType());
        } else if (type == 1000107) {
            data = gson.fromJson(dataInfo, new TypeToken<News>() {
            }.getType());
        } else if (type == 4004) {
            data = gson.fromJson(dataInfo, new TypeToken<PerMindInfo>() {
            }.getType());
        } else if (type == 1000111) {
            data = gson.fromJson(dataInfo, new TypeToken<PerRegistInfo>() {
            }.getType());
        }
        return data;
    }

    /**
     * Reads only the cached entity, so it returns 0 until getData has produced one.
     */
    public long getDoctorId() {
        if (data == null) return 0;
        return data.getDoctorId();
    }

}
