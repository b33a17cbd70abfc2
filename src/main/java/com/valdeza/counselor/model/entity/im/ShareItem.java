/*
 * Container for one shared item that gives each payload type its own field, plus an int userAction
 * and a desc string. It only stores and returns values. Nothing here enforces that just one
 * payload is set or ties userAction to a payload, so readers choose which getter to consult and
 * must expect null from the others.
 */
package com.valdeza.counselor.model.entity.im;

import com.valdeza.counselor.model.entity.org.SpecialService1;

/**
 * im 分享相关实体类
 */

public class ShareItem {

    /**
     * orgObj is typed as Object, so callers must check its runtime type and cast it before use.
     */
    private Object orgObj;

    private CardItem cardObj;

    private PlanItem planObj;

    private TeamWorkItem groupObj;

    /**
     * servInfoObj uses SpecialService1 from the org package rather than a service type from this
     * package.
     */
    private SpecialService1 servInfoObj;

    private VisitItem visitObj;

    private ArticleItem articleObj;

    private int userAction;

    private String desc;

    public ArticleItem getArticleObj() {
        return articleObj;
    }

    public CardItem getCardObj() {
        return cardObj;
    }

    public String getDesc() {
        return desc;
    }

    public TeamWorkItem getGroupObj() {
        return groupObj;
    }

    public Object getOrgObj() {
        return orgObj;
    }

    public PlanItem getPlanObj() {
        return planObj;
    }

    public SpecialService1 getServInfoObj() {
        return servInfoObj;
    }

    public int getUserAction() {
        return userAction;
    }

    public VisitItem getVisitObj() {
        return visitObj;
    }

    public void setArticleObj(ArticleItem articleObj) {
        this.articleObj = articleObj;
    }

    public void setCardObj(CardItem cardObj) {
        this.cardObj = cardObj;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroupObj(TeamWorkItem groupObj) {
        this.groupObj = groupObj;
    }

    public void setOrgObj(Object orgObj) {
        this.orgObj = orgObj;
    }

    public void setPlanObj(PlanItem planObj) {
        this.planObj = planObj;
    }

    public void setServInfoObj(SpecialService1 servInfoObj) {
        this.servInfoObj = servInfoObj;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public void setVisitObj(VisitItem visitObj) {
        this.visitObj = visitObj;
    }

}
