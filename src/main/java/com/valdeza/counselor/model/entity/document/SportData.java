/*
 * Groups one date's Sport entries together with a total held as text.
 */
package com.valdeza.counselor.model.entity.document;

import java.util.List;

public class SportData {
    public String date;
    public String total;
    public List<Sport> sportList;
}
