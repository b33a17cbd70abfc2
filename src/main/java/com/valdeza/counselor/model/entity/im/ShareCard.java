/*
 * Plain public-field holder for a person's profile details, with no methods, defaults or
 * validation.
 */
package com.valdeza.counselor.model.entity.im;

public class ShareCard {

    public String departmentName;
    public long gender;
    public String nameCn;
    public String orgNames;
    public String photoUrl;
    public String titlesName;
    public long userId;


}
