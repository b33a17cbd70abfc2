/*
 * Both fields, family id and date string, come from the only constructor, and no no-argument
 * constructor exists.
 */
package com.valdeza.counselor.model.param;

public class SportListRequest
{
    public long familyId;
    public String date;

    public SportListRequest(long familyId,String date)
    {
        this.familyId = familyId;
        this.date = date;
    }
}
