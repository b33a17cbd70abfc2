/*
 * xUtils table row holding one history string and an integer type, identified by the id column.
 */
package com.valdeza.counselor.model.entity.news;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "History")
public class History {

    @Column(isId = true, name = "id")
    public int id;

    @Column(name = "history")
    public String history;

    @Column(name = "type")
    public int type;
}
